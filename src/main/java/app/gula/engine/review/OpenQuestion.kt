package app.gula.engine.review

import app.gula.engine.model.AmbiguityQuestion

/**
 * A question the engine asked that is still open.
 *
 * @property question the clinical-ambiguity flag.
 * @property key the identity of the question.
 */
data class OpenQuestion(
    val question: AmbiguityQuestion,
    val key: String,
)
