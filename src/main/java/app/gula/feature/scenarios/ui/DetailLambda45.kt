package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.ReviewStatus

/** Lambda used by the scenario detail screen; [classId] picks the review status to set. */
internal class DetailLambda45(
    private val actions: DetailActions,
    private val classId: Byte,
) : () -> Unit {
    /**
     * A classId of 0 moves the scenario to IN_REVIEW. Every other value sets it back to DRAFT.
     */
    override fun invoke() =
        when (classId) {
            0.toByte() -> actions.onStatus(ReviewStatus.IN_REVIEW)
            else -> actions.onStatus(ReviewStatus.DRAFT)
        }
}
