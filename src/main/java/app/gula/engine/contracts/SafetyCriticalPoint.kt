package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A point the reader must be held to, of a given [SafetyKind], with its verbatim text and the
 * sources it cites.
 */
@Serializable
data class SafetyCriticalPoint(
    val kind: SafetyKind,
    /** Verbatim from the source. */
    val text: String,
    /** Required — every safety-critical point carries its source. Must be non-empty. */
    val sources: List<BookReference>,
) {
    /**
     * Checked on construction, deserialization included, so an empty sources list throws
     * IllegalArgumentException rather than yielding an uncited point.
     */
    init {
        require(sources.isNotEmpty()) { "a safety-critical point must cite its source" }
    }
}
