package app.gula.engine.assessment

/**
 * A question the rubric shows, and how Gula reads it.
 */
data class RubricQuestion(
    val text: String,
    val detail: String,
    val answeredBy: AnsweredBy?,
) {
    val topic: String get() = text
    val howGulaReadsIt: String get() = detail
}
