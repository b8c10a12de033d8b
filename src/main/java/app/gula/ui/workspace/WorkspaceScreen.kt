/*
 * Builds the workspace for one draft: a ViewModel keyed by the draft id feeds the notes, the PCR
 * and the analysis flows into a two-pane layout, and the action bundles built here route every
 * user action back to it. One-shot events from the ViewModel drive the snackbar and navigation,
 * and stopping the lifecycle flushes typed text. Locally remembered flags open the overflow menu
 * and the rename, delete, history and restore-preview dialogs; choosing a revision in history
 * closes it and opens the preview. Keyboard shortcuts and links from the analysis panes reach an
 * editor through focusEditor, which switches the tabs and then sets a focus target that a
 * LaunchedEffect consumes.
 */
package app.gula.ui.workspace

import app.gula.data.exportFileName
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlinx.coroutines.launch
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.data.db.DraftField
import app.gula.data.db.DraftStatus
import app.gula.data.db.Revision
import app.gula.ui.LocalAppContainer
import app.gula.ui.components.GulaIcons
import app.gula.engine.compare.compare
import app.gula.engine.style.StyleProfile
import kotlinx.coroutines.flow.map

/** Which editor a Ctrl+1 / Ctrl+2 asked to focus. */
data class EditorFocusTarget(val field: DraftField)

/** Shows the editor for [field]: free-text notes, the tab that holds it, then asks for focus. */
internal fun focusEditor(
    notesMode: MutableState<NotesMode>,
    selectedTab: MutableState<WorkspaceTab>,
    rightTab: MutableState<WorkspaceTab>,
    focusTarget: MutableState<EditorFocusTarget?>,
    field: DraftField,
) {
    /**
     * Only NOTES goes to the notes editor, in free-text mode; every other field is treated as the
     * PCR, which needs both the selected tab and the right-hand tab set to PCR so that its pane is
     * composed.
     */
    if (field == DraftField.NOTES) {
        notesMode.value = NotesMode.FREE_TEXT
        selectedTab.value = WorkspaceTab.NOTES
    } else {
        selectedTab.value = WorkspaceTab.PCR
        rightTab.value = WorkspaceTab.PCR
    }
    /**
     * Set after the tab changes so that, when the effect keyed on this value runs, the pane
     * holding the target editor is the one shown. A new EditorFocusTarget for the same field
     * equals the old one, so the consumer resets it to null after each use.
     */
    focusTarget.value = EditorFocusTarget(field)
}

/** One draft's workspace: the call notes and the PCR, saved as you type, with history and export. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WorkspaceScreen(draftId: String, onClose: () -> Unit, onCreated: (String) -> Unit) {
    val container = LocalAppContainer.current
    // The key gives each draft id its own ViewModel, and the factory runs only when none exists
    // yet for that key. Detail level and style preferences arrive as flows, so later settings
    // changes reach the ViewModel without recreating it.
    val viewModel = viewModel(key = draftId) {
        // The understood/structured panes bring the individual ids and dismissed pairs.
        WorkspaceViewModel(draftId, container.drafts, container.appScope, container.settings.settings.map { it.detailLevel }, container.dictionary, container.settings.settings.map { StyleProfile.ofCodes(it.stylePreferences) })
    }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val revisions by viewModel.revisions.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Collected for as long as the screen is composed, and restarted only if the ViewModel
    // instance changes. showSnackbar suspends until the snackbar goes away, so a following event,
    // including Closed, waits behind a message that is showing.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is WorkspaceEvent.Message -> snackbar.showSnackbar(event.text)
                WorkspaceEvent.Closed -> onClose()
                is WorkspaceEvent.OpenDraft -> onCreated(event.id)
            }
        }
    }
    // Leaving the screen (or the app) stores what was typed.
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) { viewModel.flush() }

    // Plain remember: these flags and the pending export text start over whenever the composition
    // is recreated, for example after a configuration change.
    val menuOpen = remember { mutableStateOf(false) }
    val renameOpen = remember { mutableStateOf(false) }
    val historyOpen = remember { mutableStateOf(false) }
    val deleteOpen = remember { mutableStateOf(false) }
    val preview = remember { mutableStateOf<Revision?>(null) }
    val pendingExport = remember { mutableStateOf<String?>(null) }
    // Both launchers share pendingExport: onExport stores the text just before launching, and the
    // text waits there while the user picks where the file goes.
    val textLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain"),
        WorkspaceScreenLambda1(scope, pendingExport, snackbar, context, 0))
    val pdfLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/pdf"),
        WorkspaceScreenLambda1(scope, pendingExport, snackbar, context, 1))
    // onBack flushes before closing, so the latest typing is stored before navigation leaves the
    // screen. Appended text goes on a new line unless the notes are empty: notes "BP 120/80" plus
    // "Pulse 88" become "BP 120/80\nPulse 88".
    val actions = WorkspaceActions(
        onBack = { viewModel.flush(); onClose() },
        onSaveVersion = { viewModel.saveVersion() },
        onRestore = { viewModel.restore(it) },
        onRename = { viewModel.rename(it) },
        onToggleCompleted = { viewModel.toggleCompleted() },
        onDuplicate = { viewModel.duplicate() },
        onDelete = { deleteOpen.value = true },
        onExport = { target, text, fileName ->
            when (target) {
                // Copying needs no file, so pendingExport is left untouched.
                ExportTarget.COPY -> copySensitive(context, scope, snackbar, text)
                ExportTarget.TEXT -> { pendingExport.value = text; textLauncher.launch(fileName) }
                ExportTarget.PDF -> { pendingExport.value = text; pdfLauncher.launch(fileName) }
            }
        },
        onAppendToNotes = { text ->
            viewModel.notes.edit { append(if (length == 0) text else "\n$text") }
            scope.launch { WorkspaceViewModelClearEntry(viewModel, text, 1).invokeSuspend() }
        },
    )
    // notesMode and selectedTab belong to the notes side and rightTab to the right-hand column;
    // both focusEditor and the key handler write them.
    val notesMode = remember { mutableStateOf(NotesMode.FREE_TEXT) }
    val selectedTab = remember { mutableStateOf(WorkspaceTab.NOTES) }
    val rightTab = remember { mutableStateOf(WorkspaceTab.PCR) }
    val focusTarget = remember { mutableStateOf<EditorFocusTarget?>(null) }
    val notesFocus = remember { FocusRequester() }
    val pcrFocus = remember { FocusRequester() }
    // Keyed on the target, so each new request relaunches this effect. Resetting the target to
    // null afterwards relaunches it once more with nothing to do, and it lets the next request for
    // the same field count as a change.
    LaunchedEffect(focusTarget.value) {
        when (focusTarget.value?.field) {
            DraftField.NOTES -> notesFocus.requestFocus()
            DraftField.PCR -> pcrFocus.requestFocus()
            null -> Unit
        }
        focusTarget.value = null
    }

    val understood by viewModel.understood.collectAsStateWithLifecycle()
    val unused by viewModel.unused.collectAsStateWithLifecycle()
    val suggestions by viewModel.suggestions.collectAsStateWithLifecycle()
    val structured by viewModel.structured.collectAsStateWithLifecycle()
    val missing by viewModel.missing.collectAsStateWithLifecycle()
    val ichart by viewModel.ichart.collectAsStateWithLifecycle()
    val pcrCheck by viewModel.pcrCheck.collectAsStateWithLifecycle()
    val practice by viewModel.practice.collectAsStateWithLifecycle()
    // Span ends are clamped to the current notes length because the notes may have shrunk since
    // the span was found: a span of 10–25 on 20 characters selects 10–20. Rejections build their
    // key from the trimmed, lowercased phrase and meaning, so " Tachy " and "Tachycardia" give
    // "tachy=tachycardia".
    val understoodActions = UnderstoodActions(
        onDecide = viewModel::decide,
        onUndo = viewModel::undo,
        onShowInNotes = { span ->
            // The notes show the span selected, in the free-text editor.
            viewModel.notes.edit { selection = TextRange(span.start.coerceAtMost(length), span.end.coerceAtMost(length)) }
            focusEditor(notesMode, selectedTab, rightTab, focusTarget, DraftField.NOTES)
        },
        onAcceptSuggestion = { suggestion -> scope.launch { viewModel.addSuggestion(suggestion, container.dictionary) } },
        onRejectSuggestion = { suggestion ->
            // Same phrase=meaning lowercase key as the dictionary screen's rejections.
            scope.launch { container.dictionary.reject(suggestion.phrase.trim().lowercase(Locale.ROOT) + "=" + suggestion.meaning.trim().lowercase(Locale.ROOT)) }
        },
        onAddToDictionary = {},
    )
    // Clearing a structured entry means setting it to the empty string; keeping the user's own
    // value goes through decide with the "keep" choice.
    val structuredActions = StructuredActions(
        onEntry = viewModel::setEntry,
        onClear = { viewModel.setEntry(it, "") },
        onKeepMine = { viewModel.decide(it, "keep") },
        onAddVitalRow = viewModel::addVitalRow,
        onDeleteRows = viewModel::deleteEntries,
    )
    // Deleting a GCS row passes deleteEntries a string built from the row id, so a row with id 3
    // gives "gcs.3.".
    val gcsActions = GcsActions(viewModel::setEntry, viewModel::addGcs) { viewModel.deleteEntries("gcs.${it.id}.") }

    // Because it is attached to the Scaffold with onPreviewKeyEvent, the handler sees key events
    // on their way down, before the focused editor does. It gets the same states that focusEditor
    // changes.
    Scaffold(
        modifier = Modifier.onPreviewKeyEvent(WorkspaceContentKeyHandler(actions, notesMode, selectedTab, rightTab, focusTarget)),
        snackbarHost = { SnackbarHost(snackbar) },
        topBar = {
            TopAppBar(
                title = { Text(state.label) },
                navigationIcon = {
                    IconButton(onClick = actions.onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, "Back to drafts") }
                },
                actions = {
                    SaveIndicator(state.saveState)
                    if (!state.loading && !state.missing) {
                        // Shown only once the draft has loaded and still exists.
                        TextButton(onClick = actions.onSaveVersion) { Text("Save version") }
                        IconButton(onClick = { historyOpen.value = true }) { Icon(GulaIcons.History, "Version history") }
                        IconButton(onClick = { menuOpen.value = true }) { Icon(Icons.Outlined.MoreVert, "More actions") }
                        // The menu is composed with the buttons, and its open flag alone decides
                        // whether it shows.
                        OverflowMenu(menuOpen, state, actions, renameOpen, viewModel.pcr)
                    }
                },
            )
        },
    ) { padding ->
        if (state.missing) {
            // A deleted draft shows only this message. return@Scaffold skips the panes, while the
            // dialogs below still compose from their flags.
            Text("This draft no longer exists.", Modifier.padding(padding).padding(24.dp))
            return@Scaffold
        }
        // Side by side: notes on the left, what was understood and the PCR on the right.
        Row(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Both sides take weight 1f, so the notes and the right-hand column split the
            // remaining width evenly after padding and spacing.
            NotesArea(notesMode.value, { notesMode.value = it }, viewModel.notes, notesFocus, structured, viewModel.entries, structuredActions, gcsActions, actions, Modifier.weight(1f))
            Column(Modifier.weight(1f)) {
                // Understood is index 0 and PCR is index 1; any rightTab value other than PCR
                // counts as Understood, here and in the pane choice below.
                PrimaryTabRow(selectedTabIndex = if (rightTab.value == WorkspaceTab.PCR) 1 else 0) {
                    @Suppress("UNCHECKED_CAST") val tab = rightTab as MutableState<Any>
                    Tab(rightTab.value != WorkspaceTab.PCR, remember(tab) { WorkspaceStateSetter(tab, 21) }, text = { Text("Understood") })
                    Tab(rightTab.value == WorkspaceTab.PCR, remember(tab) { WorkspaceStateSetter(tab, 22) }, text = { Text("PCR") })
                }
                if (rightTab.value == WorkspaceTab.PCR) {
                    PcrPane(viewModel.pcr, pcrFocus, ichart, pcrCheck, practice, viewModel::insertGenerated, Modifier.fillMaxSize().padding(top = 8.dp))
                } else {
                    // understood is a nullable pair: its second part goes to the panel as it is,
                    // and its first part falls back to an empty string while there is no pair.
                    UnderstoodPanel(understood?.second, understood?.first ?: "", understoodActions, Modifier.fillMaxSize().padding(top = 8.dp), unused, missing, suggestions)
                }
            }
        }
    }

    if (renameOpen.value) RenameDialog(state.label, { renameOpen.value = false }, WorkspaceDialogAction(actions, renameOpen, 2))
    // The dialog flag is cleared before delete is called, so the dialog is gone whatever the
    // deletion does next.
    if (deleteOpen.value) {
        AlertDialog(
            onDismissRequest = { deleteOpen.value = false },
            title = { Text("Delete this draft?") },
            text = { Text("The notes, the PCR and the version history are deleted for good.") },
            confirmButton = { TextButton(onClick = { deleteOpen.value = false; viewModel.delete() }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { deleteOpen.value = false }) { Text("Cancel") } },
        )
    }
    // Opening a revision closes the history and hands the revision to preview, so only one of the
    // two dialogs is up at a time.
    if (historyOpen.value) HistorySheet(revisions, { historyOpen.value = false }) { historyOpen.value = false; preview.value = it }
    // The preview compares against the live text of the revision's own field, read as it composes.
    // Restoring clears preview first and then restores by revision id.
    preview.value?.let { revision ->
        RestorePreview(revision, viewModel.editor(revision.field).text.toString(), { preview.value = null }) {
            preview.value = null
            actions.onRestore(revision.id)
        }
    }
}

/** Saved / Saving / Not saved, for the top bar. */
@Composable
internal fun SaveIndicator(saveState: SaveState) {
    // FAILED alone uses the error colour; the other states use the muted onSurfaceVariant.
    Text(
        when (saveState) {
            SaveState.SAVED -> "Saved"
            SaveState.SAVING -> "Saving…"
            SaveState.FAILED -> "Not saved"
        },
        style = MaterialTheme.typography.labelLarge,
        color = if (saveState == SaveState.FAILED) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(horizontal = 8.dp),
    )
}

/** Rename, complete/reopen, duplicate, copy, export and delete. */
@Composable
internal fun OverflowMenu(
    open: MutableState<Boolean>,
    state: WorkspaceUiState,
    actions: WorkspaceActions,
    renameOpen: MutableState<Boolean>,
    pcr: TextFieldState,
) {
    // Dismissing only clears open. Rename clears open and raises renameOpen, so the rename dialog
    // replaces the menu.
    DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
        DropdownMenuItem(text = { Text("Rename") }, onClick = { open.value = false; renameOpen.value = true })
        DropdownMenuItem(
            text = { Text(if (state.status == DraftStatus.COMPLETED) "Reopen as draft" else "Mark completed") },
            onClick = WorkspaceMenuAction(actions, open, 2),
        )
        DropdownMenuItem(text = { Text("Duplicate") }, onClick = WorkspaceMenuAction(actions, open, 3))
        DropdownMenuItem(text = { Text("Copy PCR") }, onClick = WorkspaceCopyAction(pcr, actions, open, 0))
        // Both exports send the PCR text, not the notes, with a file name built from the label and
        // from whether the target is PDF.
        for (target in listOf(ExportTarget.TEXT, ExportTarget.PDF)) {
            DropdownMenuItem(
                text = { Text(if (target == ExportTarget.PDF) "Export as PDF" else "Export as text") },
                onClick = { open.value = false; actions.onExport(target, pcr.text.toString(), exportFileName(state.label, target == ExportTarget.PDF)) },
            )
        }
        DropdownMenuItem(text = { Text("Delete") }, onClick = WorkspaceMenuAction(actions, open, 0))
    }
}

@Composable
internal fun RenameDialog(label: String, onDismiss: () -> Unit, onRename: (String) -> Unit) {
    // The field starts from the label passed in when the dialog first composes; later label
    // changes don't reset it while the dialog stays open.
    val text = rememberTextFieldState(label)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Rename draft") },
        text = {
            Column {
                OutlinedTextField(state = text, label = { Text("Label") })
                Text("Use a neutral label, like “Chest pain – practice”. Never a patient's name.", style = MaterialTheme.typography.bodySmall)
            }
        },
        confirmButton = { TextButton(onClick = { onRename(text.text.toString()) }) { Text("Rename") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** The draft's revisions, newest first; choosing one opens its preview. */
@Composable
internal fun HistorySheet(revisions: List<Revision>, onDismiss: () -> Unit, onOpen: (Revision) -> Unit) {
    // With no revisions, a message replaces the list.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Version history") },
        text = {
            if (revisions.isEmpty()) {
                Text("No versions yet. Gula keeps one as you write, and when you save a version.")
            } else {
                // The list is capped at 480dp high, so a long history scrolls inside the dialog.
                // Keying rows by id keeps each row tied to its revision when the list changes.
                LazyColumn(Modifier.heightIn(max = 480.dp)) {
                    items(revisions, key = { it.id }) { revision ->
                        ListItem(
                            headlineContent = { WorkspaceDialogsHistorySheetContent(revision, 0)() },
                            supportingContent = { WorkspaceDialogsHistorySheetContent(revision, 1)() },
                            trailingContent = { WorkspaceDialogsHistorySheetContent(revision, 2)() },
                            modifier = Modifier.clickable { onOpen(revision) },
                        )
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}

/** A revision beside the current text of its field, with the way back to it. */
@Composable
internal fun RestorePreview(revision: Revision, current: String, onDismiss: () -> Unit, onRestore: () -> Unit) {
    // The title follows the field: PCR gets its own title, and every other field gets the
    // call-notes title.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (revision.field == DraftField.PCR) "PCR narrative version" else "Call notes version") },
        text = {
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("This version", style = MaterialTheme.typography.titleSmall)
                // An empty revision shows "(empty)" instead of a blank line.
                Text(revision.content.ifEmpty { "(empty)" })
                // What restoring changes in the current text: removed struck through, added in bold.
                Text("Restoring changes the text now like this", style = MaterialTheme.typography.titleSmall)
                // compare runs from the current text to the revision, so the view shows what
                // restoring would change.
                TextComparisonView(compare(current, revision.content))
            }
        },
        confirmButton = { TextButton(onClick = onRestore) { Text("Restore this version") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
