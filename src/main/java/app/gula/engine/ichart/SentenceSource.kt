package app.gula.engine.ichart

import app.gula.engine.model.SourceSpan

/**
 * Associates a sentence's fact keys with their source spans.
 */
class SentenceSource {

    data class Entry(val fieldKey: String)

    data class Fact(val key: String, val span: SourceSpan?)

    /**
     * Spans is a mutable ArrayList, so an instance can gain spans after construction.
     */
    data class VitalSet(val setIndex: Int, val spans: ArrayList<SourceSpan>)
}
