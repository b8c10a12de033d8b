/*
 * Top-bar content for the practice screen that picks the title, subtitle and actions slot from the
 * loaded record and the screen mode. With no record it shows a plain bar with back navigation
 * only. Student mode gets actions content built from the UI state, time and expanded flag. Every
 * other mode gets a proctor bar whose actions content receives the menu callback and the actions.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.gula.engine.contracts.ScenarioRecord
import app.gula.label
import app.gula.ui.assessment.AssessmentHomeKtExternalSyntheticLambda12
import app.gula.ui.style.StyleScreenKtExternalSyntheticLambda14

class PracticeScreenKtExternalSyntheticLambda3(
    private val record: ScenarioRecord?,
    private val actions: PracticeActions,
    private val mode: PracticeMode,
    private val uiState: PracticeUiState,
    private val nowMs: Long,
    private val expanded: MutableState<Boolean>,
    private val onMenuAction: (Any) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (record == null) {
            ScenarioTopBar(
                "Practice",
                actions.onBack
            )
        } else {
            val id = record.id
            if (mode == PracticeMode.STUDENT) {
                ScenarioTopBar(
                    "Practice call",
                    actions.onBack,
                    id + " · " + record.difficulty.label,
                    actions = StyleScreenKtExternalSyntheticLambda14(uiState, nowMs, expanded)
                )
            } else {
                val title = record.title
                // A blank title falls back to the record id. The stage suffix is added only when
                // uiState.stage is non-null: id A1 at revision 3 with no stage gives "A1 ·
                // revision 3".
                ScenarioTopBar(
                    "Proctor · " + (if (title.isBlank()) id else title),
                    actions.onBack,
                    id + " · revision " + record.version.revision + (uiState.stage?.let { " · " + it.label } ?: ""),
                    actions = AssessmentHomeKtExternalSyntheticLambda12(onMenuAction, uiState, nowMs, actions)
                )
            }
        }
    }
}
