/*
 * Renders one cell of the home draft grid by looking up the draft at the given index and passing
 * it to DraftCard, with every card callback bound to that draft. Open and duplicate pass only the
 * draft's id, while export and rename pass the whole draft. Delete does not remove anything here;
 * it only stores the draft in pendingDelete, so deletion waits for whatever reads that state.
 */
package app.gula.ui.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.gula.data.db.Draft
import app.gula.data.db.DraftStatus

internal class DraftGridItem(
    private val items: List<Draft>,
    private val now: Long,
    private val onOpen: (String) -> Unit,
    private val onDuplicate: (String) -> Unit,
    private val onSetStatus: (String, DraftStatus) -> Unit,
    private val pendingDelete: MutableState<Draft?>,
    private val onExport: (Draft) -> Unit,
    private val onRename: (Draft) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must fall within items, so the grid's item count has to match this list.
        val draft = items[index]
        DraftCard(
            draft = draft,
            nowMs = now,
            onClick = { onOpen(draft.id) },
            onDuplicate = {
                onDuplicate(draft.id)
            },
            onToggleComplete = {
                onSetStatus(
                    draft.id,
                    if (draft.status == DraftStatus.COMPLETED) {
                        // A COMPLETED draft goes back to DRAFT; any other status, DRAFT included,
                        // becomes COMPLETED.
                        DraftStatus.DRAFT
                    } else {
                        DraftStatus.COMPLETED
                    },
                )
            },
            onDelete = { pendingDelete.value = draft },
            onExport = { onExport(draft) },
            onRename = { onRename(draft) },
        )
    }
}
