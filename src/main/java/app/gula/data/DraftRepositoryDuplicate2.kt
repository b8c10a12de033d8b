/*
 * Records a message on an in-progress assessment attempt: the attempt is checked, the new row gets
 * the next sequence number from the message count, and the attempt is touched with the same
 * timestamp.
 */
package app.gula.data

import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.AttemptStatus
import app.gula.data.db.Decision
import app.gula.data.db.Draft
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.db.MessageSource
import app.gula.data.db.StructuredEntry
import java.util.UUID

// ======== Duplicate ========

// ======== Messages ========

/** Appends a message and touches the attempt. Returns the new
 *  index, or null if the attempt isn't in progress. */
suspend fun AssessmentRepository.appendMessage(
    attemptId: String,
    text: String,
    source: MessageSource,
    heardText: String?,
): Int? {
    val db = database()
    // An unknown attempt id also yields null, so callers cannot tell it apart from a finished
    // attempt.
    val attempt = db.assessmentDao().getAttempt(attemptId) ?: return null
    if (attempt.status != AttemptStatus.IN_PROGRESS) return null
    // Numbering starts at 1: with three stored messages the new row gets seq 4.
    val idx = db.assessmentDao().countMessages(attemptId) + 1
    val now = now()
    db.assessmentDao().insertMessage(
        AssessmentMessageRow(
            attemptId = attemptId,
            seq = idx,
            text = text,
            source = source,
            heardText = heardText,
            createdAt = now,
        )
    )
    db.assessmentDao().touch(now, attemptId)
    return idx
}
