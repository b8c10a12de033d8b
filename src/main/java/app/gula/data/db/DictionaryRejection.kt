/*
 * Room table storing each rejected key once, with its rejection time.
 */
package app.gula.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dictionary_rejections")
data class DictionaryRejection(
    @PrimaryKey val key: String,
    val rejectedAt: Long,
)
