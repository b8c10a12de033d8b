package app.gula.engine.contracts

import app.gula.engine.contracts.SimplifiedContractsKt.UNSOURCED_BLOCK_KINDS
import kotlinx.serialization.Serializable

/**
 * One block of a simplified reading: a [kind], the [text] as prose, and the source passages it
 * restates.
 */
@Serializable
public data class SimplifiedBlock(
    val kind: SimplifiedBlockKind,
    val text: String,
    val sources: List<BookReference> = emptyList(),
) {
    init {
        // Omitting sources falls back to the empty default, so construction throws
        // IllegalArgumentException unless the kind is in UNSOURCED_BLOCK_KINDS.
        require(sources.isNotEmpty() || kind in UNSOURCED_BLOCK_KINDS) {
            "a ${kind.name} block must cite the passages it restates"
        }
    }

    /**
     * True for a block that cites no source passage and is not a heading: a study aid rather than
     * a restatement of the text.
     */
    public val isStudyAid: Boolean
        get() = sources.isEmpty() && kind != SimplifiedBlockKind.HEADING
}
