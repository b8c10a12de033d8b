package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.engine.simplified.ReviewAction
import app.gula.ui.LocalAppContainer

/** What the review screen's buttons call. */
class ReviewActions(
    val onTab: (ReviewTab) -> Unit,
    val onDialog: (ReviewDialog?) -> Unit,
    val onDialogText: (String) -> Unit,
    val onConfirmDialog: () -> Unit,
    val onDecide: (FindingState, Boolean) -> Unit,
    val onDismissMessage: () -> Unit,
)

/** The review of one stored text: the check's findings, each marked fine or wrong, and Note, Dispute, Withdraw, Approve. */
@Composable
fun ReviewScreen(textId: String, onBack: () -> Unit) {
    val container = LocalAppContainer.current
    val model = viewModel(key = "review:$textId") { ReviewViewModel(container.simplified, textId) }
    val state by model.state.collectAsStateWithLifecycle()
    val actions = ReviewActions(
        onTab = { },
        onDialog = model::openDialog,
        onDialogText = { t ->
            when (val d = state.dialog) {
                is ReviewDialog.Note -> model.openDialog(d.copy(note = t))
                is ReviewDialog.Dispute -> model.openDialog(d.copy(note = t))
                else -> Unit
            }
        },
        onConfirmDialog = {
            when (val d = state.dialog) {
                ReviewDialog.Approve -> model.approve()
                is ReviewDialog.Note -> model.record(ReviewAction.NOTE, d.note)
                is ReviewDialog.Dispute -> model.record(ReviewAction.DISPUTE, d.note)
                is ReviewDialog.Correction -> model.record(ReviewAction.CORRECTION, d.wording)
                ReviewDialog.Withdraw -> model.record(ReviewAction.WITHDRAW)
                null -> Unit
            }
            model.openDialog(null)
        },
        onDecide = { finding, fine ->
            model.record(if (fine) ReviewAction.FINDING_FINE else ReviewAction.FINDING_WRONG, blockId = finding.key)
        },
        onDismissMessage = { model.dismissMessage() },
    )
    state.dialog?.let { dialog ->
        AlertDialog(
            onDismissRequest = ReviewScreenLambda3(actions, 0),
            title = { Text(when (dialog) { ReviewDialog.Approve -> "Approve"; is ReviewDialog.Note -> "Note"; is ReviewDialog.Dispute -> "Dispute"; ReviewDialog.Withdraw -> "Withdraw"; is ReviewDialog.Correction -> "Correction" }) },
            text = {
                when (dialog) {
                    is ReviewDialog.Note -> OutlinedTextField(dialog.note, actions.onDialogText)
                    is ReviewDialog.Dispute -> OutlinedTextField(dialog.note, actions.onDialogText)
                    ReviewDialog.Approve -> Text("Approve this version of the text?")
                    else -> Text("Withdraw the approval or the open disputes?")
                }
            },
            confirmButton = { TextButton(onClick = actions.onConfirmDialog) { Text("OK") } },
            dismissButton = { TextButton(onClick = ReviewScreenLambda3(actions, 2)) { Text("Cancel") } },
        )
    }
    state.message?.let { message ->
        AlertDialog(
            onDismissRequest = actions.onDismissMessage,
            text = { Text(message) },
            confirmButton = { TextButton(onClick = actions.onDismissMessage) { Text("OK") } },
        )
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back") }
            Text(state.text?.title ?: "Review", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
        }
        when {
            state.loading -> Text("Loading…", Modifier.padding(16.dp))
            state.missing -> Text("This text isn't on this tablet any more.", Modifier.padding(16.dp))
            state.error != null -> Text(state.error!!, Modifier.padding(16.dp))
            else -> {
                Text("Review: ${state.review.outcome.getLabel()}", Modifier.padding(horizontal = 16.dp))
                state.blockers.forEach { Text(it, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error) }
                Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    TextButton(onClick = ReviewScreenLambda3(actions, 3)) { Text("Note") }
                    TextButton(onClick = ReviewScreenLambda3(actions, 4)) { Text("Dispute") }
                    TextButton(onClick = ReviewScreenLambda3(actions, 5)) { Text("Withdraw") }
                    TextButton(onClick = ReviewScreenLambda3(actions, 7)) { Text("Approve") }
                }
                LazyColumn(Modifier.weight(1f)) {
                    items(state.findings) { finding ->
                        Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
                            Text(finding.message)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(when (finding.decision) { ReviewAction.FINDING_FINE -> "Marked fine"; ReviewAction.FINDING_WRONG -> "Marked wrong"; else -> "Not looked at" }, style = MaterialTheme.typography.bodySmall)
                                TextButton(onClick = acceptAction(actions, finding)) { Text("Fine") }
                                TextButton(onClick = rejectAction(actions, finding)) { Text("Wrong") }
                            }
                        }
                    }
                }
            }
        }
    }
}
