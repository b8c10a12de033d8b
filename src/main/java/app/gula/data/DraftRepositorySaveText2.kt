package app.gula.data

import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.DraftField
import app.gula.data.db.GulaDatabase
import app.gula.data.db.RevisionReason
import app.gula.engine.assessment.AssessmentSheet

import java.util.UUID

/**
 * Writes one text field. The write is unconditional; when a row was updated, the new text is
 * snapshotted as an autosave revision.
 */
suspend fun DraftRepository.saveTextField(
    database: GulaDatabase,
    draftId: String,
    field: DraftField,
    text: String,
) {
    val now = now()
    val updated =
        when (field) {
            // The when is exhaustive over DraftField, so a new field will not compile until it
            // gets an update call here.
            DraftField.NOTES -> database.draftDao().updateNotesText(draftId, text, now)
            DraftField.PCR -> database.draftDao().updatePcrText(draftId, text, now)
        }
    // No row was updated: the draft is gone, so there is nothing to snapshot.
    if (updated <= 0) return
    // The snapshot records the text just written, not a value read back from the database.
    snapshot(database, draftId, field, text, RevisionReason.AUTOSAVE)
}

/**
 * Opens a new assessment attempt in progress, numbered after the existing attempts, and returns
 * it.
 */
suspend fun DraftRepository.createAssessmentAttempt(
    database: GulaDatabase,
    mode: AssessmentMode,
    sheet: AssessmentSheet,
): AssessmentAttempt {
    val now = now()
    // Numbered from the count read before the insert: with 3 attempts stored, this one is 4.
    val attempt =
        AssessmentAttempt(
            attemptId = UUID.randomUUID().toString(),
            attemptNumber = database.assessmentDao().attemptCount() + 1,
            mode = mode,
            sheetId = sheet.id,
            status = AttemptStatus.IN_PROGRESS,
            startedAtEpochMillis = now,
            completedAtEpochMillis = null,
            updatedAtEpochMillis = now,
        )
    database.assessmentDao().insert(attempt)
    return attempt
}
