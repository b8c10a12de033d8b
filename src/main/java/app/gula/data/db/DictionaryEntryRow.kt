/*
 * Room entity holding one dictionary phrase with its meaning, optional category, enabled flag and
 * origin.
 */
package app.gula.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows at most one row per phraseKey.
 */
@Entity(
    tableName = "dictionary_entries",
    indices = [Index(value = ["phraseKey"], unique = true)],
)
data class DictionaryEntryRow(
    @PrimaryKey val id: Long,
    val phrase: String,
    val phraseKey: String,
    val meaning: String,
    val category: String?,
    val enabled: Boolean,
    val origin: String,
    val createdAt: Long,
    val updatedAt: Long,
)
