/*
 * Column content that shows the same state, record and actions as SheetColumn when isSheet is
 * true, and as AnswerColumn otherwise.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import app.gula.engine.contracts.ScenarioRecord

class PracticeScreenKtExternalSyntheticLambda31(
    private val isSheet: Boolean,
    private val state: PracticeUiState,
    private val record: ScenarioRecord,
    private val elapsedMs: Long,
    private val actions: PracticeActions
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        if (isSheet) {
            scope.SheetColumn(
                state,
                record,
                elapsedMs,
                actions
            )
        } else {
            // AnswerColumn takes no elapsed time, so elapsedMs has no effect on this path.
            scope.AnswerColumn(
                state,
                record,
                actions
            )
        }
    }
}
