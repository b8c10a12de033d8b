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
