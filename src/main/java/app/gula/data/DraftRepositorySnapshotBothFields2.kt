package app.gula.data

import app.gula.data.db.DraftField
import app.gula.data.db.GulaDatabase
import app.gula.data.db.RevisionReason

/**
 * Snapshots both text fields of the draft. Returns whether anything was snapshotted; false when
 * the draft is gone.
 */
suspend fun DraftRepository.snapshotBothFields(
    database: GulaDatabase,
    draftId: String,
    reason: RevisionReason,
): Boolean {
    val draft = database.draftDao().get(draftId) ?: return false
    // Both snapshots run before the results are combined, so a true for notes never skips PCR.
    val notes = snapshot(database, draftId, DraftField.NOTES, draft.notesText, reason)
    val pcr = snapshot(database, draftId, DraftField.PCR, draft.pcrText, reason)
    return notes || pcr
}
