package app.gula.data

import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.GulaDatabase

/** Appends a correction event (grant/deny) and touches the attempt with the current time. */
internal suspend fun addCorrectionTransaction(
    db: GulaDatabase,
    repository: AssessmentRepository,
    attemptId: String,
    kind: AssessmentEventKind,
    componentId: String,
    messageSeq: Int,
) {
    val dao = db.assessmentDao()
    // One timestamp serves both the event row and the attempt touch, so the two always match.
    val now = repository.now()
    // afterSeq holds the latest message of the attempt (the help came after it), not messageSeq.
    val eventSeq = dao.lastMessageSeq(attemptId)
    dao.insertEvent(
        AssessmentEventRow(
            attemptId = attemptId,
            kind = kind,
            afterSeq = eventSeq,
            step = null,
            componentId = componentId,
            messageSeq = messageSeq,
            createdAt = now,
        ),
    )
    dao.touch(now, attemptId)
}
