package app.gula.feature.simplified.ui

/** Click handler that reports a positive decision on the finding. */
internal fun acceptAction(actions: ReviewActions, state: FindingState): () -> Unit =
    { actions.onDecide(state, true) }

/** Click handler that reports a negative decision on the finding. */
internal fun rejectAction(actions: ReviewActions, state: FindingState): () -> Unit =
    { actions.onDecide(state, false) }

/** Click handler that opens the correction of the passage at [index]. */
internal fun blockClickAction(actions: ReviewActions, index: Int): () -> Unit =
    { actions.onCorrect(index) }
