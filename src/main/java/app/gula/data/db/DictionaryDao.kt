/*
 * Declares the dictionary's reads, writes and live queries over entries and rejected keys. insert
 * returns a Long.
 */
package app.gula.data.db

import kotlinx.coroutines.flow.Flow

/** Reads and writes the `dictionary_entries` and `dictionary_rejections` tables. */
interface DictionaryDao {
    fun observeAll(): Flow<List<DictionaryEntryRow>>

    /**
     * Emits only the rejected keys, not their timestamps.
     */
    fun observeRejections(): Flow<List<String>>

    suspend fun findById(id: Long): DictionaryEntryRow?

    suspend fun findByKey(phraseKey: String): DictionaryEntryRow?

    suspend fun insert(entry: DictionaryEntryRow): Long

    suspend fun update(entry: DictionaryEntryRow)

    suspend fun setEnabled(id: Long, enabled: Boolean, updatedAt: Long)

    suspend fun delete(id: Long)

    /**
     * Empties entries only. Rejections need deleteRejections.
     */
    suspend fun deleteAll()

    suspend fun insertRejection(rejection: DictionaryRejection)

    suspend fun deleteRejections()
}
