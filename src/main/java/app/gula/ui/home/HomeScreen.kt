/*
 * Shows the list of drafts and starts work on them. HomeScreen gets the view model from the app
 * container, collects its state and registers two file-save launchers, then hands the state and
 * the view model's methods to HomeContent. HomeContent draws the header, search field, filter
 * chips and a grid of cards. It also keeps locally which dialog is pending: new draft, delete,
 * delete all, rename or export. Export runs from a card through the export dialog to onExport,
 * which parks the PCR text in exportText before launching the save picker. The remaining
 * composables are the card, the empty state, the kind picker with its options, and the rename
 * dialog.
 */
package app.gula.ui.home

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.data.DraftFilter
import app.gula.data.db.Draft
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.exportFileName
import app.gula.ui.LocalAppContainer
import app.gula.ui.components.ConfirmDialog
import app.gula.ui.components.GulaIcons
import app.gula.ui.components.GulaMark
import app.gula.ui.workspace.WorkspaceScreenLambda1

/** The drafts home: the start destination. [onOpen] opens a draft in the workspace. */
@Composable
fun HomeScreen(onOpen: (String) -> Unit) {
    val container = LocalAppContainer.current
    // The factory runs only when this store has no HomeViewModel yet; later recompositions reuse
    // the same instance.
    val viewModel = viewModel { HomeViewModelInitializer(container)(this) as HomeViewModel }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The scope, context and snackbar are handed to the picker result callbacks, which run after
    // the click that launched them has finished.
    val scope = rememberCoroutineScope()
    // The text waiting for the save picker: held between launching the picker and its result, and
    // consumed once, so a cancelled picker drops it. The workspace's export path writes it and says how it went.
    val exportText = rememberSaveable { mutableStateOf<String?>(null) }
    // The snackbar state is held in plain remember, so a message that is showing is dropped on
    // recreation.
    val snackbar = remember { SnackbarHostState() }
    // The two launchers differ only in MIME type and their final argument. They share the pending
    // text, the scope, the snackbar and the context.
    val saveText = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain"), WorkspaceScreenLambda1(scope, exportText, snackbar, context, 0))
    val savePdf = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/pdf"), WorkspaceScreenLambda1(scope, exportText, snackbar, context, 1))
    // The Box lets the snackbar host overlay the bottom of the drafts.
    Box(Modifier.fillMaxSize()) {
        // onExport stores the draft's PCR text before launching, so the text is waiting when the
        // picker returns; exportFileName builds the suggested name from the label and the PDF
        // flag. nowMillis is read when HomeScreen recomposes, so the relative times on the cards
        // refresh only then, not on a timer.
        HomeContent(
            state = state,
            search = viewModel.search,
            onOpen = onOpen,
            // The new draft opens in the workspace as soon as it is stored.
            onCreate = { kind -> viewModel.create(kind, onOpen) },
            onDuplicate = viewModel::duplicate,
            onRename = viewModel::rename,
            onDelete = viewModel::delete,
            onDeleteAll = viewModel::deleteAll,
            onExport = { draft, pdf ->
                exportText.value = draft.pcrText
                val name = exportFileName(draft.label, pdf)
                if (pdf) savePdf.launch(name) else saveText.launch(name)
            },
            onSetStatus = viewModel::setStatus,
            onFilter = { viewModel.filter.value = it },
            nowMillis = System.currentTimeMillis(),
        )
        // Drawn after HomeContent, so it sits above the grid.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }
}

/** The drafts home without its view model: header, search, filter chips, the grid and its dialogs. */
@Composable
fun HomeContent(
    state: HomeUiState,
    search: TextFieldState,
    onOpen: (String) -> Unit,
    onCreate: (DraftKind) -> Unit,
    onDuplicate: (String) -> Unit,
    onRename: (String, String) -> Unit,
    onDelete: (String) -> Unit,
    onDeleteAll: () -> Unit,
    onExport: (Draft, Boolean) -> Unit,
    onSetStatus: (String, DraftStatus) -> Unit,
    onFilter: (DraftFilter) -> Unit,
    nowMillis: Long,
) {
    // The new-draft and delete-all flags survive recreation. The pending-draft holders use plain
    // remember and clear on recreation.
    val showNewDialog = rememberSaveable { mutableStateOf(false) }
    // pendingDelete is kept as a state object rather than a delegated var, so it can be passed to
    // the grid item, which sets it directly.
    val pendingDelete = remember { mutableStateOf<Draft?>(null) }
    var pendingRename by remember { mutableStateOf<Draft?>(null) }
    var pendingExport by remember { mutableStateOf<Draft?>(null) }
    var confirmDeleteAll by rememberSaveable { mutableStateOf(false) }
    // onPreviewKeyEvent sees keys before focused children such as the search field. So Ctrl+N
    // works while typing, and because the handler returns true, no n reaches the field. Key-up
    // events and every other key pass through.
    Column(
        Modifier
            .fillMaxSize()
            .onPreviewKeyEvent { keyEvent ->
                // Ctrl+N opens the new draft dialog
                if (keyEvent.type == KeyEventType.KeyDown && keyEvent.isCtrlPressed && keyEvent.key == Key.N) {
                    showNewDialog.value = true
                    true
                } else {
                    false
                }
            }
            .padding(horizontal = 24.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The mark is drawn at size 26 with 20 above and 12 below it, and no text label.
            GulaMark(Modifier.padding(top = 20.dp, bottom = 12.dp), size = 26.dp)
            Spacer(Modifier.width(12.dp))
            // The weighted column takes the free width, which pushes the delete-all and new
            // buttons to the row's end.
            Column(Modifier.weight(1f).padding(top = 8.dp)) {
                Text("Drafts", style = MaterialTheme.typography.headlineMedium)
                // The total is every draft, whatever the search and filter show.
                Text(
                    if (state.totalCount == 1) "1 draft" else "${state.totalCount} drafts",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Delete all is offered only when there is at least one draft, and it only opens a
            // confirmation.
            if (state.totalCount > 0) {
                TextButton(onClick = { confirmDeleteAll = true }) { Text("Delete all drafts…") }
                Spacer(Modifier.width(8.dp))
            }
            Button(onClick = { showNewDialog.value = true }) {
                // The icon is sized to 18 and followed by an 8-wide gap, so the label sits
                // beside it rather than touching it.
                Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text("New PCR")
            }
        }
        // The search field and filters hide only when there are no drafts at all. A search that
        // matches nothing keeps them visible, so the user can change it.
        if (state.totalCount > 0) {
            OutlinedTextField(
                state = search,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                placeholder = { Text("Search drafts") },
                leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
                lineLimits = TextFieldLineLimits.SingleLine,
            )
            Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // There is one chip per DraftFilter entry, in declaration order, each selected
                // when it equals the current filter.
                for (filter in DraftFilter.entries) {
                    FilterChip(
                        selected = state.filter == filter,
                        onClick = { onFilter(filter) },
                        label = { Text(filter.label) },
                    )
                }
            }
        }
        // The weight gives the grid all the height left under the header, search field and chips.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Order matters here. Loading wins; next, no drafts at all shows the empty state;
            // drafts that exist but are all hidden mean the search or filter excluded them. The
            // adaptive grid fits as many 300dp columns as the width allows: 960dp wide with 16dp
            // gaps gives (960 + 16) / (300 + 16), which is three columns.
            when {
                state.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state.totalCount == 0 -> EmptyState { showNewDialog.value = true }
                state.drafts.isEmpty() -> Text(
                    "No drafts match this search and filter.",
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 300.dp),
                    contentPadding = PaddingValues(vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Every card gets the same now value.
                    val item = DraftGridItem(
                        state.drafts, nowMillis, onOpen, onDuplicate, onSetStatus, pendingDelete,
                        onExport = { pendingExport = it },
                        onRename = { pendingRename = it },
                    )
                    // Items are keyed by draft id, so each card's remembered menu state follows
                    // its draft when the list reorders or a draft is removed. One DraftGridItem
                    // renders the card at every index.
                    items(state.drafts.size, key = { state.drafts[it].id }) { index -> item(this, index) }
                }
            }
        }
    }

    // Ctrl+N, the header button and the empty state's button all set this same flag.
    if (showNewDialog.value) {
        NewDraftDialog(
            onDismiss = { showNewDialog.value = false },
            onSelect = { kind ->
                // The picker closes before the chosen kind is passed on.
                showNewDialog.value = false
                onCreate(kind)
            },
        )
    }
    // The dialog names the draft by its label but deletes it by id.
    pendingDelete.value?.let { draft ->
        ConfirmDialog(
            title = "Delete “${draft.label}”?",
            message = "The draft and its history are removed from Gula completely.",
            confirmLabel = "Delete",
            destructive = true,
            onConfirm = {
                // The callback runs before the state is cleared, so it still sees the old state
                // value.
                onDelete(draft.id)
                pendingDelete.value = null
            },
            onDismiss = { pendingDelete.value = null },
        )
    }
    // The flag is cleared after the callback, in the same order as the single delete.
    if (confirmDeleteAll) {
        ConfirmDialog(
            title = "Delete all drafts?",
            message = "Every draft and its history is removed from Gula completely. This can't be undone.",
            confirmLabel = "Delete all",
            destructive = true,
            onConfirm = {
                onDeleteAll()
                confirmDeleteAll = false
            },
            onDismiss = { confirmDeleteAll = false },
        )
    }
    // The title is passed on exactly as typed.
    pendingRename?.let { draft ->
        RenameDraftDialog(
            draft.label,
            onConfirm = { title ->
                onRename(draft.id, title)
                pendingRename = null
            },
            onDismiss = { pendingRename = null },
        )
    }
    // Both save buttons clear pendingExport first and then export the draft captured by let, which
    // stays valid after the clearing.
    pendingExport?.let { draft ->
        AlertDialog(
            onDismissRequest = { pendingExport = null },
            title = { Text("Export “${draft.label}”") },
            text = { Text("Save the PCR as a file. Choose where in the next step.") },
            confirmButton = {
                Row {
                    TextButton(onClick = { pendingExport = null; onExport(draft, false) }) { Text("Save text file…") }
                    TextButton(onClick = { pendingExport = null; onExport(draft, true) }) { Text("Save PDF…") }
                }
            },
            dismissButton = { TextButton(onClick = { pendingExport = null }) { Text("Cancel") } },
        )
    }
}

/** One draft: its card opens it, its ⋮ menu holds the other actions. */
@Composable
internal fun DraftCard(
    draft: Draft,
    nowMs: Long,
    onClick: () -> Unit,
    onDuplicate: () -> Unit,
    onExport: () -> Unit = {},
    onToggleComplete: () -> Unit,
    onDelete: () -> Unit = {},
    onRename: () -> Unit = {},
) {
    // The menu's open flag lives per card in plain remember, so it resets when the activity is
    // recreated.
    val expanded = remember { mutableStateOf(false) }
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        // DraftCardBody takes rename before delete and the time last, unlike this function's own
        // order, so the positional arguments must follow that order.
        DraftCardBody(draft, expanded, onClick, onDuplicate, onExport, onToggleComplete, onRename, onDelete, nowMs)
    }
}

/** The label of the button that starts a new draft. */
val homeButtonLabel: @Composable RowScope.() -> Unit = { Text("New PCR") }

/** What the home shows while there are no drafts. */
@Composable
fun EmptyState(onClick: () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            Modifier.widthIn(max = 420.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // At 56dp the letter is drawn at 33.6sp.
            GulaMark(size = 56.dp)
            Text("No drafts yet", style = MaterialTheme.typography.titleLarge)
            Text(
                "Write up a ride-out call or a practice scenario: Gula turns your notes into a PCR.",
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The label comes from homeButtonLabel, whose RowScope receiver fits TextButton's
            // content slot.
            TextButton(onClick = onClick, content = homeButtonLabel)
        }
    }
}

/** The kind picker: a ride-out call or a practice scenario. */
@Composable
fun NewDraftDialog(onDismiss: () -> Unit, onSelect: (DraftKind) -> Unit) {
    // With an empty confirm slot, tapping one of the option cards is the only way forward. Cancel
    // or a tap outside dismisses the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("What are you writing up?") },
        text = {
            // Caps the column at 520dp so the options don't stretch across wide screens.
            // Children are stacked with 12dp between them and aligned to the start edge.
            Column(Modifier.widthIn(max = 520.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                // The description tells the user to omit identifiers from a real call.
                KindOption(GulaIcons.MedicalCross, "Ride-out call", "Document a call you attended, for school. Leave out names, addresses, phone numbers and other identifiers.") { onSelect(DraftKind.CALL) }
                KindOption(GulaIcons.School, "Practice scenario", "A fictional call for practicing. It stays labeled as practice everywhere.") { onSelect(DraftKind.PRACTICE) }
                // The disclaimer sits under both options inside the capped column.
                Text(
                    "Gula is a study aid. Official PCRs go through your school's or agency's approved system.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** One choice of the kind picker: an icon, a title and what the kind is for. */
@Composable
fun KindOption(icon: ImageVector, main: String, description: String, onClick: () -> Unit) {
    // The whole card is the click target, so the icon and texts need no handlers of their own.
    OutlinedCard(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A null description keeps screen readers from announcing the icon; the texts beside it
            // carry the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(text = main, style = MaterialTheme.typography.titleMedium)
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/** Renames a draft; the repository refuses a blank label and keeps at most 40 characters. */
@Composable
private fun RenameDraftDialog(label: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // The text is seeded with the current label and saved across recreation. Rename sends it as
    // typed, blank included.
    var text by rememberSaveable { mutableStateOf(label) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Rename draft") },
        text = {
            OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true, label = { Text("Label") })
        },
        confirmButton = { TextButton(onClick = { onConfirm(text) }) { Text("Rename") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
