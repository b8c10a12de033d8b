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
suspend fun AssessmentRepository.createAssessmentAttempt(
    database: GulaDatabase,
    mode: AssessmentMode,
    sheet: AssessmentSheet,
): AssessmentAttempt {
    val now = now()
    // Numbered after the highest number read before the insert: with attempts 1 to 3 stored,
    // this one is 4.
    val attempt =
        AssessmentAttempt(
            id = UUID.randomUUID().toString(),
            sequence = database.assessmentDao().maxSequence() + 1,
            mode = mode,
            rubricId = sheet.id,
            status = AttemptStatus.IN_PROGRESS,
            startedAt = now,
            finishedAt = null,
            updatedAt = now,
        )
    database.assessmentDao().insert(attempt)
    return attempt
}
