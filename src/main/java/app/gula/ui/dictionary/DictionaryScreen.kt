/*
 * Shows and edits the user's personal dictionary. DictionaryScreen gets the view model from the
 * app container and adapts its methods into DictionaryActions. DictionaryContent draws only from
 * the DictionaryUiState it is given and keeps locally which dialog is open. Adding and editing
 * share DictionaryEntryDialog, which reruns EntryCheck on every change to show how the entry would
 * be read and to allow or block saving. A save reports back through a callback: no error closes
 * the dialog, while an error becomes text from saveErrorText and keeps it open. useText and
 * categoryLabel turn engine values into the lines shown in the rows and the dialog.
 */
package app.gula.ui.dictionary

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.data.DictionarySaveError
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.FactCategory
import app.gula.ui.LocalAppContainer
import app.gula.ui.home.DictionaryViewModelInitializer
import app.gula.ui.components.ConfirmDialog
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

/** Wires [DictionaryContent] to its [DictionaryViewModel]. */
@Composable
fun DictionaryScreen() {
    val container = LocalAppContainer.current
    // The factory runs only when this view model store has no DictionaryViewModel yet.
    // Recompositions and configuration changes reuse the same instance and its state.
    val viewModel: DictionaryViewModel = viewModel { DictionaryViewModelInitializer(container)(this) as DictionaryViewModel }
    // Collection pauses while the lifecycle is below started, so the screen takes new state only
    // while it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    DictionaryContent(
        state = state,
        actions = DictionaryActions(
            // A null id adds a new entry; otherwise the entry with that id is corrected.
            onSave = { id, phrase, meaning, category, onDone ->
                if (id == null) viewModel.add(phrase, meaning, category, onDone) else viewModel.update(id, phrase, meaning, category, onDone)
            },
            onEnabled = viewModel::setEnabled,
            onDelete = viewModel::delete,
            onAccept = viewModel::accept,
            onReject = viewModel::reject,
            onReset = viewModel::reset,
        ),
    )
}

/** The personal dictionary: suggestions, the entries with their switches, add, edit, delete, reset. */
@Composable
fun DictionaryContent(state: DictionaryUiState, actions: DictionaryActions) {
    // The add and reset flags survive recreation. editing and toDelete hold row objects in plain
    // remember, so those two dialogs close when the activity is recreated.
    var adding by rememberSaveable { mutableStateOf(false) }
    var editing by remember { mutableStateOf<EntryRowState?>(null) }
    var toDelete by remember { mutableStateOf<EntryRowState?>(null) }
    var confirmReset by rememberSaveable { mutableStateOf(false) }
    // The padding comes after verticalScroll, so it lies inside the scrolling content and scrolls
    // with it.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 32.dp, vertical = 28.dp),
    ) {
        // The content is capped at 760dp wide and stays at the start edge on wider screens.
        Column(Modifier.widthIn(max = 760.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("Your dictionary", style = MaterialTheme.typography.headlineMedium)
            Text(
                "Your own abbreviations and words, so Gula reads your notes the way you write them.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // This only sets the flag; the entry dialog is drawn after this column.
                Button(onClick = { adding = true }) { Text("Add entry") }
                OutlinedButton(
                    onClick = { confirmReset = true },
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.error),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                ) { Text("Reset dictionary…") }
            }
            // Each pending suggestion gets its own notice. Accept and reject hand the whole
            // suggestion object to the actions, and the list shown here changes only when new
            // state arrives.
            for (s in state.suggestions) {
                Notice(NoticeKind.INFO, "\u201c${s.phrase}\u201d means ${s.meaning}?", Modifier.fillMaxWidth(), detail = s.why) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        TextButton(onClick = { actions.onAccept(s) }) { Text("Add to dictionary") }
                        TextButton(onClick = { actions.onReject(s) }) { Text("Don't suggest again") }
                    }
                }
            }
            Column {
                // The empty message shows only once loading is done. While loading with no
                // entries, neither the message nor any rows appear.
                if (!state.loading && state.entries.isEmpty()) {
                    Text(
                        "No entries yet. Add one here, or tap \u201cAdd to dictionary\u201d next to a word under \u201cNot used by Gula\u201d in a draft.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                state.entries.forEachIndexed { index, entry ->
                    // Divider between rows, not before the first one
                    if (index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                    // The edit and delete lambdas capture this row's entry. The switch passes its
                    // new checked value together with the entry id.
                    EntryRow(entry, { editing = entry }, { toDelete = entry }, { actions.onEnabled(entry.id, it) })
                }
            }
        }
    }
    // One dialog serves both modes: when editing holds a row, the dialog is prefilled from it;
    // otherwise adding opened it empty.
    if (adding || editing != null) {
        // The current row is copied into a local, so the save closure sends the id the dialog was
        // opened with.
        val entry = editing
        DictionaryEntryDialog(
            entry = entry,
            // A null entry passes a null id, so the same call serves both adding and editing. The
            // dialog closes only once the save reports no error.
            onSave = { phrase, meaning, category, onError ->
                actions.onSave(entry?.id, phrase, meaning, category) { error ->
                    if (error == null) {
                        // Both flags are cleared, so the dialog closes whichever of them opened
                        // it.
                        editing = null
                        adding = false
                    } else {
                        // The dialog stays open and shows this text until the user types again.
                        onError(saveErrorText(error))
                    }
                }
            },
            onDismiss = {
                editing = null
                adding = false
            },
        )
    }
    // The row is deleted only after confirming. Either button clears toDelete, which removes the
    // dialog.
    toDelete?.let { entry ->
        ConfirmDialog(
            title = "Delete \u201c${entry.phrase}\u201d?",
            message = "Gula stops reading it in your notes.",
            confirmLabel = "Delete",
            destructive = true,
            onConfirm = {
                actions.onDelete(entry.id)
                toDelete = null
            },
            onDismiss = { toDelete = null },
        )
    }
    // The flag is cleared before onReset runs, so the dialog closes in the same step as the reset
    // request.
    if (confirmReset) {
        ConfirmDialog(
            title = "Reset your dictionary?",
            message = "Every entry is removed and suggestions you turned down can come back.",
            confirmLabel = "Reset",
            destructive = true,
            onConfirm = {
                confirmReset = false
                actions.onReset()
            },
            onDismiss = { confirmReset = false },
        )
    }
}

/** One entry: phrase and meaning, how Gula uses it, its switch, edit and delete. */
@Composable
fun EntryRow(state: EntryRowState, onEdit: () -> Unit, onDelete: () -> Unit, onEnabled: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weighted text column takes the width left over, which keeps the switch and both
        // buttons at the row's end.
        Column(Modifier.weight(1f)) {
            Text("${state.phrase} \u2192 ${state.meaning}", style = MaterialTheme.typography.bodyLarge)
            Text(
                useText(state.use) + if (state.suggested) " \u00b7 suggested" else "",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The switch shows state.enabled and only reports a change. It flips once the updated
        // state comes back.
        Switch(checked = state.enabled, onCheckedChange = onEnabled)
        // Putting the phrase in each content description lets screen readers tell the rows apart.
        IconButton(onClick = onEdit) { Icon(Icons.Filled.Edit, "Edit ${state.phrase}") }
        IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete ${state.phrase}") }
    }
}

/** Adds or edits an entry, showing as it is typed how Gula would use it ([EntryCheck]). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DictionaryEntryDialog(
    entry: EntryRowState?,
    onSave: (phrase: String, meaning: String, category: FactCategory?, onError: (String) -> Unit) -> Unit,
    onDismiss: () -> Unit,
) {
    // The fields start from the edited entry, or empty for a new one. The category and error live
    // only in remember and reset on recreation.
    var phrase by rememberSaveable { mutableStateOf(entry?.phrase ?: "") }
    var meaning by rememberSaveable { mutableStateOf(entry?.meaning ?: "") }
    var category by remember { mutableStateOf(entry?.category) }
    var error by remember { mutableStateOf<String?>(null) }
    // Recomputed only when phrase, meaning or category changes. The result drives the hint line,
    // the category chips, the replacement note and whether saving is allowed.
    val check = remember(phrase, meaning, category) { EntryCheck.of(phrase, meaning, category) }
    val use = check.use
    // A built-in entry that differs from the current term label is offered as a replacement.
    val replacement = check.builtIn?.takeIf { use is EntryUse.AsTerm && it != use.label }
    // Saving is disabled while the check is Unusable or still NeedsCategory. The button reads
    // Replace when a built-in reading would be overridden.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (entry == null) "Add entry" else "Edit entry") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Typing in either field clears a shown save error, since the error may no longer
                // apply.
                OutlinedTextField(phrase, { phrase = it; error = null }, label = { Text("Phrase you write") }, singleLine = true)
                OutlinedTextField(meaning, { meaning = it; error = null }, label = { Text("What it means") }, singleLine = true)
                // A category is asked for only when the meaning is not a term Gula knows.
                if (use is EntryUse.NeedsCategory || (use is EntryUse.AsTerm && !use.known)) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Choosing a chip sets the category, which reruns the check with it.
                        for (kind in PersonalDictionary.NEW_KINDS) {
                            FilterChip(selected = category == kind, onClick = { category = kind }, label = { Text(categoryLabel(kind)) })
                        }
                    }
                }
                // The live line is worded by the same useText the rows use.
                Text(useText(use), style = MaterialTheme.typography.bodySmall)
                if (replacement != null) {
                    // The phrase is shown trimmed here, while onSave receives it as typed.
                    Text(
                        "Gula already reads \u201c${phrase.trim()}\u201d as $replacement. Your entry replaces that.",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                error?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    // A category is passed only for a term Gula doesn't know; a known term keeps
                    // its own.
                    onSave(phrase, meaning, (use as? EntryUse.AsTerm)?.takeIf { !it.known }?.category) { error = it }
                },
                enabled = use !is EntryUse.Unusable && use !is EntryUse.NeedsCategory,
            ) { Text(if (replacement != null) "Replace" else "Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** What an entry's use means for the notes, in a line. */
fun useText(use: EntryUse): String = when (use) {
    is EntryUse.AsTerm -> "Read as ${use.label} (${categoryLabel(use.category)})"
    is EntryUse.AsAnswer -> "Answers \u201c${use.term}\u201d: ${use.answer}"
    is EntryUse.Unusable -> use.reason
    // NeedsCategory is matched as a single object and the others by type. With no else branch, a
    // new EntryUse case must be added here before the file compiles.
    EntryUse.NeedsCategory -> "Pick what kind of word this is."
}

/**
 * Maps six categories to readable labels, most with a hint of who records them; for example,
 * SYMPTOM gives "Symptom (the patient reports it)".
 */
fun categoryLabel(category: FactCategory): String {
    // Categories not listed here fall back to their code.
    val categoryText = when (category) {
        FactCategory.SYMPTOM -> "Symptom (the patient reports it)"
        FactCategory.FINDING -> "Finding (you observe it)"
        FactCategory.MENTAL_STATUS -> "Mental status"
        FactCategory.HISTORY -> "Medical history"
        FactCategory.TREATMENT -> "Treatment (EMS did it)"
        FactCategory.MEDICATION -> "Medication (a drug name)"
        else -> category.code
    }
    return categoryText
}

/** Why an entry could not be saved. */
fun saveErrorText(error: DictionarySaveError): String = when (error) {
    // Both error values are matched and there is no else, so a new DictionarySaveError must be
    // given its text here.
    DictionarySaveError.DUPLICATE_PHRASE -> "That phrase is already in your dictionary."
    DictionarySaveError.NOT_FOUND -> "This entry no longer exists."
}
