package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A typed unit of text.
 *
 * A block is a kind, a string, and provenance.
 *
 * [extraction] rides alongside the text on the same type and is nullable.
 * [sectionId] and [extraction] are defaulted last, so JSON may omit them.
 */
@Serializable
data class TextBlock(
    val kind: BlockKind,
    val text: String,
    val sectionId: String? = null,
    val extraction: Extraction? = null,
)
