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
import app.gula.ui.StorageErrorScreenKtExternalSyntheticLambda3
import app.gula.ui.assessment.SkillsManualKtExternalSyntheticLambda6
import app.gula.ui.components.ConfirmDialog
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

import kotlin.uuid.UuidKt

/**
 * classId 0 draws the timer card and needs a TimerState subject. Any other id draws the condition
 * change list and needs a ScenarioRecord. A mismatched subject makes the cast in invoke throw
 * ClassCastException.
 */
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
     * Always builds the condition change list (id 2).
     */
    constructor(record: ScenarioRecord, state: PracticeUiState, nowMs: Long, actions: PracticeActions) :
        this(2, record, nowMs, state, actions)

    /**
     * The caller picks the id; only 0 gives the timer card.
     */
    constructor(timer: TimerState, nowMs: Long, state: PracticeUiState, actions: PracticeActions, classId: Byte) :
        this(classId, timer, nowMs, state, actions)

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(scope: ColumnScope) {
        when (classId.toInt()) {
            0 -> {
                val timer = subject as TimerState
                FlowRow(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    itemVerticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = ScenarioIcons.Timer,
                        contentDescription = null
                    )
                    // elapsed is read at nowMs. The countdown and target checks below call
                    // elapsedMs(nowMs) again with the same time.
                    val elapsed = timer.elapsedMs(nowMs)
                    val countdownMs = timer.countdownMs
                    val targetMs = timer.targetMs
                    Text(
                        text = TimerState.format(elapsed),
                        style = MaterialTheme.typography.displaySmall.copy(fontFamily = FontFamily.Monospace)
                    )
                    // Once finished, start/pause, reset and both menus are hidden. The clock, the
                    // countdown text, the target notice and the restart notice still show.
                    if (!state.finished) {
                        val isRunning = timer.isRunning()
                        if (isRunning) {
                            FilledTonalButton(
                                onClick = actions.onPause
                            ) {
                                Text("Pause")
                            }
                        } else {
                            Button(
                                onClick = actions.onStart,
                                content = SkillsManualKtExternalSyntheticLambda6(timer, 16)
                            )
                        }
                        // The dialog flag lives only in this composition through remember.
                        val showReset = remember { mutableStateOf(false) }
                        OutlinedButton(
                            onClick = remember { StorageErrorScreenKtExternalSyntheticLambda3(showReset, 3) },
                            enabled = timer.accumulatedMs > 0L || timer.runningSinceMs != null
                        ) {
                            Text("Reset")
                        }
                        if (showReset.value) {
                            // Confirm hides the dialog and then calls onReset, through
                            // PracticeScreenKtExternalSyntheticLambda18 with id 1.
                            ConfirmDialog(
                                "Reset the timer?",
                                "It goes back to 0:00. Applied condition changes keep their times.",
                                "Reset",
                                remember(actions) { PracticeScreenKtExternalSyntheticLambda18(actions, showReset, 1) },
                                remember { StorageErrorScreenKtExternalSyntheticLambda3(showReset, 4) }
                            )
                        }
                        MinutesMenu(
                            "Countdown",
                            countdownMs,
                            actions.onCountdown
                        )
                        MinutesMenu(
                            "Target",
                            targetMs,
                            actions.onTarget
                        )
                    }
                    // null when no countdown is set. Example: a 300000 ms countdown with 320000 ms
                    // elapsed gives -20000, which is shown as an overrun of 20000 ms.
                    val remaining = countdownMs?.minus(timer.elapsedMs(nowMs))
                    remaining?.let {
                        Text(
                            text = if (it >= 0) {
                                TimerState.format(it) + " left"
                            } else {
                                "Countdown over by " + TimerState.format(-it)
                            },
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                    // Strictly greater, so landing exactly on the target shows no notice. It is a
                    // notice only and stops nothing.
                    if (targetMs != null && timer.elapsedMs(nowMs) > targetMs) {
                        Text(
                            text = "Past the target (information only)",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
                // Drawn below the row, so it shows even after the run is finished.
                if (timer.interruptedByRestart) {
                    Notice(
                        NoticeKind.WARNING,
                        "The tablet restarted during this run",
                        Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                        "The timer stopped at the last saved time. Press Resume to go on."
                    )
                }
            }
            else -> {
                val record = subject as ScenarioRecord
                // The footer below still shows when the list is empty.
                if (record.conditionChanges.isEmpty()) {
                    Text(
                        text = "None written: the patient stays as described.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                record.conditionChanges.forEachIndexed { index, change ->
                    if (index > 0) HorizontalDivider()
                    ChangeItem(
                        change,
                        UuidKt.status(change, state.script, nowMs),
                        state.script.applied[change.id],
                        actions
                    )
                }
                // Shown whether or not any changes exist.
                Text(
                    text = "Only these changes happen. If the student does something not written here, the patient stays as they are.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
