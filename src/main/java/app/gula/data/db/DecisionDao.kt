package app.gula.data.db

import kotlinx.coroutines.flow.Flow

/** Reads and writes the `decisions` table. */
interface DecisionDao {
    /** Replaces the decision on the same draft and item key. */
    suspend fun insert(decision: Decision)

    fun observe(draftId: String): Flow<List<Decision>>

    /** Answers to "q:" questions across every draft. */
    fun observeAnswers(): Flow<List<Decision>>

    suspend fun getByDraft(draftId: String): List<Decision>

    suspend fun clear(draftId: String, itemKey: String)
}
