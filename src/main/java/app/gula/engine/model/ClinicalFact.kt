package app.gula.engine.model

/**
 * A fact extracted from the case.
 *
 * @property label the fact as it reads (ex. "SpO₂ 88%", "Norepinefrina").
 * @property span where in the case it came from.
 * @property assertion what was said of it.
 * @property reason why, when present ("a esfuerzos" beside "disnea").
 */
data class ClinicalFact(
    val category: FactCategory,
    val label: String,
    val assertion: Assertion,
    /** The source text of the fact. */
    val span: SourceSpan,
    val certainty: Certainty = Certainty.STATED,
    /** Why, when present. */
    val reason: String? = null,
    /** Structured parameters, when the fact has them. */
    val detail: FactDetail? = null,
    /** The source text carrying the assertion cue (ex. a negation). */
    val assertionSpan: SourceSpan? = null,
    /** Marks a later, changed course. */
    val later: Boolean = false,
    /** Who reported the fact, when someone else did. */
    val reportedBy: String? = null,
    /** The source text naming the reporter. */
    val reportedBySpan: SourceSpan? = null,
    /** When the fact happened, if stated. */
    val at: String? = null,
    /** The source text carrying [at]. */
    val atSpan: SourceSpan? = null,
)
