/*
 * Click callback that records one chosen answer for a missing item by passing the item's key and
 * the answer's code to actions.onDecide.
 */
package app.gula.ui.workspace

import app.gula.engine.review.MissingAnswer
import app.gula.engine.review.MissingItem

public final class UnderstoodPanelLambda57(
    private val actions: UnderstoodActions,
    private val item: MissingItem,
    private val answer: MissingAnswer,
) : () -> Unit {
    public override fun invoke() {
        actions.onDecide(
            item.key,
            answer.code,
        )
    }
}
