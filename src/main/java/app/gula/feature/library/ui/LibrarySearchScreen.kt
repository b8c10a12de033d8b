/*
 * Draws the in-book search screen. LibrarySearchScreen gets a ViewModel for its destination,
 * collects its state and wraps the model's functions and the caller's callbacks into
 * SearchActions. It hands them to LibrarySearchContent, which draws only from that state.
 * LibrarySearchContent shows the query field, one chip per search mode, an optional whole-book
 * switch, the result rows and a notice when a finished search found nothing. ResultView draws one
 * row, with its place in the book, the snippet with its matches marked, a line explaining synonym
 * or related matches, and a trust badge when there is one.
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
import app.gula.engine.assessment.Reading
import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.TextLocation
import app.gula.engine.contracts.ExtractionConfidence
import app.gula.engine.contracts.TrustLevel
import app.gula.trustLevel
import app.gula.engine.library.ChapterProgress
import app.gula.engine.library.ChapterState
import app.gula.engine.library.ImportStatus
import app.gula.engine.library.PageLabels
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
 * Holds no state of its own: every value comes from state and every user action goes out through
 * actions. inChapter decides only whether the whole-book switch row is added.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun LibrarySearchContent(state: SearchUiState, actions: SearchActions, inChapter: Boolean) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    OutlinedTextField(
                        value = state.query,
                        onValueChange = actions.query,
                        singleLine = true,
                        placeholder = { Text("Search the book") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                },
                navigationIcon = {
                    IconButton(onClick = actions.back) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // There is one chip for each SearchMode entry, in declaration order, labelled
                    // with the lowercased entry name. Tapping a chip only calls actions.mode, so
                    // the selection moves when the new state arrives with a different mode.
                    SearchMode.entries.forEach { mode ->
                        FilterChip(
                            selected = state.mode == mode,
                            onClick = { actions.mode(mode) },
                            label = { Text(mode.name.lowercase()) },
                        )
                    }
                }
            }
            // The whole-book switch only appears when search was opened from a chapter. A
            // book-wide search has nothing to widen.
            if (inChapter) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Search the whole book", Modifier.weight(1f))
                        // The switch shows state.wholeBook and reports each toggle to
                        // actions.wholeBook. It does not flip itself, so it changes position only
                        // once the model's state changes.
                        Switch(checked = state.wholeBook, onCheckedChange = actions.wholeBook)
                    }
                }
            }
            // No key is given, so rows are identified by their position in the list. Each row gets
            // the same actions, so a tap opens that row through actions.open.
            items(state.results) { row -> ResultView(row, actions) }
            // Moved from LibrarySearchScreenKt$$ExternalSyntheticLambda11 branch 0.
            if (state.done && state.results.isEmpty()) {
                // Shown only when done is true and there are no results, so an empty list while
                // the search is still running shows no notice.
                item {
                    // The detail is null when missingPages is zero or less, which leaves only the
                    // main line. With missingPages = 12 it reads "12 pages of the book aren't
                    // scanned yet, so it may be on one of those."
                    Notice(NoticeKind.INFO, "Nothing found in the imported pages.", detail = state.missingPages.takeIf { it > 0 }
                        ?.let { "$it pages of the book aren't scanned yet, so it may be on one of those." })
                }
            }
        }
    }
}

/**
 * Connects a search destination to its LibrarySearchViewModel and renders LibrarySearchContent
 * with the model's state. It does the wiring and none of the drawing.
 */
@Composable
fun LibrarySearchScreen(
    destination: LibrarySearchDestination,
    onBack: () -> Unit,
    onOpenPage: (String, TextLocation?) -> Unit,
) {
    // A null chapterId means the search covers the book. That becomes the inChapter flag passed at
    // the end, which hides the whole-book switch.
    val chapterId = destination.chapterId
    val container = LocalAppContainer.current
    // The key includes both the document and the chapter, so each search destination gets its own
    // ViewModel and state. Without it, every destination in the same store would share one model.
    val model: LibrarySearchViewModel = viewModel(key = "search-${destination.documentKey}-$chapterId") {
        LibrarySearchViewModel(container.library.repository, destination)
    }
    // Collected with the lifecycle, so state updates are not collected while the screen is below
    // the started state.
    val state by model.state.collectAsStateWithLifecycle()
    // This is rebuilt only when onOpenPage changes, so SearchActions gets a stable callback.
    val open = remember(onOpenPage) {
        { row: ResultRow -> onOpenPage(row.pageKey, row.quote) }
    }
    // query, mode and wholeBook are passed as method references, so input goes straight to the
    // model. Back and opening a result go to the caller.
    LibrarySearchContent(
        state,
        SearchActions(onBack, model::query, model::mode, model::wholeBook, open),
        chapterId != null,
    )
}

/**
 * Draws one result as a tappable card. It shows where the result was found, the chapter and
 * section trail, the snippet with matches emphasised, an explanation for synonym or related
 * matches and an optional trust badge.
 */
@Composable
fun ResultView(row: ResultRow, actions: SearchActions) {
    // Read here because buildAnnotatedString's builder is not composable and cannot read
    // MaterialTheme itself.
    val highlight = MaterialTheme.colorScheme.tertiaryContainer
    // clickable comes before padding, so the whole card, padding included, takes the tap and
    // passes this row to actions.open.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium)
            .clickable { actions.open(row) }
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row {
            Text(row.where, style = MaterialTheme.typography.labelLarge)
            // A null chapter or section is dropped and the rest are joined with a single
            // right-pointing angle quotation mark. Chapter "Cells" with section "Membranes" gives
            // "  Cells › Membranes", and when both are null only the two spaces remain. maxLines
            // cuts a long trail to one line.
            Text(
                "  " + listOfNotNull(row.chapter, row.section).joinToString(" \u203a "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // Kept in a local so the bounds check and the appended text use the same string.
        val snippet = row.snippet
        Text(
            buildAnnotatedString {
                append(snippet)
                // The ranges are inclusive but addStyle takes an exclusive end, hence the +1. For
                // example, range 4..7 styles characters 4 through 7 and passes end 8.
                for (range in row.highlights) {
                    // Ranges that fall outside the snippet are skipped.
                    if (range.first >= 0 && range.last < snippet.length) {
                        // Each range inside the snippet gets semibold weight on the tertiary
                        // container colour. Overlapping ranges are simply styled twice.
                        addStyle(
                            SpanStyle(fontWeight = FontWeight.SemiBold, background = highlight),
                            range.first,
                            range.last + 1,
                        )
                    }
                }
            },
            style = MaterialTheme.typography.bodyMedium,
        )
        // Other match kinds get no explanatory line.
        when (row.kind) {
            // joinToString with no arguments separates the matched words with a comma and a space,
            // for example "Matched a word with the same meaning: large, big".
            MatchKind.SYNONYM -> Text(
                "Matched a word with the same meaning: " + row.matched.joinToString(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            // Laid out like the synonym line. Only the wording differs, telling the reader the
            // match is a related topic and not the query's own words.
            MatchKind.RELATED -> Text(
                "Related topic, not your exact words: " + row.matched.joinToString(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            else -> {}
        }
        // Results without a trust label show no badge.
        row.trust?.let { TrustBadge(it) }
    }
}
