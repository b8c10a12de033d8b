package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Reference to a figure; [id] must be a slug.
 */
@Serializable
public data class FigureRef(
    val id: String,
    val label: String,
    val kind: FigureKind,
    /** Optional page region of the figure. */
    val region: PageRegion? = null,
) {
    /**
     * Runs on construction and decoding; a non-slug id throws IllegalArgumentException, so no
     * FigureRef exists.
     */
    init {
        require(ContractIds.isSlug(id)) { "figure id must be a slug: $id" }
    }
}
