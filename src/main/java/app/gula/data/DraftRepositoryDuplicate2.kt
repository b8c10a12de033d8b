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

suspend fun DraftRepository.duplicate(id: String): Draft? {
    val source = db.draftDao().get(id) ?: return null
    val kind = source.kind
    // The label is one more than the number of drafts of this kind, so four existing CALL drafts
    // give seq 5 and the title "Call 005".
    val seq = db.draftDao().countByKind(kind) + 1
    val now = now()
    // The clone always starts as DRAFT, whatever the source's status.
    val new = Draft(
        id = UUID.randomUUID().toString(),
        label = seq,
        title = when (kind) {
            DraftKind.CALL -> "Call %03d".format(seq)
            DraftKind.PRACTICE -> "Practice %03d".format(seq)
        },
        kind = kind,
        status = DraftStatus.DRAFT,
        notesText = source.notesText,
        pcrText = source.pcrText,
        createdAt = now,
        updatedAt = now,
    )
    // The clone row is inserted before its decisions and entries, which refer to new.id.
    db.draftDao().insert(new)
    // Copy decisions so the clone opens with the same answers.
    db.decisionDao().getByDraft(id).forEach {
        db.decisionDao().insert(
            Decision(draftId = new.id, itemKey = it.itemKey, choice = it.choice, updatedAt = now)
        )
    }
    db.structuredEntryDao().getByDraft(id).forEach {
        db.structuredEntryDao().insert(
            StructuredEntry(draftId = new.id, fieldKey = it.fieldKey, value = it.value, updatedAt = now)
        )
    }
    return new
}

// ======== Messages ========

/** Appends a message and touches the attempt. Returns the new
 *  index, or null if the attempt isn't in progress. */
suspend fun DraftRepository.appendMessage(
    attemptId: String,
    text: String,
    source: MessageSource,
    fieldTag: String?,
): Int? {
    val attempt = db.assessmentDao().getAttempt(attemptId) ?: return null
    if (attempt.status != AttemptStatus.IN_PROGRESS) return null
    // Message indexes start at 1, and each new one is the current count plus one.
    val idx = db.assessmentDao().countMessages(attemptId) + 1
    val now = now()
    db.assessmentDao().insertMessage(
        AssessmentMessageRow(
            attemptId = attemptId,
            idx = idx,
            text = text,
            source = source,
            fieldTag = fieldTag,
            createdAt = now,
        )
    )
    // The attempt is touched with the same timestamp as the message.
    db.assessmentDao().touch(now, attemptId)
    return idx
}
