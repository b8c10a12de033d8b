package app.gula.data.db

import kotlinx.coroutines.flow.Flow

/** Reads and writes the `style_examples` table. */
interface StyleExampleDao {
    /** Every example, oldest import first. */
    fun observeAll(): Flow<List<StyleExample>>

    suspend fun insert(example: StyleExample)

    suspend fun delete(id: Long)

    suspend fun deleteAll()
}
