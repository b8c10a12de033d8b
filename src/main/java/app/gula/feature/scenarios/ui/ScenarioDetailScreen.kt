/*
 * Shows one scenario from a DetailViewModel keyed by the scenario id, as a lazy list. The first
 * item holds the title bar with an export menu, the load state, a dismissible message, the action
 * buttons and the issues heading. The buttons call the view model or a navigation callback
 * directly, and each status button passes the next ReviewStatus for the current one to setStatus.
 * DetailLambda21 and DetailLambda28 are applied to a Column's scope below that item, and the
 * revision section appears only when state.revisions is non-empty. IssueList turns a list of
 * ScenarioIssue into one text line per issue.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.scenarios.ScenarioIssue
import app.gula.engine.contracts.SourceLink
import app.gula.engine.scenarios.CheckLevel
import app.gula.label
import app.gula.ui.LocalAppContainer

/** One scenario: its stage, the checks, approval and status, duplicate, delete and revisions. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ScenarioDetailScreen(
    scenarioId: String,
    onBack: () -> Unit,
    onEdit: (String) -> Unit,
    onOpen: (String) -> Unit,
    onPractice: (String) -> Unit,
    onOpenReference: (SourceLink) -> Unit = {},
) {
    val container = LocalAppContainer.current
    // Keyed by scenarioId, so each scenario gets its own DetailViewModel in the current
    // ViewModelStore; the factory lambda runs only when no model exists yet for that key.
    val model = viewModel(key = scenarioId) { DetailViewModel(container.scenarios, scenarioId) }
    // The State holder is kept as well as its value because the export actions receive the holder
    // itself rather than the state read at this composition.
    val stateHolder = model.state.collectAsStateWithLifecycle()
    val state by stateHolder
    val record = state.record
    val export = rememberExportLauncher()
    // Composed on every pass ahead of the list, so the launcher's dialogs are part of this screen.
    export.Dialogs()
    // The three FeedbackExportAction entries differ only in the number passed: the one built with
    // 1 backs the student card entry, 2 the proctor guide and 3 the JSON file.
    val actions = DetailActions(
        onBack = onBack,
        onPractice = { onPractice(scenarioId) },
        onEdit = { onEdit(scenarioId) },
        onDuplicate = { model.duplicate(onOpen) },
        onStatus = model::setStatus,
        onApprove = model::approve,
        onVerifyPassage = model::verifyPassage,
        onExportStudent = FeedbackExportAction(stateHolder, export, 1),
        onExportProctor = FeedbackExportAction(stateHolder, export, 2),
        onExportFile = FeedbackExportAction(stateHolder, export, 3),
        onOpenReference = onOpenReference,
        onDismissMessage = model::dismissMessage,
        onDelete = { model.delete(onBack) },
    )
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("Back") }
                // The title falls back twice: a blank title shows "Untitled scenario", and with no
                // record at all the raw scenarioId is shown.
                Text(record?.title?.ifBlank { "Untitled scenario" } ?: scenarioId, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                // The export entries sit in the bar's overflow menu: student card, proctor guide, JSON.
                if (record != null) Box {
                    // Closed on dismiss and again before each export action is called, so picking
                    // an entry always shuts the menu first.
                    val expanded = remember { mutableStateOf(false) }
                    IconButton(onClick = { expanded.value = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
                    DropdownMenu(expanded.value, onDismissRequest = { expanded.value = false }) {
                        listOf(
                            "Export student card" to actions.onExportStudent,
                            "Export proctor guide" to actions.onExportProctor,
                            "Export scenario file (JSON)" to actions.onExportFile,
                        ).forEach { (label, onExport) ->
                            DropdownMenuItem(
                                text = { Text(label) },
                                onClick = { expanded.value = false; onExport() },
                                leadingIcon = { Icon(ScenarioIcons.Export, contentDescription = null) },
                            )
                        }
                    }
                }
            }
            when {
                // Order matters: the last branch only tests for a null record, so the loading and
                // deleted states are checked first to keep them from reading as unreadable.
                state.loading -> Text("Loading…")
                state.missing -> Text("This scenario was deleted.")
                record == null -> Text("This scenario can't be read: ${state.problem}")
                else -> {
                    // Null parts are dropped before joining; with no stage the line reads like
                    // "<class> · <difficulty> · Revision 3".
                    Text(
                        listOfNotNull(state.stage?.label, record.classification.label, record.difficulty.label, "Revision ${record.version.revision}")
                            .joinToString(" · "),
                    )
                    Text(record.dispatch.text)
                }
            }
            state.message?.let { message ->
                Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(message, Modifier.weight(1f))
                        // OK calls dismissMessage; the card stays until state.message becomes
                        // null.
                        TextButton(onClick = model::dismissMessage) { Text("OK") }
                    }
                }
            }
            if (record != null) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { onPractice(scenarioId) }) { Text("Practice") }
                    OutlinedButton(onClick = { onEdit(scenarioId) }) { Text("Edit") }
                    OutlinedButton(onClick = { model.duplicate(onOpen) }) { Text("Duplicate") }
                    // DRAFT moves forward to IN_REVIEW, while RETIRED and every other status go
                    // back to DRAFT; with the two lines below, an IN_REVIEW scenario shows Back to
                    // draft, Approve and Archive.
                    when (record.status) {
                        ReviewStatus.DRAFT -> OutlinedButton(onClick = { model.setStatus(ReviewStatus.IN_REVIEW) }) { Text("Send to review") }
                        ReviewStatus.RETIRED -> OutlinedButton(onClick = { model.setStatus(ReviewStatus.DRAFT) }) { Text("Restore as a draft") }
                        else -> OutlinedButton(onClick = { model.setStatus(ReviewStatus.DRAFT) }) { Text("Back to draft") }
                    }
                    if (record.status == ReviewStatus.IN_REVIEW) OutlinedButton(onClick = model::approve) { Text("Approve") }
                    // Archive sets RETIRED and is hidden once retired; Delete is shown for every
                    // status and hands onBack to model.delete.
                    if (record.status != ReviewStatus.RETIRED) OutlinedButton(onClick = { model.setStatus(ReviewStatus.RETIRED) }) { Text("Archive") }
                    OutlinedButton(onClick = { model.delete(onBack) }) { Text("Delete") }
                }
                Text(
                    if (state.issues.isEmpty()) "No issues found." else "Issues",
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        // DetailLambda21 returns a function that is applied to this Column's scope; the same call
        // with 1 fills the Revisions section.
        item { Column { DetailLambda21(state, 0)(this) } }
        // The source check: counts, or each passage with its check and Open (spoilers).
        if (record != null) {
            // Keyed, so the shown passages stay shown when a check changes the issues above.
            item(key = "sources") {
                // Starts false each time this item enters composition, so passages stay hidden
                // until the toggle is pressed.
                var showSpoilers by remember { mutableStateOf(false) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Sources", style = MaterialTheme.typography.titleMedium)
                    TextButton(onClick = { showSpoilers = !showSpoilers }) { Text(if (showSpoilers) "Hide (spoilers)" else "Show (spoilers)") }
                }
                // DetailLambda28 receives the spoiler flag, the record and the actions, so the
                // toggle above is passed into it on each recomposition.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { DetailLambda28(state, showSpoilers, record, actions)(this) }
            }
        }
        // The Revisions header and its content are left out entirely when there are no revisions.
        if (state.revisions.isNotEmpty()) {
            item { Text("Revisions", style = MaterialTheme.typography.titleMedium) }
            item { Column { DetailLambda21(state, 1)(this) } }
        }
    }
}

/** The issues of the scenario's checks, one line each with its level and place. */
@Composable
fun IssueList(issues: List<ScenarioIssue>, modifier: Modifier?) {
    // A null modifier falls back to the empty Modifier.
    Column(modifier ?: Modifier) {
        for (issue in issues) {
            // The when is exhaustive over the three CheckLevel values with no else, so a new level
            // must get a label here before this compiles.
            val level = when (issue.level) {
                CheckLevel.BLOCKS_APPROVAL -> "Blocks approval"
                CheckLevel.REVIEW -> "Review"
                CheckLevel.NOTE -> "Note"
            }
            // One line per issue, e.g. "Review · Dispatch: text is short".
            Text("$level · ${issue.where}: ${issue.message}")
        }
    }
}
