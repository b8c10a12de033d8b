package app.gula.feature.library.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.gula.feature.library.data.LoadedPage

// One page as a vertical list: a header item, a placeholder item when the page
// has no blocks, then one item per text block.
class ReaderPageItems(
    private val page: LoadedPage,
    private val state: ReaderUiState,
    private val highlighted: Set<Int>,
    private val highlight: Color,
    private val menuFor: MutableState<Int?>,
    private val search: Color,
) : Function1<LazyListScope, Unit> {
    override fun invoke(content: LazyListScope) {
        content.item { ReaderPageHeading(page) }
        // With no blocks, the page shows the heading plus a placeholder, and the following items
        // call adds nothing because count is 0.
        if (page.page.blocks.isEmpty()) content.item { PlaceholderPage() }
        val blocks = page.page.blocks
        // The item index is the block's position in the page, which is what marks and the
        // highlighted set are keyed by.
        content.items(
            count = blocks.size,
            itemContent = { PageTextItems(blocks, state, highlighted, highlight, menuFor, search)(this, it) },
        )
    }
}
