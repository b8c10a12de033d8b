package app.gula.engine.ichart

import app.gula.engine.model.SourceSpan

/**
 * Associates a sentence's fact keys with their source spans.
 */
class SentenceSource {

    data class Entry(val fieldKey: String)

    data class Fact(val key: String, val span: SourceSpan?)

    /** The spans of a vital set's readings, and the set's index. */
    data class VitalSet(val spans: List<SourceSpan>, val setIndex: Int)
}
