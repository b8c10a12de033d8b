/*
 * Draws the reader's bottom bar. It has previous and next buttons that step the pager through
 * `pageStepAction`, and a position label that opens the "more" sheet. A notes counter opens the
 * annotations panel. Button enabling and the label both come from `state.current` and
 * `state.slots`.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.library.PageSlot
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ReaderBottomBar(
        state: ReaderUiState,
        pagerState: PagerState,
        scope: CoroutineScope,
        moreOpen: MutableState<Boolean>,
        slot: PageSlot?,
        annotationsOpen: MutableState<Boolean>
) {
    Surface(color = MaterialTheme.colorScheme.surface) {
        Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The handler is remembered per scope, pager and state, so a new state builds a new
            // handler. Stepping back is disabled on the first slot.
            IconButton(
                    onClick = remember(scope, pagerState, state) { pageStepAction(scope, pagerState, state, false) },
                    enabled = state.current > 0
            ) { PageViewIcon(Icons.Filled.ChevronLeft, MaterialTheme.colorScheme.onSurface) }
            // Tapping the position label sets `moreOpen` to true, opening the "more" sheet.
            TextButton(onClick = remember(moreOpen) { { moreOpen.value = true } }) {
                // current is zero-based but shown one-based. A slot with spreadRight adds that
                // index, one-based, after the current one: current 4 of 20 slots with spreadRight 5
                // reads "5–6 / 20".
                Text(
                        "${state.current + 1}${slot?.spreadRight?.let { "–${it + 1}" } ?: ""} / ${state.slots.size}",
                        color = MaterialTheme.colorScheme.onSurface
                )
            }
            // Disabled on the last slot; with no slots `lastIndex` is -1, so it stays disabled.
            IconButton(
                    onClick = remember(scope, pagerState, state) { pageStepAction(scope, pagerState, state, true) },
                    enabled = state.current < state.slots.lastIndex
            ) { PageViewIcon(Icons.Filled.ChevronRight, MaterialTheme.colorScheme.onSurface) }
            // The weighted spacer pushes the notes button to the far end of the row.
            Box(Modifier.weight(1f))
            // The button is omitted entirely when there are no annotations.
            if (state.annotations.isNotEmpty()) {
                TextButton(onClick = remember { { annotationsOpen.value = true } }) {
                    // Shows the annotation count, so three annotations read "3 nota(s)".
                    Text("${state.annotations.size} nota(s)", color = MaterialTheme.colorScheme.onSurface)
                }
            }
            // The trust badge moved to ReaderScreen.kt's ReaderContent.
        }
    }
}
