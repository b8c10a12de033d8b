package app.gula.engine.review

import app.gula.engine.model.AmbiguityQuestion

/**
 * A question the clinician answered, together with the answer.
 *
 * @property question the clinical-ambiguity flag that was answered.
 * @property key the identity of the question.
 * @property answer the resolved value.
 * @property byDictionary whether the answer came from a dictionary.
 */
data class AnsweredQuestion(
    val question: AmbiguityQuestion,
    val key: String,
    val answer: String,
    val byDictionary: Boolean,
)
