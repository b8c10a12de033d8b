/*
 * Holds where an anchor landed in a text and how well it matched.
 */
package app.gula.engine.simplified

/**
 * locate leaves blockIndex null only when the match is LOST.
 */
internal data class AnchorLocation(
    val blockIndex: Int?,
    val match: AnchorMatch,
)
