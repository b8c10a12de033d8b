package app.gula.ui.workspace

import app.gula.engine.review.ReviewedFact

/**
 * Click handler bound to one fact; the variant is fixed at construction, so each instance does one
 * thing.
 */
public final class UnderstoodPanelLambda34(
    private val actions: UnderstoodActions,
    private val fact: ReviewedFact,
    private val variant: Int,
) : () -> Unit {
    // 0 undoes the fact, any other variant shows it in the notes.
    public override fun invoke() {
        when (variant) {
            0 -> actions.onUndo(fact.key)
            else -> actions.onShowInNotes(fact.fact.span)
        }
    }
}
