package app.gula.feature.simplified.ui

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.AppContainer
import app.gula.engine.simplified.ReadingMode
import app.gula.feature.FeatureNavigator
import app.gula.ui.LocalAppContainer
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import app.gula.ui.navigation.HostFeatureNavigator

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
    val originalList = rememberLazyListState()
    val actions = remember(model, navigator) { readerActions(model, navigator, onBack) }
    // Each new scroll request moves the list once; banners above the blocks shift their items.
    LaunchedEffect(state.scrollTo) { scrollRequest(state, list, actions) }
    LaunchedEffect(state.originalScrollTo) { originalScrollRequest(state, originalList, actions) }
    val banners = state.text?.let { listOf(state.mode == ReadingMode.QUICK_REVIEW, state.detached.isNotEmpty(), it.safetyCritical.isNotEmpty(), it.preservedTerms.isNotEmpty()).count { b -> b } } ?: 0
    // The first visible block, or null once the end is reached, and whether the end is reached: the list
    // is laid out and can't scroll further, so a text that fits on one screen reaches its end once shown.
    LaunchedEffect(list, state.mode, banners, state.text == null) {
        snapshotFlow { (list.canScrollForward || list.layoutInfo.totalItemsCount == 0).let { more -> (list.firstVisibleItemIndex - banners).coerceAtLeast(0).takeIf { more } to !more } }
            .collect { pair ->
                // Moved from kotlinx/coroutines/flow/DropCollector.kt (case 11).
                val first = pair.first
                val second = pair.second
                // first is the visible block index. When it is null and second is true, the last
                // block is reported, or 0 when there are no blocks. When it is null and second is
                // false, nothing is reported.
                if (first != null) {
                    actions.onVisible.invoke(first, second)
                } else if (second) {
                    val lastIndex = state.text?.blocks?.lastIndex ?: return@collect
                    actions.onVisible.invoke(if (lastIndex >= 0) lastIndex else 0, true)
                }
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
            if (state.text != null) TextButton(onClick = { actions.onOpenInTextbook.invoke() }) { Text("Open in textbook") }
        }
        when {
            state.loading -> Text("Loading…", Modifier.padding(16.dp))
            state.error != null -> Notice(NoticeKind.ERROR, state.error!!, Modifier.padding(24.dp))
            state.missing || state.text == null -> Text("This text isn't on this tablet any more.", Modifier.padding(16.dp))
            else -> {
                val text = state.text!!
                Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    state.modes.forEach { mode ->
                        FilterChip(
                            selected = mode == state.mode,
                            onClick = { actions.onMode.invoke(mode) },
                            label = { Text(mode.getLabel()) },
                        )
                    }
                    ReaderView.values().forEach { view ->
                        FilterChip(
                            selected = view == state.view,
                            onClick = { actions.onView.invoke(view) },
                            label = { Text(if (view == ReaderView.SIMPLIFIED) "Simplified" else "Original") },
                        )
                    }
                }
                Row(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) { ReaderStatus(state) }
                TextButton(onClick = { actions.onReview.invoke() }) { Text("Review") }
                state.message?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
                if (state.view == ReaderView.SIMPLIFIED) {
                    // The order of ReaderScreen's list: banners, the blocks, related links, the end.
                    LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = list) {
                        if (state.mode == ReadingMode.QUICK_REVIEW) item(key = "quick") {
                            Notice(NoticeKind.INFO, "Quick review · not the full chapter", Modifier.padding(16.dp),
                                "A short review of the essentials. Read the full chapter for everything the book teaches.")
                        }
                        if (state.detached.isNotEmpty()) item(key = "detached") { DetachedNotes(state.detached, actions) }
                        if (text.safetyCritical.isNotEmpty()) item(key = "safety") { SafetyBox(text, actions) }
                        if (text.preservedTerms.isNotEmpty()) item(key = "terms") { TermsBox(text, actions) }
                        itemsIndexed(text.blocks) { i, block ->
                            BlockView(block, state.selectedBlock == i, i in state.bookmarks, state.notes[i].orEmpty(), actions) { actions.onSelect.invoke(i) }
                        }
                        if (state.relatedScenarios.isNotEmpty() || state.relatedSkills.isNotEmpty()) item(key = "related") { Related(state, actions) }
                        item(key = "end") {
                            Text("End of section · " + state.mode.getLabel(), Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                                style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                    // The action bar shows only for a block selected in the simplified view.
                    state.selectedBlock?.let { BlockActionBar(it, state, actions) }
                } else {
                    when (val original = state.original) {
                        is OriginalState.Loaded -> LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = originalList) {
                            item { Row(Modifier.padding(horizontal = 16.dp)) { OriginalTrustLabel(original.trust) } }
                            items(original.blocks) { block -> OriginalBlockView(block, original) }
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

/** The reader's callbacks over its view model and the navigator; citations and related links go through [ReaderLinkHandler]. */
private fun readerActions(model: ReaderViewModel, navigator: FeatureNavigator, onBack: () -> Unit) = ReaderActions(
    onBack,
    // Review opens the text shown, in the mode shown (data/db/DraftDaoImplExternalSyntheticLambda6.kt case 26).
    { model.current()?.let { (navigator as HostFeatureNavigator).navController.navigate(SimplifiedReviewDestination(it.id)) } },
    // Choosing a reading mode switches to the simplified view first (HomeScreenKtExternalSyntheticLambda5 case 6).
    { mode: Any? -> model.showView(ReaderView.SIMPLIFIED); model.switchMode(mode as ReadingMode) },
    { view: Any? -> model.showView(view as ReaderView) },
    { block: Any? -> model.select(block as Int?) },
    ReaderLinkHandler(model, navigator, 0),
    { model.textbookReference()?.let { ReaderLinkHandler(model, navigator, 0).invoke(it) } },
    { block: Any? -> model.toggleBookmark(block as Int) },
    { block: Any? -> model.editNote(block as Int?) },
    { note: Any? -> model.editNote(null, note as AnnotationState) },
    { text: Any? -> model.noteText(text as String) },
    model::saveNote,
    model::cancelNote,
    { note: Any? -> model.deleteNote(note as AnnotationState) },
    model::confirmDelete,
    model::cancelDelete,
    ReaderLinkHandler(model, navigator, 1),
    ReaderLinkHandler(model, navigator, 2),
    { block: Any?, forward: Any? -> model.visible.value = (block as Int) to (forward as Boolean) },
    model::scrolled,
    model::dismissMessage,
)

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

