package app.gula.feature.simplified.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.AppContainer
import app.gula.engine.contracts.SimplifiedBlockKind
import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.ui.LocalAppContainer

/** A note under its block (or among the unplaced ones), with its actions. */
@Composable
private fun NoteRow(note: AnnotationState, label: String, model: ReaderViewModel) {
    Row(Modifier.padding(horizontal = 24.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("$label: ${note.text}", Modifier.weight(1f))
        TextButton(onClick = { model.editNote(null, note) }) { Text("Edit") }
        TextButton(onClick = { model.deleteNote(note) }) { Text("Delete") }
    }
}

/** The reader of one simplified text: its modes, the simplified or original view, its standing, and progress kept as it is read. */
@Composable
fun ReaderScreen(
    textId: String,
    targetBlockIndex: Int?,
    navigator: FeatureNavigator,
    onBack: () -> Unit,
    onAboutClick: () -> Unit,
) {
    val container = LocalAppContainer.current
    val model = viewModel(key = "$textId@$targetBlockIndex") { readerViewModelFactory(container, textId, targetBlockIndex)(this) }
    val state by model.state.collectAsStateWithLifecycle()
    val list = rememberLazyListState()
    // Each new scroll request moves the list once.
    LaunchedEffect(state.scrollTo) { state.scrollTo?.let { list.scrollToItem(it.blockIndex) } }
    // The first visible block, and whether the reader got there moving forward.
    LaunchedEffect(list, state.mode) {
        var last = -1
        snapshotFlow { list.firstVisibleItemIndex to (list.canScrollForward || list.firstVisibleItemIndex == 0) }
            .collect { (first, more) ->
                val block = if (!more && state.text != null) state.text!!.blocks.lastIndex else first
                model.visible.value = block to (block >= last)
                last = block
            }
    }
    state.noteEditor?.let { editor ->
        AlertDialog(
            onDismissRequest = model::cancelNote,
            title = { Text(if (editor.existingId == null) "New note" else "Edit note") },
            text = { OutlinedTextField(editor.text, model::noteText, Modifier.fillMaxWidth()) },
            confirmButton = { TextButton(onClick = model::saveNote) { Text("Save note") } },
            dismissButton = { TextButton(onClick = model::cancelNote) { Text("Cancel") } },
        )
    }
    state.confirmDelete?.let { note ->
        AlertDialog(
            onDismissRequest = model::cancelDelete,
            text = { Text("Delete \"${note.text}\"?") },
            confirmButton = { TextButton(onClick = model::confirmDelete) { Text("Delete note") } },
            dismissButton = { TextButton(onClick = model::cancelDelete) { Text("Keep") } },
        )
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back") }
            Text(state.text?.title ?: "", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
        }
        when {
            state.loading -> Text("Loading…", Modifier.padding(16.dp))
            state.missing || state.text == null -> Text("This text isn't on this tablet any more.", Modifier.padding(16.dp))
            else -> {
                val text = state.text!!
                Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    state.modes.forEach { mode ->
                        FilterChip(
                            selected = mode == state.mode,
                            onClick = { model.showMode(mode, model.visible.value?.first) },
                            label = { Text(mode.getLabel()) },
                        )
                    }
                    ReaderView.values().forEach { view ->
                        FilterChip(
                            selected = view == state.view,
                            onClick = { model.showView(view) },
                            label = { Text(if (view == ReaderView.SIMPLIFIED) "Simplified" else "Original") },
                        )
                    }
                }
                StatusLabels(state, Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
                if (state.pagesLabel.isNotEmpty()) Text("Textbook ${state.pagesLabel}", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = {
                    (navigator as app.gula.ui.navigation.HostFeatureNavigator).navController.navigate(SimplifiedReviewDestination(text.id))
                }) { Text("Review") }
                if (state.stale) Text("The book changed since this was written.", Modifier.padding(horizontal = 16.dp))
                state.message?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
                if (state.view == ReaderView.SIMPLIFIED) {
                    LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = list) {
                        itemsIndexed(text.blocks) { i, block ->
                            val style = if (block.kind == SimplifiedBlockKind.HEADING) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyLarge
                            val shown = if (block.kind == SimplifiedBlockKind.BULLET) "• ${block.text}" else block.text
                            Text(if (i in state.bookmarks) "🔖 $shown" else shown,
                                Modifier.clickable { model.select(i) }.padding(horizontal = 16.dp, vertical = 6.dp), style = style)
                            if (state.selectedBlock == i) Row(Modifier.padding(horizontal = 16.dp)) {
                                TextButton(onClick = { model.toggleBookmark(i) }) { Text(if (i in state.bookmarks) "Remove bookmark" else "Bookmark") }
                                TextButton(onClick = { model.editNote(i) }) { Text("Add note") }
                            }
                            if (state.selectedBlock == i) Citations(block.sources) { navigator.open(SourceLink.Book(it)) }
                            state.notes[i].orEmpty().forEach { NoteRow(it, "Note", model) }
                        }
                        items(state.detached) { NoteRow(it, "Unplaced note", model) }
                        item {
                            Column(Modifier.padding(16.dp)) {
                                state.relatedScenarios.forEach { Text("Scenario: ${it.title}") }
                                state.relatedSkills.forEach { Text("Skill: ${it.title}") }
                            }
                        }
                    }
                } else {
                    when (val original = state.original) {
                        is OriginalState.Loaded -> {
                            // The original opens at the page the simplified text was read at.
                            val originalList = rememberLazyListState()
                            LaunchedEffect(state.originalScrollTo) { state.originalScrollTo?.let { originalList.scrollToItem(it.blockIndex) } }
                            LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = originalList) {
                                itemsIndexed(original.blocks) { _, block ->
                                    if (block.firstOnPage) Text("Page ${block.pageLabel}", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.labelMedium)
                                    Text(block.text, Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
                                }
                            }
                        }
                        is OriginalState.Unavailable -> Text(
                            if (original.bookImported) "These pages aren't scanned yet (${original.pages})."
                            else "The textbook isn't in the Library yet (${original.pages}).",
                            Modifier.padding(16.dp),
                        )
                        else -> Text("Loading…", Modifier.padding(16.dp))
                    }
                }
            }
        }
    }
}

/**
 * Extras are ignored; each call builds a new view model from the container.
 */
internal fun readerViewModelFactory(
    container: AppContainer,
    textId: String,
    startBlock: Int?,
): (CreationExtras) -> ReaderViewModel = { extras ->
    ReaderViewModel(container.simplified, textId, startBlock)
}

