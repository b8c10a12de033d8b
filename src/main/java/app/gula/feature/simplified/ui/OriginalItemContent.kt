/*
 * Renders one block of the original text for each lazy-list index, picking one of two layouts from
 * the stored variant byte. Each call reads the block at the given index from the shared items
 * list. It draws a page header row only for a block flagged as first on its page, then the block
 * text, styled as a heading or as body text. The header compares the block's trust with the
 * document-level trust held in the original state.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.contracts.BlockKind

// Variant 0 moved to OriginalBlockView in Labels.kt.
/**
 * Composable items for the original-text `LazyColumn`.
 *
 * [variant] 0 renders the compact layout; any other value renders the width-capped
 * layout with a padded page header and larger text styles.
 */
internal class OriginalItemContent(
    private val items: ArrayList<OriginalBlockState>,
    private val original: OriginalState,
    private val variant: Byte,
) {
    /**
     * The scope parameter is never read here. The index must fall within the items list, or the
     * ArrayList lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Only the value 0 selects the compact branch; for example, variant 1 and variant -1 both
        // fall through to the else branch.
        when (variant.toInt()) {
            0 -> {
                val block: OriginalBlockState = items[index]
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The header is drawn only when the block is flagged as first on its page; any
                    // other block shows its text alone.
                    if (block.firstOnPage) {
                        Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(space = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(text = "Page ${block.pageLabel}", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary)
                            // A page whose own trust tier differs from the document's
                            // trust gets a per-page flag.
                            if (block.trust != (original as OriginalState.Loaded).trust) OriginalTrustLabel(block.trust)
                        }
                    }
                    // HEADING blocks get the title style, and every other kind gets the body
                    // style.
                    Text(text = block.text, style = when {
                        block.kind == BlockKind.HEADING -> MaterialTheme.typography.titleMedium
                        else -> MaterialTheme.typography.bodyMedium
                    })
                }
            }
            else -> {
                val block: OriginalBlockState = items[index]
                // widthIn sets only a maximum, so containers narrower than 900 dp are unaffected
                // while wider ones stop stretching the text.
                Column(modifier = Modifier.widthIn(max = 900.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    if (block.firstOnPage) {
                        // The 8 dp above and 4 dp below set page headers apart from the previous
                        // page's text, unlike the unpadded compact header.
                        Row(modifier = Modifier.padding(top = 8.dp, bottom = 4.dp), horizontalArrangement = Arrangement.spacedBy(space = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(text = "Page ${block.pageLabel}", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary)
                            // A page whose own trust tier differs from the document's
                            // trust gets a per-page flag.
                            if (block.trust != (original as OriginalState.Loaded).trust) OriginalTrustLabel(block.trust)
                        }
                    }
                    Text(text = block.text, style = when {
                        // This is the same heading test as the compact branch, one size step
                        // larger.
                        block.kind == BlockKind.HEADING -> MaterialTheme.typography.titleLarge
                        else -> MaterialTheme.typography.bodyLarge
                    })
                }
            }
        }
    }
}
