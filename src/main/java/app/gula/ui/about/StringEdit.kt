package app.gula.ui.about

import app.gula.engine.scenarios.RunFeedback

/**
 * A run's feedback with one text field replaced by [key]; [field] is the field's position in
 * RunFeedback's constructor, 2 (steps completed) to 6 (comments).
 */
class StringEdit(
    val key: String,
    val field: Int,
) : (RunFeedback) -> RunFeedback {
    override fun invoke(feedback: RunFeedback): RunFeedback = when (field) {
        2 -> withSecondField(feedback)
        3 -> withThirdField(feedback)
        4 -> withFourthField(feedback)
        5 -> withFifthField(feedback)
        else -> withSixthField(feedback)
    }
}

// Moved from ContentLookup.kt.
// The feedback updates below replace a single text field, picked by its position in the constructor.
private fun StringEdit.withSixthField(feedback: RunFeedback): RunFeedback = feedback.copy(
    feedback.component1(),
    feedback.component2(),
    feedback.component3(),
    feedback.component4(),
    feedback.component5(),
    key,
)

/**
 * copy fills its arguments in order and keeps every later field at its default, which is the
 * current value. Reordering RunFeedback's constructor silently changes which field key replaces.
 */
private fun StringEdit.withSecondField(feedback: RunFeedback): RunFeedback = feedback.copy(
    feedback.component1(),
    key,
)

private fun StringEdit.withFourthField(feedback: RunFeedback): RunFeedback = feedback.copy(
    feedback.component1(),
    feedback.component2(),
    feedback.component3(),
    key,
)

private fun StringEdit.withThirdField(feedback: RunFeedback): RunFeedback = feedback.copy(
    feedback.component1(),
    feedback.component2(),
    key,
)

private fun StringEdit.withFifthField(feedback: RunFeedback): RunFeedback = feedback.copy(
    feedback.component1(),
    feedback.component2(),
    feedback.component3(),
    feedback.component4(),
    key,
)
