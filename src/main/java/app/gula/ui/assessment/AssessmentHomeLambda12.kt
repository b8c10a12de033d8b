/*
 * Draws the two trailing buttons of a practice run. Export asks the caller to show the export
 * view. The main button opens a confirmation dialog before calling actions.onFinish. The dialog's
 * wording follows state.finished, so the same confirm path serves both finishing a running
 * practice and opening feedback on a finished one.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.scenarios.TimerState
import app.gula.feature.scenarios.ui.PracticeActions
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.ui.components.ConfirmDialog

@Composable
internal fun PracticeFinishControls(
    onShowExport: (Boolean) -> Unit,
    state: PracticeUiState,
    liveElapsedMs: Long,
    actions: PracticeActions,
) {
    OutlinedButton(
        onClick = { onShowExport(true) },
        modifier = Modifier.padding(end = 8.dp),
    ) {
        Text("Export")
    }

    // Kept with remember, so an open dialog survives recomposition but goes back to closed if
    // these controls leave the composition.
    var confirmFinish by remember { mutableStateOf(false) }
    Button(
        onClick = { confirmFinish = true },
        modifier = Modifier.padding(end = 12.dp),
    ) {
        Text(if (state.finished) "Feedback" else "Finish practice")
    }
    if (confirmFinish) {
        // Both dialog buttons close it by clearing the flag, and confirm clears it before calling
        // onFinish.
        ConfirmDialog(
            title = if (state.finished) "Open the feedback?" else "Finish this practice?",
            message =
                if (state.finished) {
                    "This run is already finished."
                } else {
                    "The timer stops at ${TimerState.format(state.timer.elapsedMs(liveElapsedMs))}. " +
                        "You can still finish the skills-sheet checklist and write feedback."
                },
            confirmLabel = if (state.finished) "Open feedback" else "Finish",
            onConfirm = {
                confirmFinish = false
                actions.onFinish()
            },
            onDismiss = { confirmFinish = false },
        )
    }
}
