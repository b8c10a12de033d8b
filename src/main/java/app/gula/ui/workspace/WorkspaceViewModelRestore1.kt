/*
 * Restores a stored revision into its field's editor inside a database transaction and reports
 * success or failure as a message.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.room.withTransaction
import app.gula.data.restoreRevision
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal fun WorkspaceViewModel.restore(revisionId: Long) {
    scope.launch {
        // Pending edits are saved first, so they are persisted before the revision replaces them.
        saveBothNow()
        // Any failure while restoring becomes null and shows the failure message.
        val revision = runCatching {
            val db = repository.database()
            db.withTransaction { restoreRevision(db, revisionId, repository) }
        }.getOrNull()
        if (revision == null) {
            _events.send(WorkspaceEvent.Message("That version could not be restored."))
            return@launch
        }
        // lastSaved records the restored content for that field under the write lock before the
        // editor text changes.
        writeMutex.withLock { lastSaved[revision.field] = revision.content }
        editor(revision.field).setTextAndPlaceCursorAtEnd(revision.content)
        _events.send(WorkspaceEvent.Message("Version restored. The previous text was kept in history."))
    }
}
