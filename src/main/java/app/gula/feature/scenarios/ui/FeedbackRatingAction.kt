/*
 * Sets the rating of one feedback answer to index, or clears it, and passes the edited copy on as
 * a FieldAnswerEdit with the constant 5.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.FeedbackField
import app.gula.engine.scenarios.FeedbackAnswer
import app.gula.ui.home.FieldAnswerEdit

class FeedbackRatingAction(
    val answer: FeedbackAnswer,
    val index: Int,
    val actions: FeedbackActions,
    val field: FeedbackField,
) : () -> Unit {
    override fun invoke() {
        val rating = answer.rating
        // Choosing the current rating again clears it
        val updated = answer.copy(rating = if (rating == null || rating != index) index else null)
        actions.onEdit(FieldAnswerEdit(field, updated, 5))
    }
}
