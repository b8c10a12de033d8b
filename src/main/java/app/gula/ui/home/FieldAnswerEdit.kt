package app.gula.ui.home

import app.gula.engine.contracts.FeedbackField
import app.gula.engine.scenarios.FeedbackAnswer
import app.gula.engine.scenarios.RunFeedback

/** A run's feedback with [answer] stored as the answer to the scenario's question [field]. */
class FieldAnswerEdit(
    val field: FeedbackField,
    val answer: FeedbackAnswer,
    /** The number of this body in the merged lambda class its callers were compiled against. */
    val variant: Int,
) : (RunFeedback) -> RunFeedback {
    override fun invoke(feedback: RunFeedback): RunFeedback = feedback.copy(answers = feedback.answers + (field.id to answer))
}
