package app.gula.data.db

import kotlinx.coroutines.flow.Flow

/** Reads and writes the `drafts` table. */
interface DraftDao {
    suspend fun get(id: String): Draft?

    /** Every draft, most recently updated first; emits again on every change. */
    fun observeAll(): Flow<List<Draft>>

    /** The highest sequence number used by drafts of [kind], or 0 when there are none. */
    suspend fun maxSequence(kind: DraftKind): Int

    suspend fun insert(draft: Draft)

    /** These updates return the number of rows changed: 0 when no draft has the id. */
    suspend fun rename(label: String, updatedAt: Long, id: String): Int

    suspend fun updateNotesText(id: String, text: String, updatedAt: Long): Int

    suspend fun updatePcrText(id: String, text: String, updatedAt: Long): Int

    suspend fun setStatus(id: String, status: DraftStatus, updatedAt: Long): Int

    suspend fun touch(id: String, updatedAt: Long): Int

    suspend fun delete(id: String)

    suspend fun deleteAll()
}
