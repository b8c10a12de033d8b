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
        // classId 0 launches ReaderContentJob with 1, and any other value launches it with 2, both
        // on the given scope.
        when (classId) {
            0.toByte() -> scope.launch(
                block = ReaderContentJob(1, pagerState, state)
            )
            else -> scope.launch(
                block = ReaderContentJob(2, pagerState, state)
            )
        }
    }
}
