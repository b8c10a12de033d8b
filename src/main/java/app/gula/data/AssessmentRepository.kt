/*
 * Wraps the assessment DAO for callers that work with whole attempts. The observe functions open
 * the database only when collected, then combine the attempt, message and event streams into
 * AttemptData and emit again whenever any of the three changes. start, addPrompt, addMessage and
 * addCorrection each run inside one Room transaction. finish, delete and removeCorrection call a
 * single DAO method directly.
 */
package app.gula.data

import androidx.room.withTransaction
import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.GulaDatabase
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.AssessmentSheet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * database is a suspending opener called on every operation, and now returns epoch milliseconds.
 * Both are internal, so same-module helpers that are handed this repository can read them.
 */
class AssessmentRepository(
    internal val database: suspend () -> GulaDatabase,
    internal val now: () -> Long = { System.currentTimeMillis() },
) {
    /** Every attempt with its messages and events, the most recently updated first. */
    fun observe(): Flow<List<AttemptData>> = flow {
        // The database is opened inside flow {}, so nothing runs until collection, and each
        // collector makes its own call.
        val dao = database().assessmentDao()
        // combine waits until all three DAO flows have emitted once, then calls homeAttempts with
        // the latest list from each on every later change.
        emitAll(combine(dao.observeAttempts(), dao.observeMessages(), dao.observeEvents(), ::homeAttempts))
    }

    /** One attempt with its messages and events; null once it is deleted. */
    fun observe(id: String): Flow<AttemptData?> = flow {
        val dao = database().assessmentDao()
        // The filtering happens in memory over the full tables, so a change to any attempt's rows
        // re-runs this combine. An attempt that is gone makes homeAttemptData emit null.
        emitAll(
            combine(
                dao.observeAttempts().map { all -> all.firstOrNull { it.id == id } },
                dao.observeMessages().map { all -> all.filter { it.attemptId == id } },
                dao.observeEvents().map { all -> all.filter { it.attemptId == id } },
                ::homeAttemptData,
            ),
        )
    }

    suspend fun start(mode: AssessmentMode, sheet: AssessmentSheet): String {
        val db = database()
        // Whatever createAssessmentAttempt writes commits as one unit, and the new attempt's id is
        // returned.
        return db.withTransaction {
            createAssessmentAttempt(db, mode, sheet).id
        }
    }

    suspend fun addPrompt(attemptId: String, kind: AssessmentEventKind, step: Int?) {
        val db = database()
        db.withTransaction {
            addPromptTransaction(db, this, attemptId, kind, step)
        }
    }

    /** [heardText] is the recognizer's wording when the text was dictated and then edited. */
    suspend fun addMessage(attemptId: String, heardText: String?, source: MessageSource, text: String): Int? {
        val db = database()
        return db.withTransaction {
            appendMessage(attemptId, text, source, heardText)
        }
    }

    suspend fun addCorrection(attemptId: String, kind: AssessmentEventKind, componentId: String, messageSeq: Int) {
        // Any other kind throws IllegalArgumentException before the database is opened.
        require(kind == AssessmentEventKind.GRANT || kind == AssessmentEventKind.DENY)
        val db = database()
        db.withTransaction {
            addCorrectionTransaction(db, this, attemptId, kind, componentId, messageSeq)
        }
    }

    suspend fun removeCorrection(eventId: Long) {
        database().assessmentDao().deleteCorrection(eventId)
    }

    suspend fun finish(attemptId: String) {
        // Read once so both timestamps passed to setStatus are identical.
        val now = now()
        // setStatus's changed-row count is dropped, so finishing an unknown id changes nothing and
        // raises nothing.
        database().assessmentDao().setStatus(attemptId, AttemptStatus.FINISHED, now, now)
    }

    suspend fun delete(attemptId: String) {
        // Per the DAO, the attempt's messages and events go with it by cascade, and both observe
        // flows then leave it out.
        database().assessmentDao().delete(attemptId)
    }
}

internal fun homeAttemptData(
    attempt: AssessmentAttempt?,
    messages: List<AssessmentMessageRow>,
    events: List<AssessmentEventRow>,
): AttemptData? = attempt?.let { AttemptData(it, messages, events) }

internal fun homeAttempts(
    attempts: List<AssessmentAttempt>,
    messages: List<AssessmentMessageRow>,
    events: List<AssessmentEventRow>,
): List<AttemptData> {
    // Grouping once avoids scanning every message per attempt; attempts with none get empty lists.
    val messagesByAttempt = messages.groupBy { it.attemptId }
    val eventsByAttempt = events.groupBy { it.attemptId }
    // Attempt order is kept as the DAO gives it, most recently updated first. groupBy keeps each
    // group's rows in their incoming order, by sequence or id.
    return attempts.map {
        AttemptData(
            it,
            messagesByAttempt[it.id].orEmpty(),
            eventsByAttempt[it.id].orEmpty(),
        )
    }
}
