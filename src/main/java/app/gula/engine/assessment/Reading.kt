package app.gula.engine.assessment

/**
 * One message as read: its mentions, the bare words that found no subject, the clauses that
 * yielded nothing, the last subject named, its clauses and the clauses that compare.
 */
class Reading(
    val speech: String,
    val mentions: List<Mention>,
    val unresolved: List<Unresolved>,
    val dropped: List<IntRange>,
    val lastSubject: Subject?,
    val clauses: List<IntRange>,
    val compareClauses: List<IntRange>,
) {
    /** The clause holding text position [at], or null. */
    fun clauseOf(at: Int): IntRange? = clauses.firstOrNull { at in it }
}
