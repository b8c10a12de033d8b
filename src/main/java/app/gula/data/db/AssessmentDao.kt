package app.gula.data.db

import kotlinx.coroutines.flow.Flow

/** Reads and writes the assessment tables. */
interface AssessmentDao {
    /** Returns the number of rows changed: 0 when no attempt has the id. */
    suspend fun setStatus(id: String, status: AttemptStatus, finishedAt: Long?, updatedAt: Long): Int

    suspend fun insert(attempt: AssessmentAttempt)

    suspend fun insertMessage(message: AssessmentMessageRow)

    suspend fun insertEvent(event: AssessmentEventRow)

    /** Every attempt, the most recently updated first. */
    fun observeAttempts(): Flow<List<AssessmentAttempt>>

    /** Every message, by attempt and sequence. */
    fun observeMessages(): Flow<List<AssessmentMessageRow>>

    /** Every event, by attempt and id. */
    fun observeEvents(): Flow<List<AssessmentEventRow>>

    /** The highest attempt number, 0 when there is none. */
    suspend fun maxSequence(): Int

    /** Sets the attempt's updatedAt; returns the rows changed. */
    suspend fun touch(updatedAt: Long, id: String): Int

    suspend fun getAttempt(id: String): AssessmentAttempt?

    suspend fun countMessages(attemptId: String): Int

    /** The sequence of the attempt's latest message, 0 when it has none. */
    suspend fun lastMessageSeq(attemptId: String): Int

    /** Deletes the attempt; its messages and events go with it (ON DELETE CASCADE). */
    suspend fun delete(id: String)

    suspend fun deleteCorrection(eventId: Long)
}
