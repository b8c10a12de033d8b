/*
 * Two suspend helpers act on a pending scroll request in the reader state: each jumps the list to
 * an item and then calls actions.onScrolled(). originalScrollRequest uses the block index as the
 * item index as it is. scrollRequest first shifts the index past any banner items shown above the
 * blocks.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.lazy.LazyListState
import app.gula.engine.simplified.ReadingMode

internal suspend fun originalScrollRequest(
    page: ReaderUiState,
    listState: LazyListState,
    actions: ReaderActions,
) {
    page.originalScrollTo?.let {
        listState.scrollToItem(index = it.blockIndex)
        // This is called only after scrollToItem has returned, and only when a request was
        // present.
        actions.onScrolled()
    }
}

internal suspend fun scrollRequest(
    page: ReaderUiState,
    listState: LazyListState,
    actions: ReaderActions,
) {
    page.scrollTo?.let { request ->
        // Optional banner items shown before the blocks shift block indices
        // to larger LazyColumn item indices.
        val itemIndex = if (request.blockIndex == 0) {
            // Block 0 goes to item 0, the very top of the list, so any banners stay in view.
            0
        } else {
            // Each visible banner counts as one item. With no text, the offset is 0.
            val fixedOffset = page.text?.let { txt ->
                val flags = listOf(
                    page.mode == ReadingMode.QUICK_REVIEW,
                    page.detached.isNotEmpty(),
                    txt.safetyCritical.isNotEmpty(),
                    txt.preservedTerms.isNotEmpty(),
                )
                flags.count { it }
            } ?: 0
            // For example, quick-review mode plus non-empty safetyCritical gives an offset of 2,
            // so block 5 scrolls to item 7.
            request.blockIndex + fixedOffset
        }
        listState.scrollToItem(itemIndex)
        actions.onScrolled()
    }
}
