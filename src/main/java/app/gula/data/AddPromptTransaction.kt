/*
 * Records a prompt event for an attempt by reading the repository's clock once, inserting the
 * event after the attempt's latest message, and then updating the attempt with that same time.
 */
package app.gula.data

import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.GulaDatabase

/** Appends a prompt event and touches the attempt with the current time. */
internal suspend fun addPromptTransaction(
    db: GulaDatabase,
    repository: AssessmentRepository,
    attemptId: String,
    kind: AssessmentEventKind,
    step: Int?,
) {
    val dao = db.assessmentDao()
    val now = repository.now()
    // The event is anchored after the latest saved message rather than at a chosen step, and
    // replay later uses this value to place the prompt among the messages.
    val eventSeq = dao.lastMessageSeq(attemptId)
    dao.insertEvent(
        AssessmentEventRow(
            attemptId = attemptId,
            kind = kind,
            afterSeq = eventSeq,
            step = step,
            componentId = null,
            messageSeq = null,
            createdAt = now,
        ),
    )
    dao.touch(now, attemptId)
}
