/*
 * Runs one overflow-menu action on the scenario detail screen. Each call first sets the Boolean
 * state to false, then calls exactly one DetailActions callback chosen by classId. Codes 0 to 6
 * each map to their own callback, and any other code sets the status back to draft.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.MutableState
import app.gula.engine.contracts.ReviewStatus

/** Lambda used by the scenario detail screen; closes [state] and runs the action picked by [classId]. */
internal class DetailLambda11(
    private val actions: DetailActions,
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        // This runs before the callback, so the flag is already false while the action runs,
        // including when that action fails.
        state.value = false
        when (classId) {
            0.toByte() -> actions.onApprove()

            1.toByte() -> actions.onStatus(ReviewStatus.RETIRED)

            2.toByte() -> actions.onDelete()

            3.toByte() -> actions.onDuplicate()

            4.toByte() -> actions.onExportStudent()

            5.toByte() -> actions.onExportProctor()

            6.toByte() -> actions.onExportFile()

            else -> actions.onStatus(ReviewStatus.DRAFT)
        }
    }
}
