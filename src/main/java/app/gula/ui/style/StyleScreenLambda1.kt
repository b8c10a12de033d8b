/*
 * Routes one-argument screen events to the view model: classId 0 accepts a suggestion, 1 dismisses
 * it, and any other value deletes a past record by its id.
 */
package app.gula.ui.style

import app.gula.engine.style.StyleSuggestion

// One-argument callbacks of the style screen, picked by classId.
class StyleScreenLambda1(
    val model: StyleViewModel,
    val classId: Byte
) : Function1<Any?, Unit> {
    override fun invoke(argument: Any?) {
        when (classId.toInt()) {
            0 -> {
                val suggestion = argument as StyleSuggestion
                model.accept(suggestion)
            }
            1 -> {
                val suggestion = argument as StyleSuggestion
                model.dismiss(suggestion)
            }
            else -> {
                // Every classId above 1 lands here, so the argument must be a Long.
                val deleteId = argument as Long
                model.deletePastPcr(deleteId)
            }
        }
    }
}
