package app.gula.engine.assessment

/**
 * One vocabulary pattern: the concepts a match counts for, its [form], and, for a bare word, the
 * [bare] answer instead of concepts. [subjectOnly] names the subject a match sets for later bare
 * words; [topic] marks a symptom question. concepts and regex are never defaulted.
 */
class Term(
    val concepts: List<Concept>,
    val regex: Regex,
    val form: Form = Form.ASSESS,
    val bare: Bare? = null,
    subject: Subject? = null,
    val topic: SymptomTopic? = null,
) {
    val subjectOnly: Subject? = subject
}
