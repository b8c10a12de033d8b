/*
 * A restart callback for the reader's panes: when invoked with the composer, it recomposes the
 * simplified or the original pane from the captured state, actions and LazyListState. Each pane
 * receives the list state held here.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Restarts the simplified pane (cases 0 and 1) or the original pane. */
class ReaderPaneContent(
    @JvmField val state: ReaderUiState,
    @JvmField val listState: LazyListState,
    @JvmField val actions: ReaderActions,
    changed: Int,
    @JvmField val kind: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as GapComposer
        // Any kind other than 0 or 1 selects the original pane; kinds 0 and 1 make the same call.
        when (kind.toInt()) {
            0 -> {
                LabelsKt.SimplifiedPane(state, listState, actions, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            1 -> {
                LabelsKt.SimplifiedPane(state, listState, actions, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            else -> {
                LabelsKt.OriginalPane(state, listState, actions, composer, Updater.updateChangedFlags(9))
                return Unit
            }
        }
    }
}
