/*
 * Builds the library's Compose screens: the home list of book cards with import and reading
 * settings, a book's chapter contents, and its import status page. It also provides the trust
 * badge that says how far a page's text can be relied on. LibraryHomeScreen turns a view model's
 * state and callbacks into a Reading bundle that the home pieces call to navigate, import and save
 * settings. ContentsScreen and ImportStatusScreen each load a LoadedBook for one document key,
 * show a spinner while it is null, then hand derived rows or status to stateless Content
 * composables. trustLabelOf ranks a page's provenance and extraction confidence into one
 * TrustLabel for TrustBadge.
 */
package app.gula.feature.library.ui

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.ExtractionConfidence
import app.gula.engine.contracts.TrustLevel
import app.gula.trustLevel
import app.gula.engine.library.ChapterProgress
import app.gula.engine.library.ChapterState
import app.gula.engine.library.ImportStatus
import app.gula.engine.library.PageLabels
import app.gula.engine.library.PageNumberMode
import app.gula.engine.library.search.MatchKind
import app.gula.engine.library.search.SearchMode
import app.gula.feature.library.LibrarySearchDestination
import app.gula.feature.library.data.FitMode
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.data.ReadingSettings
import app.gula.ui.LocalAppContainer
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import app.gula.ui.theme.LocalGulaColors
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renders one book as a card: title and revision, an overall trust badge, import progress, action
 * buttons that route through reading, and lists of page links.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BookCardView(card: BookCard, settings: ReadingSettings, reading: Reading) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.large)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(card.title, style = MaterialTheme.typography.titleLarge)
        Text(
            "${card.edition} \u00b7 content revision ${card.contentRevision}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        // The card counts as checked only when every present page is verified and at least one
        // page is present. A book with 0 present pages therefore gets the OCR label, not the
        // checked one.
        TrustBadge(
            if (card.verifiedPages == card.presentPages && card.presentPages > 0) {
                TrustLabel(TrustKind.CHECKED, "Every page's text checked against the book")
            } else {
                TrustLabel(TrustKind.UNCHECKED, "Scanned pages \u00b7 text read by OCR")
            },
        )
        // Fraction of known pages that are present, for example 120 present of 400 known gives
        // 0.3. The knownPages guard keeps a book with no known pages at 0 instead of dividing by
        // zero.
        LinearProgressIndicator(
            progress = { if (card.knownPages > 0) card.presentPages / card.knownPages.toFloat() else 0f },
            modifier = Modifier.fillMaxWidth(),
        )
        Text(
            "${card.presentPages} of ${card.knownPages} known pages imported \u00b7 " +
                "${card.missingPages} not scanned yet \u00b7 " +
                "${card.completeChapters} of ${card.chapters} chapters complete",
            style = MaterialTheme.typography.bodyMedium,
        )
        // The next-batch hint only appears when the card carries one.
        card.nextBatch?.let { batch ->
            Text(
                "Next to scan: $batch",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The start page comes from card.startPageKey, which takes the reading settings, so it
            // can follow the "Start at Chapter 1" switch in SettingsSection.
            Button(onClick = { reading.openPage(card.documentKey, card.startPageKey(settings)) }) {
                Text("Read")
            }
            OutlinedButton(onClick = { reading.openContents(card.documentKey) }) { Text("Contents") }
            // A null chapterId makes the search destination cover the whole book rather than one
            // chapter.
            OutlinedButton(
                onClick = {
                    reading.openSearch(LibrarySearchDestination(documentKey = card.documentKey, chapterId = null))
                },
            ) { Text("Search") }
            OutlinedButton(onClick = { reading.openImportStatus(card.documentKey) }) { Text("Import status") }
        }
        // Each list draws nothing, heading included, when it is empty, because PageLinks returns
        // early.
        PageLinks("Bookmarks", card.bookmarks, card.documentKey, reading)
        PageLinks("Recently visited", card.recent, card.documentKey, reading)
        PageLinks("Notes and highlights", card.notes, card.documentKey, reading)
    }
}

/**
 * One chapter line on the import status page: number column, title with a short missing-pages
 * list, an optional checked marker, and the shared state label.
 */
@Composable
fun ChapterProgressRow(progress: ChapterProgress) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A chapter with no number still gets the 40dp column, so titles stay aligned.
        Text(progress.number ?: "", Modifier.width(40.dp), style = MaterialTheme.typography.bodyMedium)
        Column(Modifier.weight(1f)) {
            Text(progress.title, style = MaterialTheme.typography.bodyMedium)
            val missing = progress.missingPages
            // The missing list is skipped for NOT_SCANNED chapters, whose label already says
            // nothing is scanned.
            if (missing.isNotEmpty() && progress.state != ChapterState.NOT_SCANNED) {
                // At most six missing pages are listed. For example, eight missing pages show the
                // first six followed by ", …".
                Text(
                    "Missing: " + missing.take(6).joinToString() + if (missing.size > 6) ", \u2026" else "",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        if (progress.verified) {
            Text("Checked  ", style = MaterialTheme.typography.labelMedium)
        }
        ChapterStateLabel(progress.state, progress.presentPages, progress.expectedPages)
    }
}

/**
 * Picks an icon, tint and phrase for a chapter state. ContentsContent and ChapterProgressRow both
 * use it, so they word a state the same way.
 */
@Composable
fun ChapterStateLabel(state: ChapterState, presentPages: Int, expectedPages: Int?) {
    val colors = LocalGulaColors.current
    val (icon, tint, text) = when (state) {
        ChapterState.COMPLETE -> Triple(Icons.Filled.CheckCircle, colors.success, "All scanned")
        // The partial text names the expected count only when known. For example, 12 present of 30
        // expected reads "12 of 30 pages scanned", and with no expected count it reads "12 pages
        // scanned".
        ChapterState.PARTIAL -> Triple(
            Icons.Filled.Info,
            colors.info,
            "$presentPages${if (expectedPages != null) " of $expectedPages" else ""} pages scanned",
        )
        ChapterState.NOT_SCANNED -> Triple(
            Icons.Filled.Warning,
            MaterialTheme.colorScheme.onSurfaceVariant,
            "Not scanned yet",
        )
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, modifier = Modifier.padding(end = 4.dp), tint = tint)
        Text(text, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Stateless contents page. A null rows list means the book is still loading and shows a spinner; a
 * non-null list, even an empty one, shows the chapter list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentsContent(
    title: String?,
    rows: List<ContentsRow>?,
    onBack: () -> Unit,
    onOpenPage: (String) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title ?: "Contents") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        if (rows == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            ) {
                // Rows are keyed by chapterId, and LazyColumn requires keys to be unique, so two
                // chapters sharing an id would fail at runtime.
                items(rows, key = { it.chapterId }) { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = row.openPageKey != null) { row.openPageKey?.let(onOpenPage) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(row.number ?: "", Modifier.width(40.dp), style = MaterialTheme.typography.bodyMedium)
                        Column(Modifier.weight(1f)) {
                            Text(row.title, style = MaterialTheme.typography.bodyLarge)
                            // An empty pages string, when the chapter has no first or last page,
                            // hides the "Pages" line entirely.
                            if (row.pages.isNotEmpty()) {
                                Text(
                                    "Pages ${row.pages}",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                        ChapterStateLabel(row.state, row.presentPages, row.expectedPages)
                    }
                    // Sections are drawn as indented lines under their chapter. Each one is
                    // tappable only when ContentsScreen found a present page for it.
                    row.sections.forEach { (sectionTitle, pageKey) ->
                        Text(
                            sectionTitle,
                            Modifier
                                .fillMaxWidth()
                                .clickable(enabled = pageKey != null) { pageKey?.let(onOpenPage) }
                                .padding(start = 40.dp, top = 4.dp, bottom = 4.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Loads the book for documentKey and derives one ContentsRow per chapter from its structure, page
 * map and import status, then delegates drawing to ContentsContent.
 */
@Composable
fun ContentsScreen(documentKey: String, onBack: () -> Unit, onOpenPage: (String) -> Unit) {
    val repository = LocalAppContainer.current.library.repository
    // produceState starts at null and restarts its producer whenever documentKey changes, so the
    // rows are rebuilt for the new book. Until a value arrives, rows stays null and the spinner
    // shows.
    val book by produceState<LoadedBook?>(null, documentKey) {
        loadContentsBook(repository, documentKey)
    }
    val title = book?.structure?.title
    val rows = book?.let { loaded ->
        val pageMap = loaded.pageMap
        // Import progress is looked up by chapter id. A chapter absent from the status falls back
        // to NOT_SCANNED with 0 present pages and no expected count.
        val progressById = loaded.index.status.chapters.associateBy { it.chapterId }
        loaded.structure.chapters.map { chapter ->
            val progress = progressById[chapter.id]
            // Display labels of the first and last page joined by an en dash, for example "12–34".
            // With only one end known it is that single label, and with neither it is empty.
            val pages = listOfNotNull(
                chapter.firstPage?.let { PageLabels.display(it) },
                chapter.lastPage?.let { PageLabels.display(it) },
            ).joinToString("\u2013")
            // A section links to a page only if some present slot holds the same page key as the
            // section's first page. The isPresent and null checks run before the !! in the same
            // condition, so the !! is never reached when firstPage is null.
            val sections = ArrayList(chapter.sections.map { section ->
                val slot = pageMap.slots.firstOrNull { slot ->
                    slot.isPresent && section.firstPage != null && slot.page.key == section.firstPage!!.key
                }
                SectionRow(section.title, slot?.page?.key)
            })
            ContentsRow(
                chapter.id,
                chapter.number,
                chapter.title,
                pages,
                progress?.state ?: ChapterState.NOT_SCANNED,
                progress?.presentPages ?: 0,
                progress?.expectedPages,
                pageMap.firstPresentOf(chapter.id)?.page?.key,
                sections,
            )
        }
    }
    ContentsContent(title, rows, onBack, onOpenPage)
}

/**
 * Import controls. The heading switches between importing and updating depending on whether any
 * book is already listed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ImportSection(state: LibraryHomeState, reading: Reading) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            if (state.books.isEmpty()) "Import the book" else "Update the book",
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            "A newer pack replaces the book's pages and text; your bookmarks, notes and reading position stay. If an import is interrupted, the book stays as it was.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Both the file picker and every waiting-pack button are disabled while an import
            // runs, so a second import cannot be started from here.
            Button(onClick = reading.pickPack, enabled = !state.importing) { Text("Choose a book pack\u2026") }
            // One button is added for each name in state.waiting, and tapping it passes that name
            // to importWaiting.
            state.waiting.forEach { name ->
                OutlinedButton(onClick = { reading.importWaiting(name) }, enabled = !state.importing) {
                    Text("Import $name")
                }
            }
        }
        // The indeterminate bar and hint stay up for as long as state.importing is true.
        if (state.importing) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
            Text(
                "Importing\u2026 this can take a minute for a big book. You can keep the screen on this page.",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Stateless import status page. A null status shows a spinner, and the content revision line under
 * the title appears only when a revision is known.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImportStatusContent(title: String?, contentRevision: Int?, status: ImportStatus?, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(title ?: "Import status")
                        contentRevision?.let {
                            Text("Content revision $it", style = MaterialTheme.typography.labelMedium)
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        if (status == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            ImportStatusBody(status, padding)
        }
    }
}

// ImportStatusBody and ImportStatusCard moved from BookInfoScreensLambda3.kt; the list's items from
// data/db/DraftDaoImplExternalSyntheticLambda6.kt branch 14 and its rows from
// feature/simplified/ui/PointsColumnItemContent.kt branches 1-2.
/** Scaffold body: shows the import status card once the status has loaded. */
@Composable
private fun ImportStatusBody(status: ImportStatus?, padding: PaddingValues) {
    // The body stays empty if status is null.
    if (status != null) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { ImportStatusCard(status) }
            val nextBatch = status.nextBatch
            val warnings = status.warnings
            // Optional entries are added only when present. A status with no next batch and no
            // warnings goes straight from the card to the chapter list.
            if (nextBatch != null) {
                item { Text("Next to scan: $nextBatch", style = MaterialTheme.typography.bodyLarge) }
            }
            if (warnings.isNotEmpty()) {
                item { Text("Warnings", style = MaterialTheme.typography.titleMedium) }
                items(warnings) { warning -> Notice(NoticeKind.INFO, warning.message) }
            }
            item { Text("Chapters", style = MaterialTheme.typography.titleMedium) }
            val chapters = status.chapters
            // Chapter rows are keyed by chapterId, so the ids must be unique within the list.
            items(chapters, key = { it.chapterId }) { progress -> ChapterProgressRow(progress) }
        }
    }
}

/**
 * Summary card of import counts. Its bar shows placed pages over known pages, and the text lines
 * give scan, verification and OCR figures.
 */
@Composable
private fun ImportStatusCard(status: ImportStatus) {
    // Known pages of 0 gives an empty bar rather than a division by zero. For example, 150 placed
    // of 600 known gives 0.25.
    val progress = if (status.knownPages == 0) 0f else status.placedPages.toFloat() / status.knownPages.toFloat()
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.large)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        Text(
            "${status.placedPages} of ${status.knownPages} known pages imported; ${status.missingPages} not scanned yet.",
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            "${status.scannedPages} pages scanned in ${status.scanFiles} batch(es). Pages whose text has been checked: ${status.verifiedPages}.",
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            "Pages where OCR was unsure: ${status.lowConfidencePages}. Unchecked pages with medical numbers: ${status.pagesWithMedicalNumbers}.",
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Loads the book for documentKey the same way ContentsScreen does, and passes its title, revision
 * and import status to ImportStatusContent. Each of them stays null until the book has loaded.
 */
@Composable
fun ImportStatusScreen(documentKey: String, onBack: () -> Unit) {
    val repository = LocalAppContainer.current.library.repository
    val book by produceState<LoadedBook?>(null, documentKey) {
        loadContentsBook(repository, documentKey)
    }
    ImportStatusContent(
        book?.structure?.title,
        book?.structure?.contentRevision,
        book?.index?.status,
        onBack,
    )
}

/**
 * Home list, in this order: the last import's message, one card per book, the import section, then
 * the reading settings.
 */
@Composable
fun LibraryHomeContent(state: LibraryHomeState, reading: Reading) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The last import's result comes first: a success notice, or an error notice with a fixed
        // headline and the failure's text as its detail.
        when (val message = state.message) {
            is ImportMessage.Done -> item { Notice(NoticeKind.SUCCESS, message.text) }
            is ImportMessage.Failed -> item { Notice(NoticeKind.ERROR, "The book pack wasn't imported.", detail = message.text) }
            else -> {}
        }
        // Every card receives the same settings, so a settings change reaches all cards' Read
        // buttons.
        items(state.books) { card -> BookCardView(card, state.settings, reading) }
        item { ImportSection(state, reading) }
        item { SettingsSection(state.settings, reading) }
    }
}

/**
 * Entry point of the library home. It owns the view model, refreshes it on resume, runs the
 * document picker, and packs the navigation callbacks and model actions into a Reading.
 */
@Composable
fun LibraryHomeScreen(
    onOpenPage: (String, String?) -> Unit,
    onContents: (String) -> Unit,
    onSearch: (LibrarySearchDestination) -> Unit,
    onImportStatus: (String) -> Unit,
) {
    val contentResolver = LocalContext.current.contentResolver
    val container = LocalAppContainer.current
    // The factory lambda runs only when no model of this type is already stored for this owner, so
    // the captured library and content resolver come from the first composition.
    val model: LibraryHomeViewModel = viewModel { LibraryHomeViewModel(container.library, contentResolver) }
    val state by model.state.collectAsStateWithLifecycle()
    // refresh runs on every resume, including a return from another screen or app. There is
    // nothing to undo on pause, so onPauseOrDispose is empty.
    LifecycleResumeEffect(Unit) {
        model.refresh()
        onPauseOrDispose { }
    }
    // OpenDocument hands back null when the user cancels the picker, and that case starts no
    // import.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.importPack(uri)
    }
    // Remembered per launcher and model so the same lambda survives recomposition. It reads
    // model.state.value when tapped, not the composed state, so a tap arriving while an import
    // runs does not reopen the picker.
    val pickPack = remember(launcher, model) {
        { if (!model.state.value.importing) launcher.launch(arrayOf("*/*")) }
    }
    LibraryHomeContent(
        state,
        Reading(
            onOpenPage,
            onContents,
            onSearch,
            onImportStatus,
            pickPack,
            model::importWaiting,
            model::saveSettings,
        ),
    )
}

/**
 * Draws a titled list of tappable page links that all open pages in documentKey. Each row shows a
 * label and an optional one-line detail.
 */
@Composable
fun PageLinks(title: String, links: List<PageLink>, documentKey: String, reading: Reading) {
    if (links.isEmpty()) return
    Text(title, Modifier.padding(top = 6.dp), style = MaterialTheme.typography.titleSmall)
    for (link in links) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { reading.openPage(documentKey, link.pageKey) }
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 160dp minimum label width lines up the detail text across rows in the same list.
            Text(link.label, Modifier.widthIn(min = 160.dp), style = MaterialTheme.typography.bodyMedium)
            link.detail?.let { detail ->
                Text(
                    detail,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Reading settings controls. Each one saves a copy of the incoming settings with a single field
 * changed, so every other field keeps the value this composition was given.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SettingsSection(settings: ReadingSettings, reading: Reading) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Reading", style = MaterialTheme.typography.titleMedium)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Start at Chapter 1", style = MaterialTheme.typography.bodyLarge)
                Text(
                    "Opening the book skips the cover, contents and preface. They stay in the book: use Contents or Go to page.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Flipping the switch saves at once, and the switch itself follows
            // settings.startAtChapterOne as passed back in.
            Switch(
                checked = settings.startAtChapterOne,
                onCheckedChange = { reading.saveSettings(settings.copy(startAtChapterOne = it)) },
            )
        }
        Text("Page numbers shown first", style = MaterialTheme.typography.bodyLarge)
        // The two page-number chips each select a mode, so exactly one is marked when
        // pageNumberMode is one of these two values.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = settings.pageNumberMode == PageNumberMode.PRINTED,
                onClick = { reading.saveSettings(settings.copy(pageNumberMode = PageNumberMode.PRINTED)) },
                label = { Text("Printed page numbers") },
            )
            FilterChip(
                selected = settings.pageNumberMode == PageNumberMode.PDF,
                onClick = { reading.saveSettings(settings.copy(pageNumberMode = PageNumberMode.PDF)) },
                label = { Text("Page order in the scan") },
            )
        }
        Text("Page size", style = MaterialTheme.typography.bodyLarge)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip per FitMode entry, so adding an entry adds a chip. Its label is
            // the enum name in lower case.
            FitMode.entries.forEach { mode ->
                FilterChip(
                    selected = settings.fitMode == mode,
                    onClick = { reading.saveSettings(settings.copy(fitMode = mode)) },
                    label = { Text(mode.name.lowercase()) },
                )
            }
        }
    }
}

/**
 * Small pill for a TrustLabel, with its icon and container colours chosen by the label's kind.
 */
@Composable
fun TrustBadge(label: TrustLabel, modifier: Modifier = Modifier) {
    val colors = LocalGulaColors.current
    // The when has no else, so as an expression it must cover every TrustKind. EXAMPLE shares the
    // info look with UNCHECKED, and IMAGE_ONLY shares the warning look with UNSURE.
    val (icon, container, content) = when (label.kind) {
        TrustKind.CHECKED -> Triple(Icons.Filled.CheckCircle, colors.successContainer, colors.onSuccessContainer)
        TrustKind.UNCHECKED, TrustKind.EXAMPLE ->
            Triple(Icons.Filled.Info, colors.infoContainer, colors.onInfoContainer)
        TrustKind.UNSURE, TrustKind.IMAGE_ONLY ->
            Triple(Icons.Filled.Warning, colors.warningContainer, colors.onWarningContainer)
    }
    Row(
        modifier = modifier
            .background(container, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = content)
        Text(label.text, color = content, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Chooses one label per page by checking in a fixed order, and the first match wins: example,
 * unsupported draft, no extracted text, verified source, low confidence, otherwise plain OCR.
 */
fun trustLabelOf(page: BookPage): TrustLabel {
    val extraction = page.extraction
    val provenance = page.provenance
    if (trustLevel(provenance) == TrustLevel.EXAMPLE) {
        return TrustLabel(TrustKind.EXAMPLE, "Fictional example, not the textbook")
    }
    if (trustLevel(provenance) == TrustLevel.UNSUPPORTED_DRAFT) {
        return TrustLabel(TrustKind.UNSURE, "Text marked as wrong \u00b7 the picture is exact")
    }
    // This check comes before the verified one, so a verified page whose extraction confidence is
    // NONE is labelled image only. A null extraction skips both confidence checks.
    if (extraction?.confidence == ExtractionConfidence.NONE) {
        return TrustLabel(TrustKind.IMAGE_ONLY, "No text read: page image only")
    }
    if (trustLevel(provenance) == TrustLevel.VERIFIED_SOURCE) {
        return TrustLabel(TrustKind.CHECKED, "Text checked against the book")
    }
    // Low confidence is checked after verification, so a verified page with LOW confidence still
    // reads as checked.
    if (extraction?.confidence == ExtractionConfidence.LOW) {
        return TrustLabel(TrustKind.UNSURE, "Text may have OCR mistakes \u00b7 the picture is exact")
    }
    return TrustLabel(TrustKind.UNCHECKED, "Scanned page \u00b7 text read by OCR")
}
