package app.gula.ui.workspace

import androidx.compose.runtime.MutableState

import app.gula.engine.review.ReviewedFact

/** Confirm/reject action for one reviewed fact: closes its state, then reports the decision. */
internal class UnderstoodDecisionAction(
    private val actions: UnderstoodActions,
    private val fact: ReviewedFact,
    private val state: MutableState<Boolean>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() = when (kind) {
        // Kind 0 confirms and every other kind rejects; both branches clear the state before
        // reporting the decision.
        0.toByte() -> { state.value = false; actions.onDecide(fact.key, "confirmed") }
        else -> { state.value = false; actions.onDecide(fact.key, "rejected") }
    }
}
