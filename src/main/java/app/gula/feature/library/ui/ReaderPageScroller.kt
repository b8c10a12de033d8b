package app.gula.feature.library.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

// Pager moves: mode 0 brings the pager to the current page if it is elsewhere,
// mode 1 animates one page back, any other mode one page forward.
class ReaderPageScroller(
    private val state: ReaderUiState,
    private val pager: PagerState,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            // Mode 0 does nothing without slots or when the pager already shows the current page.
            0 -> if (state.slots.isNotEmpty() && pager.currentPage != state.current) pager.scrollToPage(state.current)
            // Moves count from state.current, not the pager's page: current 3 goes to 2 back, 4
            // forward.
            1 -> pager.animateScrollToPage(state.current - 1)
            else -> pager.animateScrollToPage(state.current + 1)
        }
    }
}
