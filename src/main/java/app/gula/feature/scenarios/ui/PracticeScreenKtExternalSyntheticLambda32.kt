/*
 * Composable content that forwards the same state, record, elapsed time, actions and inSheet flag
 * to one of two views: ScenarioViews when classId is 0 and EventsColumn for any other value. Both
 * calls get identical arguments in the same order, so the choice changes only which view is drawn.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.Composable

import app.gula.engine.contracts.ScenarioRecord

class PracticeScreenKtExternalSyntheticLambda32(
    private val state: PracticeUiState,
    private val record: ScenarioRecord,
    private val elapsedMs: Long,
    private val actions: PracticeActions,
    private val inSheet: Boolean,
    changedFlags: Int,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                ScenarioViews(
                    state,
                    record,
                    elapsedMs,
                    actions,
                    inSheet
                )
            }
            else -> {
                EventsColumn(
                    state,
                    record,
                    elapsedMs,
                    actions,
                    inSheet
                )
            }
        }
    }
}
