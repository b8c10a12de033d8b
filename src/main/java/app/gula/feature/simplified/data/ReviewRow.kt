package app.gula.feature.simplified.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Id 0 lets Room generate the key on insert.
 */
@Entity(tableName = "reviews")
data class ReviewRow(@PrimaryKey(autoGenerate = true) val id: Long = 0, val textId: String, val revision: Int, val contentHash: String, val action: String, val findingKey: String?, val anchorJson: String?, val note: String, val at: Long)
