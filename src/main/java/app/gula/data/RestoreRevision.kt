package app.gula.data

import app.gula.data.db.DraftField
import app.gula.data.db.GulaDatabase
import app.gula.data.db.Revision
import app.gula.data.db.RevisionReason

/**
 * Restore a revision's content into the live draft, taking a `before-restore`
 * snapshot of whatever was there first.
 *
 * No-op (returns null) if either the revision or the draft itself can't be
 * loaded. Nothing is written when the draft already holds the revision's
 * content. Otherwise returns the restored revision.
 */
suspend fun restoreRevision(
    database: GulaDatabase,
    revisionId: Long,
    repository: DraftRepository,
): Revision? {
    val revision = database.revisionDao().getById(revisionId) ?: return null
    val draft = database.draftDao().get(revision.draftId) ?: return null

    // The revision's field picks which draft column is compared and overwritten.
    val currentContent = when (revision.field) {
        DraftField.NOTES -> draft.notesText
        DraftField.PCR -> draft.pcrText
    }

    // Equal content writes neither a snapshot nor an update, so repeated restores add no
    // revisions.
    if (currentContent != revision.content) {
        // Runs before the update. Swapped, it would capture the restored content instead of what
        // it replaced.
        repository.snapshot(
            db = database,
            draftId = draft.id,
            field = revision.field,
            text = currentContent,
            reason = RevisionReason.BEFORE_RESTORE,
        )
        val now = repository.now()
        when (revision.field) {
            DraftField.NOTES -> database.draftDao()
                .updateNotesText(draft.id, revision.content, now)
            DraftField.PCR -> database.draftDao()
                .updatePcrText(draft.id, revision.content, now)
        }
    }

    // Returned even when nothing was written.
    return revision
}
