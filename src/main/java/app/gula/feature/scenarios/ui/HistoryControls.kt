/*
 * Wires the history screen's top bar and dismiss button to callbacks held in one HistoryActions
 * object.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun HistoryTopBar(actions: HistoryActions) {
    ScenarioTopBar(title = "Practice history",
        onBack = actions.onBack,
        subtitle = "Every run, with the proctor's notes")
}

/**
 * Only forwards the click; any clearing of the message is done by onDismissMessage.
 */
@Composable
fun DismissMessageButton(actions: HistoryActions) =
    TextButton(onClick = actions.onDismissMessage) {
        Text("Dismiss")
    }
