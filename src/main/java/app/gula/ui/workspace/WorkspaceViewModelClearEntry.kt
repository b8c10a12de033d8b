/*
 * Performs one of four actions on a single key, chosen by classId: blanking its entry, posting a
 * notes message, or passing the key to UndoDecision to clear a decision or delete entries.
 */
package app.gula.ui.workspace

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class WorkspaceViewModelClearEntry(
    val model: WorkspaceViewModel,
    private val key: String,
    private val classId: Byte
) {

    suspend fun invokeSuspend() {
        // Any classId other than 0, 1 or 2 falls through to the last branch, which deletes
        // entries.
        when (classId.toInt()) {
            0 -> {
                model.writeEntry(key, "")
            }
            1 -> {

                model._events.send(WorkspaceEvent.Message("Added “$key” to your notes."))
            }
            2 -> {

                // NonCancellable lets the clear run to completion even if the calling coroutine is
                // cancelled partway through.
                withContext(NonCancellable) {
                    UndoDecision(model, key).clearDecision()
                }
            }
            else -> {

                // The same guard applies here, for the entries under the key prefix.
                withContext(NonCancellable) {
                    UndoDecision(model, key).deleteEntries()
                }
            }
        }
    }
}
