package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A position in the tradition's words — the wire form of a highlight or a
 * skill anchor. The quoted span is the location; (prefix, suffix, blockHint)
 * is retained as context around it.
 */
@Serializable
data class TextLocation(
    val exact: String,
    val prefix: String? = null,
    val suffix: String? = null,
    val blockHint: Int? = null,
) {
    /**
     * Runs on JSON decoding too, so a blank or over-long quote throws IllegalArgumentException.
     */
    init {
        require(exact.isNotBlank()) { "a text location needs the quoted words" }
        // Length counts UTF-16 units, so 200 emoji reach the limit.
        require(exact.length <= 400) { "quote at most 400 characters; cite a page or section for more" }
    }
}
