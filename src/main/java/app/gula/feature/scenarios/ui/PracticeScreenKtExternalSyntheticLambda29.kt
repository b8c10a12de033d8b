/*
 * Column content for the condition-changes card of a practice screen, built from a ScenarioRecord
 * plus the current UI state, a time and the actions. Each change is listed with its status, worked
 * out against the script at nowMs, and with the script's applied entry for its id. The actions
 * object is passed through so each item can raise its own events. nowMs is fixed when the instance
 * is built, so the statuses passed to the items reflect that moment rather than the moment of
 * drawing.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.scenarios.TimerState
import app.gula.engine.scenarios.status
import app.gula.ui.StorageErrorScreenKtExternalSyntheticLambda3
import app.gula.ui.assessment.SkillsManualKtExternalSyntheticLambda6
import app.gula.ui.components.ConfirmDialog
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

class PracticeScreenKtExternalSyntheticLambda29 private constructor(
    // Selects which of the merged lambdas runs.
    private val classId: Byte,
    // A TimerState for the timer card, a ScenarioRecord for the condition changes.
    private val subject: Any,
    private val nowMs: Long,
    private val state: PracticeUiState,
    private val actions: PracticeActions
) : @Composable (ColumnScope) -> Unit {
    /**
     * The record constructor fixes classId to 2, which invoke treats like any value other than 0,
     * so the condition-changes list is drawn. Note that it takes state before nowMs, the reverse
     * of the primary constructor's order.
     */
    constructor(record: ScenarioRecord, state: PracticeUiState, nowMs: Long, actions: PracticeActions) :
        this(2, record, nowMs, state, actions)

    /**
     * Callers of this constructor must pass classId 0. Any other value sends the TimerState to the
     * ScenarioRecord cast, which throws ClassCastException.
     */
    constructor(timer: TimerState, nowMs: Long, state: PracticeUiState, actions: PracticeActions, classId: Byte) :
        this(classId, timer, nowMs, state, actions)

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(scope: ColumnScope) {
        when (classId.toInt()) {
            0 -> {
                val timer = subject as TimerState
                // The timer card moved to PracticeScreens.kt (TimerCard).
            }
            else -> {
                val record = subject as ScenarioRecord
                // An empty list still goes on to the loop and the closing note, so this
                // placeholder appears above the note rather than replacing it.
                if (record.conditionChanges.isEmpty()) {
                    Text(
                        text = "None written: the patient stays as described.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // Dividers go only between items, never before the first, so three changes give
                // two dividers.
                record.conditionChanges.forEachIndexed { index, change ->
                    if (index > 0) HorizontalDivider()
                    // The applied entry is looked up by the same change id used for the status, so
                    // both describe the same change.
                    ChangeItem(
                        change,
                        status(change, state.script, nowMs),
                        state.script.applied[change.id],
                        actions
                    )
                }
                // This note follows the list in every case, including when the list is empty.
                Text(
                    text = "Only these changes happen. If the student does something not written here, the patient stays as they are.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
