package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Provenance for authored content.
 */
@Serializable
public data class ContentVersion(
    val revision: Int,
    val updatedAt: String,
    /** Source revision this content is based on, if any. */
    val basedOnSourceRevision: Int? = null,
) {
    /**
     * Revisions are 1-based; zero or negative values throw IllegalArgumentException, even when
     * decoded.
     */
    init {
        require(revision >= 1) { "revision starts at 1" }
    }
}
