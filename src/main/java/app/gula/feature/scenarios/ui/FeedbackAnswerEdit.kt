/*
 * Copies one feedback answer with a new value from a control and passes it to actions.onEdit
 * inside a FieldAnswerEdit with the constant 5. Variant 0 casts the value to Boolean and sets
 * checked. Any other variant casts it to String and sets text.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.FeedbackField
import app.gula.engine.scenarios.FeedbackAnswer
import app.gula.ui.home.FieldAnswerEdit

class FeedbackAnswerEdit(
    val answer: FeedbackAnswer,
    val actions: FeedbackActions,
    val field: FeedbackField,
    val variant: Byte,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (variant.toInt()) {
            0 -> {
                val updated = answer.copy(checked = it as Boolean)
                actions.onEdit(FieldAnswerEdit(field, updated, 5))
            }
            else -> {
                val updated = answer.copy(text = it as String)
                actions.onEdit(FieldAnswerEdit(field, updated, 5))
            }
        }
    }
}
