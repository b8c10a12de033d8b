package app.gula.engine.assessment

/**
 * Match spans are ordered by start and by length, end minus start.
 */
class Vocabulary {

    /** A single occurrence of a [Term] within the source text. */
    class Match(val term: Term, val start: Int, val end: Int)
}
