/*
 * Builds the composable row for one text block of a page. It turns the entries of
 * ReaderUiState.marked that belong to this block into background spans and picks a typography from
 * the block kind. It then draws the text inside a full-width band, which uses the highlight colour
 * when the block's index is in the highlighted set and the surface colour otherwise.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.TextBlock

// One item per text block of the page. The block's marked spans get the search
// background; tapping the block hands its index to menuFor.
class PageTextItems(
    private val items: List<TextBlock>,
    private val state: ReaderUiState,
    private val highlighted: Set<Int>,
    private val highlight: Color,
    private val menuFor: MutableState<Int?>,
    private val search: Color,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be inside items; ReaderPageItems passes indices below blocks.size, the
        // same list given here.
        val block = items[index]
        val marks =
            state.marked.filter { it.block == index }.map { m ->
                val len = block.text.length
                // Clamping keeps each span within the text. For example, with text length 10, a
                // mark from 8 to 15 becomes 8 to 10, and a mark starting at 12 collapses to 10 to
                // 10.
                val start = m.start.coerceIn(0, len)
                val end = m.end.coerceIn(0, len)
                AnnotatedString.Range(
                    item =
                        androidx.compose.ui.text.SpanStyle(background = search),
                    start = start,
                    end = end,
                )
            }
        val styled = buildAnnotatedString {
            append(block.text)
            marks.forEach { addStyle(it.item, it.start, it.end) }
        }
        val style =
            when (block.kind) {
                BlockKind.HEADING -> MaterialTheme.typography.titleLarge
                BlockKind.CAPTION -> MaterialTheme.typography.bodySmall
                else -> MaterialTheme.typography.bodyLarge
            }
        // Blocks in the highlighted set get the highlight background.
        val band = if (index in highlighted) highlight else MaterialTheme.colorScheme.surface
        // Padding comes after background and clickable, so both the coloured band and the tap area
        // include the 6dp inset around the text.
        Column(
            modifier = Modifier.fillMaxWidth().background(band, MaterialTheme.shapes.small).clickable {
                menuFor.value = index
            }.padding(6.dp),
        ) {
            Text(styled, style = style)
        }
    }
}
