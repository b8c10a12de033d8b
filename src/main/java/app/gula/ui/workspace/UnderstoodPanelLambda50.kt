/*
 * Binds one dictionary suggestion to the actions so the object can serve as a no-argument click
 * callback; the variant fixed at construction picks the action.
 */
package app.gula.ui.workspace

import app.gula.engine.dictionary.DictionarySuggestion

public final class UnderstoodPanelLambda50(
    private val actions: UnderstoodActions,
    private val suggestion: DictionarySuggestion,
    private val variant: Int,
) : () -> Unit {
    // 0 accepts the suggestion, any other variant rejects it.
    public override fun invoke() {
        when (variant) {
            0 -> actions.onAcceptSuggestion(suggestion)
            else -> actions.onRejectSuggestion(suggestion)
        }
    }
}
