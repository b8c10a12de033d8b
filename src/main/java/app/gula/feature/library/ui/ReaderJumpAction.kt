package app.gula.feature.library.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReaderJumpAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val state: ReaderUiState,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke(
    ) {
        // classId 0 launches ReaderPageScroller with 1, and any other value launches it with 2, both
        // on the given scope.
        when (classId) {
            0.toByte() -> scope.launch(
                block = ReaderPageScroller(state, pagerState, 1)
            )
            else -> scope.launch(
                block = ReaderPageScroller(state, pagerState, 2)
            )
        }
    }
}
