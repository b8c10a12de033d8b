/*
 * Builds the reader's per-page pager content and the helpers that draw its page images and marks.
 * `ReaderPageContent` returns the lambda the pager calls for each index. It uses the loaded page
 * only when that index is the current one and its slot position still matches. In text mode that
 * page goes to `PageTextView`. Otherwise the page image is drawn with search and highlight marks,
 * which `marksForBoxes` turns from character ranges into word boxes, and an optional annotation
 * side panel sits beside it. `PageImageView` reports zoom so the pager can give up drags.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.gula.engine.library.TextLocator
import app.gula.feature.library.data.FitMode
import app.gula.feature.library.data.LoadedPage
import java.io.File

/**
 * Both editors write into `noteTarget`: a draft holds only a block, while an edit holds the
 * annotation id and its current note, with `null` notes becoming empty text.
 */
internal fun ReaderPageContent(
        state: ReaderUiState,
        noteTarget: MutableState<NoteTarget?>,
        actions: ReaderActions,
        annotationsVisible: State<Boolean>,
        pageSelected: MutableState<Boolean>
): @Composable PagerScope.(Int) -> Unit = { index ->
    val page = state.page?.takeIf { index == state.current && it.slot.position == state.slots[index].position }
    when {
        // Text mode needs a loaded page; without one the image branch runs and shows an empty box.
        state.textMode && page != null ->
            PageTextView(
                    page = page,
                    state = state,
                    showTools = annotationsVisible.value,
                    onDraft = { block -> noteTarget.value = NoteTarget(block, null, "") },
                    actions = actions,
                    onAction = { annotation -> noteTarget.value = NoteTarget(null, annotation.id, annotation.note.orEmpty()) },
            )
        else -> {
            // Width over height of the page image, so 1200×1600 gives 0.75; with no page or no
            // image the box falls back to 3:4.
            val aspect = page?.layout?.image?.let { it.width.toFloat() / it.height } ?: 3f / 4f
            val marks =
                    page?.let { pageAt ->
                        buildList {
                                    // Each marked search range adds boxes for the words it
                                    // overlaps in its block.
                                    for (m in state.marked) marksForBoxes(pageAt, this, m.block, m.start, m.end, MarkKind.SEARCH)
                                    // Destacamento: o trecho (âncora) de cada anotação destacada
                                    // volta a brilhar no texto, como realce de caneta.
                                    val blocks = pageAt.page.blocks.map { it.text }
                                    // A highlight without a quote, or whose quote is not found in
                                    // this page's blocks, adds no marks.
                                    for (ann in state.annotations.filter { it.highlight }) {
                                        val loc = ann.quote ?: continue
                                        val match = TextLocator.locate(blocks, loc) ?: continue
                                        // Each matched span lights its whole block, from 0 to the
                                        // block's length, not just the quoted words.
                                        for (span in match.spans) marksForBoxes(
                                            pageAt, this, span.block, 0, blocks[span.block].length, MarkKind.HIGHLIGHT,
                                        )
                                    }
                                }
                    }.orEmpty()
            // Página + painel de anotações lado a lado.
            Row(Modifier.fillMaxSize()) {
                PageImageView(
                        image = page?.image,
                        aspectRatio = aspect,
                        marks = marks,
                        fitMode = state.settings.fitMode,
                        onSelectionChange = remember { { pageSelected.value = it } },
                        modifier = Modifier.weight(1f),
                )
                // The side panel needs a loaded page, visible annotations and at least one
                // annotation; otherwise the image takes the whole row.
                if (page != null && annotationsVisible.value && state.annotations.isNotEmpty()) {
                    PageSidePanel(
                            page = page,
                            state = state,
                            actions = actions,
                            onEdit = { annotation -> noteTarget.value = NoteTarget(null, annotation.id, annotation.note.orEmpty()) },
                    )
                }
            }
        }
    }
}

// Adds a mark for every word of the block that overlaps the character range [start, end).
fun marksForBoxes(page: LoadedPage, marks: MutableList<PageMark>, block: Int, start: Int, end: Int, kind: MarkKind) {
    // An out-of-range block index adds nothing.
    val words = page.layout.blocks.getOrNull(block)?.words ?: return
    // A word counts when its range [it[0], it[1]) overlaps [start, end). With start 8 and end 12,
    // a word at 5–9 is kept, but a word at 12–15 is not, because 12 < 12 fails.
    words.filter { it[0] < end && it[1] > start }.forEach {
        // Box coordinates are stored scaled by 10,000, so 2500 becomes 0.25.
        marks.add(PageMark(it[2] / 10_000f, it[3] / 10_000f, it[4] / 10_000f, it[5] / 10_000f, kind))
    }
}

// Moved from LibrarySearchScreen.kt: the page image with its marks, for the image-mode pager.
@Composable
fun MarksOverlay(marks: List<PageMark>) {
    // With no marks, no canvas is added.
    if (marks.isEmpty()) return
    // Both colours are translucent so the page text shows through the marks.
    val highlight = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.35f)
    val search = MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f)
    Canvas(Modifier.fillMaxSize()) { drawPageMarks(marks, search, highlight) }
}

/**
 * The page image of [image] in a box of [aspectRatio] with its marks, zoomed and panned by
 * [PageViewBoxContent]; [onSelectionChange] hears whether the page is zoomed in, so the pager
 * leaves the drag to the page. No file, nothing drawn.
 */
@Composable
fun PageImageView(
    image: File?,
    aspectRatio: Float,
    marks: List<PageMark>,
    fitMode: FitMode,
    onSelectionChange: (Boolean) -> Unit,
    modifier: Modifier,
) {
    BoxWithConstraints(
        modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerLowest, RectangleShape),
    ) {
        // Any zoom above 1 reports true; at 1 or below it reports false.
        image?.let { file -> PageViewBoxContent(file, aspectRatio, marks, fitMode) { scale -> onSelectionChange(scale > 1f) } }
    }
}
