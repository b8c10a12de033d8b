/*
 * Renders a paged book reader in Compose. ReaderScreen obtains a ReaderViewModel for one
 * destination, collects its state, and passes that state to ReaderContent together with a
 * ReaderActions bundle of view-model callbacks. ReaderContent keeps a HorizontalPager in step with
 * the view model's current page in both directions. It layers dialogs on top for going to a page,
 * writing notes, choosing a simplified version and showing view-model messages. PageTextView and
 * AnnotationRow show a page's text blocks and annotations, locating each quote again in the
 * current block texts so that quotes whose words are gone are flagged instead of drawn. pageLabel,
 * readerStartChapterName and readerStartIndexOf are plain helpers that format labels or find a
 * slot by its position.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.TextBlock
import app.gula.engine.library.PageNumberMode
import app.gula.engine.library.PageSlot
import app.gula.engine.library.TextLocator
import app.gula.feature.library.LibraryReaderDestination
import app.gula.feature.library.LibrarySearchDestination
import app.gula.feature.library.data.Annotation
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.data.LoadedPage
import app.gula.feature.library.data.SimplifiedOffer
import app.gula.ui.LocalAppContainer
import kotlinx.coroutines.launch

// Saves an open note dialog's target; an empty list stands for "no dialog".
val NoteTargetSaver = listSaver<NoteTarget?, Any?>(
    save = { target -> if (target == null) emptyList() else listOf(target.block, target.annotationId, target.text) },
    restore = { values -> if (values.isEmpty()) null else NoteTarget(values[0] as Int?, values[1] as Long?, values[2] as String) },
)

/**
 * A full-width button showing a label and the current value; tapping it opens a menu with one row
 * per entry of items, and picking row i hands i to onPick through ReaderMenuAction.
 */
@Composable
fun PickerButton(label: String, value: String, items: List<String>, labels: List<String>, onPick: (Int) -> Unit) {
    // The open flag sits in its own State object so it can be handed to ReaderMenuAction together
    // with onPick and the row index. The menu counts as expanded only while the held value equals
    // true.
    val menuState = remember { mutableStateOf<Any?>(false) }
    var open by menuState
    Box(contentAlignment = Alignment.TopStart) {
        OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) {
            Text(label)
            Spacer(Modifier.weight(1f))
            Text(value)
            Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
        }
        DropdownMenu(expanded = open == true, onDismissRequest = { open = false }) {
            // Row text comes from labels by index and falls back to the item itself. For example,
            // with three items and two labels, the third row shows its item string.
            items.forEachIndexed { index, item -> DropdownMenuItem(text = { Text(labels.getOrElse(index) { item }) }, onClick = ReaderMenuAction(onPick, index, menuState, 0)) }
        }
    }
}

/**
 * Offers two ways to leave for another page: typing a number that is handed to onGo with the
 * chosen numbering mode, or picking a section and one of its slots, which is handed to onPick.
 */
@Composable
fun GoToPageDialog(
    mode: PageNumberMode,
    chapters: List<ChapterPages>,
    currentSlot: PageSlot?,
    onDismiss: () -> Unit,
    onPick: (PageSlot) -> Unit,
    onGo: (String, PageNumberMode) -> Unit,
) {
    // Only the typed number is kept across recreation. The entry mode, the section and the slot
    // use plain remember and start over.
    var number by rememberSaveable { mutableStateOf("") }
    var entryMode by remember { mutableStateOf(mode) }
    // Start in the chapter that holds the current page, or the first one.
    val startChapter = remember {
        // Slots are matched by position. If the current slot has position 12 and the second
        // chapter holds positions 11–20, the dialog opens on index 1. A miss, or a null current
        // slot, gives -1, which is raised to 0.
        chapters.indexOfFirst { chapter ->
            chapter.slots.any { it.position == currentSlot?.position }
        }.coerceAtLeast(0)
    }
    var chapterIndex by remember { mutableIntStateOf(startChapter) }
    val displayedChapter = chapters.getOrNull(chapterIndex)
    // Keyed on chapterIndex, so picking another section resets the chosen slot. It becomes the
    // current page if that section holds it, else the first present slot, else null.
    var slot by remember(chapterIndex) {
        mutableStateOf(
            displayedChapter?.slots?.let { slots ->
                slots.firstOrNull { it.position == currentSlot?.position } ?: slots.firstOrNull { it.isPresent }
            },
        )
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Go to page") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    PageNumberMode.entries.forEach { option ->
                        RadioButton(selected = entryMode == option, onClick = { entryMode = option })
                        Text(if (option == PageNumberMode.PDF) "PDF page" else "Page number")
                    }
                }
                OutlinedTextField(
                    value = number, onValueChange = { number = it },
                    label = { Text(if (entryMode == PageNumberMode.PDF) "PDF page" else "Page number") },
                    singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
                // Go stays disabled while the field is blank; the raw text is passed on unparsed,
                // together with entryMode.
                Button(onClick = { onGo(number, entryMode) }, enabled = number.isNotBlank()) { Text("Go") }
                PickerButton(
                    "Section",
                    displayedChapter?.title ?: "Chapter",
                    chapters.map { it.title },
                    chapters.map { it.title },
                ) { chapterIndex = it }
                val slots = displayedChapter?.slots.orEmpty()
                // Slot labels use the dialog's mode parameter rather than entryMode, and leave out
                // the page total.
                val slotLabels = slots.map { pageLabel(it, mode, null) }
                // Menu rows are built from slots in order, so the picked index maps straight back
                // into slots.
                PickerButton("Page", slot?.let { pageLabel(it, mode, null) } ?: "", slotLabels, slotLabels) { slot = slots[it] }
                // Open page is disabled while no slot is chosen, for example in a section with no
                // present slot.
                Button(onClick = { slot?.let(onPick) }, enabled = slot != null) { Text("Open page") }
            }
        },
    )
}

@Composable
fun SimplifiedChoicesDialog(
    choices: SimplifiedOffer.Choices,
    onDismiss: () -> Unit,
    onPick: (String) -> Unit,
) {
    // The dialog only wraps ChoiceList; a pick goes straight to onPick, and the caller decides
    // whether to close.
    AlertDialog(
        onDismissRequest = onDismiss, title = { Text("Simplified textbook") },
        text = { ChoiceList(choices = choices, onPick = onPick) },
        confirmButton = { TextButton(onDismiss) { Text("Close") } },
    )
}

@Composable
fun NoteDialog(
    target: NoteTarget,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Starts from the target's existing text; rememberSaveable keeps edits through recreation.
    var text by rememberSaveable { mutableStateOf(target.text) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (target.block != null) "Block note" else "Page note") },
        text = {
            TextField(value = text, onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth())
        },
        confirmButton = { TextButton({ onSave(text) }) { Text("Save") } },
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
    )
}

@Composable
fun AnnotationRow(a: Annotation, page: LoadedPage, actions: ReaderActions, onEdit: (Annotation) -> Unit) {
    Column(
        Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainerHigh, MaterialTheme.shapes.small)
            .padding(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Highlights and notes share one row layout; only the icon and the caption change.
            Icon(if (a.highlight) LibraryIcons.Highlight else Icons.Default.Edit, null, Modifier.size(16.dp))
            Text(if (a.highlight) "Highlight" else "Note", Modifier.padding(start = 6.dp).weight(1f), style = MaterialTheme.typography.labelLarge)
            IconButton({ onEdit(a) }) { Icon(Icons.Default.Edit, contentDescription = "Edit") }
            IconButton({ actions.onDeleteAnnotation.invoke(a) }) { Icon(Icons.Default.Delete, contentDescription = "Delete") }
        }
        a.quote?.let { quote ->
            val exact = quote.exact
            // Locates the quote again in the page's current block texts, so a quote whose words
            // are no longer there gets the warning below.
            val found = TextLocator.locate(page.page.blocks.map(TextBlock::text), quote) != null
            // Long quotes are cut to 140 characters. A 200-character quote shows its first 140
            // characters followed by an ellipsis.
            Text("“" + exact.take(140) + (if (exact.length > 140) "…" else "") + "”", style = MaterialTheme.typography.bodySmall)
            if (!found)
                Text("These words aren't found on the page anymore (the page was re-read).", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        }
        a.note?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
    }
}

@Composable
fun PageSidePanel(page: LoadedPage, state: ReaderUiState, actions: ReaderActions, onEdit: (Annotation) -> Unit) {
    // A fixed 300 dp column beside the page text that lists each annotation of the state with edit
    // and delete controls.
    Surface(
        Modifier.width(300.dp).fillMaxSize(),
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows come from state.annotations, not from the page, so every annotation the state
            // holds appears here.
            items(state.annotations) { annotation -> AnnotationRow(annotation, page, actions, onEdit) }
        }
    }
}

@Composable
fun PageTextView(
    page: LoadedPage, state: ReaderUiState, showTools: Boolean, onDraft: (Int) -> Unit,
    actions: ReaderActions, onAction: (Annotation) -> Unit,
) {
    // Colours are read here, outside the lazy item lambdas, and captured by the block items.
    val secondary = MaterialTheme.colorScheme.secondaryContainer
    val tertiary = MaterialTheme.colorScheme.tertiaryContainer
    val texts = page.page.blocks.map(TextBlock::text)
    // Only highlights with a quote take part, and those that TextLocator can no longer locate in
    // the block texts drop out silently.
    val locatedHighlights = state.annotations.filter { it.highlight }.mapNotNull { annotation ->
        annotation.quote?.let { quote -> TextLocator.locate(texts, quote) }
    }
    // Indices of blocks touched by a highlight that can still be found on the page.
    val highlighted = locatedHighlights.flatMap { match -> match.spans.map { it.block } }.toSet()
    // Block whose action dialog is open; null when none is.
    var openBlock by rememberSaveable { mutableStateOf<Int?>(null) }
    Row(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 40.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // A highlighted block keeps the highlight colour even while its action dialog is open;
            // the open colour shows only on blocks without a highlight.
            itemsIndexed(page.page.blocks) { index, block ->
                Text(
                    block.text,
                    modifier = Modifier.fillMaxWidth()
                        .background(if (index in highlighted) tertiary else if (openBlock == index) secondary else Color.Transparent)
                        .clickable { openBlock = index },
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
        // The panel appears only when tools are switched on and the state has at least one
        // annotation.
        if (showTools && state.annotations.isNotEmpty()) PageSidePanel(page, state, actions, onAction)
    }
    // Actions for the tapped block: highlight it or write a note on it.
    openBlock?.let { blockIndex ->
        AlertDialog(
            onDismissRequest = { openBlock = null },
            confirmButton = {
                Button(onClick = { actions.onHighlight.invoke(blockIndex); openBlock = null }) { Text("Highlight") }
            },
            dismissButton = {
                TextButton(onClick = { openBlock = null; onDraft(blockIndex) }) { Text("Add note") }
            },
            title = { Text("Block") },
            text = { Text(page.page.blocks.getOrNull(blockIndex)?.text ?: "") },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReaderContent(state: ReaderUiState, actions: ReaderActions) {
    // Only the go-to flag and the note target survive recreation. Tools, zoom selection and the
    // simplified offer use plain remember and are lost.
    var showGoTo by rememberSaveable { mutableStateOf(false) }
    // The custom saver stores a note dialog's target as a list, so a half-written note dialog
    // reopens after recreation.
    val noteTarget = rememberSaveable(stateSaver = NoteTargetSaver) { mutableStateOf<NoteTarget?>(null) }
    val showTools = remember { mutableStateOf(false) }
    // True while the page image is zoomed in: the drag then pans the page instead of turning it.
    val pageSelected = remember { mutableStateOf(false) }
    var offer by remember { mutableStateOf<SimplifiedOffer.Choices?>(null) }
    val scope = rememberCoroutineScope()
    // The page count is read from state.slots through a lambda, so the pager follows a growing or
    // shrinking slot list.
    val pagerState = rememberPagerState(initialPage = state.current) { state.slots.size }
    // Pushes view-model moves into the pager. The inequality check stops a scroll when the pager
    // already sits on that page, for example right after the pager itself reported it.
    LaunchedEffect(state.current, state.slots.size) {
        if (pagerState.currentPage != state.current) pagerState.scrollToPage(state.current)
    }
    // Reports a page the user settled on to the view model. The check skips the report when the
    // view model already has that page as current, which keeps the two effects from feeding each
    // other.
    LaunchedEffect(pagerState.settledPage) {
        if (pagerState.settledPage != state.current) actions.onPageShown.invoke(pagerState.settledPage)
    }
    // A null slot, for example an empty slot list, leaves the title and page labels empty.
    val slot = state.slots.getOrNull(state.current)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(slot?.let { pageLabel(it, state.settings.pageNumberMode, null) } ?: "") },
                navigationIcon = {
                    IconButton({ actions.onBack.invoke() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton({ actions.onToggleText.invoke() }) { ReaderToggleIcon(state, 1)() }
                    TextButton({ noteTarget.value = NoteTarget(null, null, "") }) { Text("Note") }
                    TextButton({ slot?.let { actions.onSimplify.invoke(it.position, { choices: SimplifiedOffer.Choices -> offer = choices }) } }) { Text("Simplify") }
                    IconButton({ actions.onSearch.invoke() }) { Icon(Icons.Filled.Search, contentDescription = "Search this chapter") }
                    IconButton({ actions.onToggleBookmark.invoke() }) { ReaderToggleIcon(state, 0)() }
                },
            )
        },
        bottomBar = {
            BottomAppBar {
                // The click action is rebuilt whenever scope, pager state or reader state changes,
                // so it never acts on stale state.
                IconButton(
                    onClick = remember(scope, pagerState, state) { ReaderJumpAction(scope, pagerState, state, 0) },
                    enabled = pagerState.currentPage > 0,
                ) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous page") }
                TextButton(onClick = { showGoTo = true }, modifier = Modifier.weight(1f)) {
                    Text(slot?.let { pageLabel(it, state.settings.pageNumberMode, state.totalPages) } ?: "")
                }
                IconButton(
                    onClick = remember(scope, pagerState, state) { ReaderJumpAction(scope, pagerState, state, 1) },
                    enabled = pagerState.currentPage < state.slots.lastIndex,
                ) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next page") }
                IconButton(onClick = { showTools.value = !showTools.value }) { Icon(Icons.Default.Edit, contentDescription = "Annotations") }
                // Moved from ReaderScreenContent.kt (ReaderBottomBar).
                state.page?.let { TrustBadge(trustLabelOf(it.page)) }
            }
        },
    ) { padding ->
        HorizontalPager(
            state = pagerState, modifier = Modifier.padding(padding).fillMaxSize(), userScrollEnabled = state.textMode || !pageSelected.value,
            pageContent = ReaderPageContent(state, noteTarget, actions, showTools, pageSelected),
        )
    }
    // In both go-to paths the view-model result is cast to Int?. A non-null index scrolls the
    // pager there, and the dialog closes either way.
    if (showGoTo) {
        GoToPageDialog(
            state.settings.pageNumberMode, state.chapters, slot,
            onDismiss = { showGoTo = false },
            onPick = { picked ->
                (actions.onPick.invoke(picked) as Int?)?.let { target -> scope.launch { pagerState.scrollToPage(target) } }
                showGoTo = false
            },
            onGo = { text, mode ->
                (actions.onGoTo.invoke(text, mode) as Int?)?.let { target -> scope.launch { pagerState.scrollToPage(target) } }
                showGoTo = false
            },
        )
    }
    // Picking a choice clears the offer before the view model is told, so the dialog is gone
    // whichever way the view model reacts.
    offer?.let { choices ->
        SimplifiedChoicesDialog(choices, { offer = null }, { choice -> offer = null; actions.onSimplified.invoke(choice) })
    }
    // A message from the view model (a page that can't be shown, a quote moved) waits until dismissed.
    state.message?.let { message ->
        AlertDialog(onDismissRequest = { actions.onDismissMessage.invoke() }, text = { Text(message) },
            confirmButton = { TextButton({ actions.onDismissMessage.invoke() }) { Text("OK") } })
    }
    // On save, an existing annotation id means an edit of that note; otherwise a new note is added
    // for the target's block, which may be null for a page note.
    noteTarget.value?.let { target ->
        NoteDialog(target, { noteTarget.value = null }, { text -> target.annotationId?.let { actions.onEditNote.invoke(it, text) } ?: actions.onAddNote.invoke(target.block, text); noteTarget.value = null })
    }
}

@Composable
fun ReaderScreen(
    destination: LibraryReaderDestination,
    onBack: () -> Unit,
    onNavigate: (LibrarySearchDestination) -> Unit,
    onClose: () -> Unit,
    onOpenSimplified: ((String) -> Unit)?,
) {
    val container = LocalAppContainer.current
    // The key joins every destination field, so opening a different page, section, chapter or
    // quote gets its own view model, while the same destination reuses the existing one.
    val key = "reader-${destination.documentKey}-${destination.pageKey}-${destination.pageEndKey}-${destination.sectionId}-${destination.chapterId}-${destination.quote}"
    val viewModel = viewModel<ReaderViewModel>(key = key, factory = viewModelFactory { initializer { ReaderViewModel(container, destination) } })
    val state by viewModel.state.collectAsStateWithLifecycle()
    // ReaderActions takes its callbacks by position, so their order here must match its
    // parameters. The search callback reads state.chapterId when it is clicked, not when it is
    // built.
    ReaderContent(
        state,
        ReaderActions(
            onBack, viewModel::show, viewModel::goTo, viewModel::pick, viewModel::toggleBookmark, viewModel::toggleText,
            { onNavigate(LibrarySearchDestination(destination.documentKey, state.chapterId)) }, onClose, viewModel::highlight, viewModel::addNote,
            viewModel::editNote,
            { annotation: Annotation -> viewModel.delete(annotation) },
            viewModel::dismissMessage,
            { choice: String -> viewModel.chooseSimplified(choice, onOpenSimplified) },
            { position: Int, onChoices: (SimplifiedOffer.Choices) -> Unit -> viewModel.simplify(position, onChoices, onOpenSimplified) },
        ),
    )
}

/**
 * For a slot at position 7 whose page label is v, with a total of 120, PDF mode gives "PDF 7 of
 * 120 · p. v" and the other mode gives "p. v · PDF 7 of 120". A null total drops the "of" part,
 * and an unnumbered page shows "unnumbered page" in place of the printed number.
 */
fun pageLabel(slot: PageSlot, mode: PageNumberMode, total: Int?): String {
    val page = slot.page
    val printed = when (page.numbering) {
        PageNumbering.UNNUMBERED -> "unnumbered page"
        else -> "p. ${page.label}"
    }
    val pdf = "PDF ${slot.position}" + (if (total != null) " of $total" else "")
    return if (mode == PageNumberMode.PDF) "$pdf · $printed" else "$printed · $pdf"
}

/**
 * Looks the id up among the book's chapters and falls back to "that chapter". Chapter 3 titled
 * Cells gives "Chapter 3: Cells", and a chapter without a number gives only its title.
 */
fun readerStartChapterName(book: LoadedBook, id: String?): String {
    val info = book.structure.chapters.firstOrNull { it.id == id } ?: return "that chapter"
    return listOfNotNull(info.number?.let { "Chapter $it" }, info.title).joinToString(": ")
}

/**
 * Matches by position, not by identity; gives null for a null slot or for a position that is not
 * in the list.
 */
fun readerStartIndexOf(slots: ArrayList<PageSlot>, slot: PageSlot?): Int? =
    slot?.let { target -> slots.indexOfFirst { it.position == target.position }.takeIf { it >= 0 } }

/** One lazy item per annotation of the loaded page. */
internal fun LazyListScope.annotationRows(
    annotations: List<Annotation>,
    page: LoadedPage,
    actions: ReaderActions,
    onAnnotation: (Annotation) -> Unit,
) {
    // Builds the same rows as PageSidePanel, for callers that already own a LazyColumn.
    items(annotations) { annotation ->
        AnnotationRow(annotation, page, actions, onAnnotation)
    }
}

/** The simplified sections offered for a page; a pick hands on the section's simplified id. */
@Composable
fun ChoiceList(choices: SimplifiedOffer.Choices, onPick: (String) -> Unit) {
    // The heading names the page's section when choices carries one, and otherwise speaks of the
    // page; both name the chapter.
    Column {
        // Moved from feature/simplified/ui/LabelsLambda.kt branch 7.
        Text(choices.sectionTitle?.let { section ->
            "“$section” has no simplified version yet. These sections of ${choices.chapterTitle} have one:"
        } ?: "This page has no simplified version yet. These sections of ${choices.chapterTitle} have one:")
        // Each button hands on its section's simplified id; the list shows the choices in the
        // order they are given.
        choices.choices.forEach { choice ->
            TextButton({ onPick(choice.simplifiedId) }, Modifier.fillMaxWidth()) { Text(choice.sectionTitle) }
        }
    }
}
