package app.gula.engine.assessment

/**
 * A question the rubric shows, and how Gula reads it.
 */
data class RubricQuestion(
    val topic: String,
    val howGulaReadsIt: String,
    val answeredBy: AnsweredBy?,
)
