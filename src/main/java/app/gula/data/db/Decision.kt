/*
 * Room entity recording a chosen value for an item key within one draft.
 */
package app.gula.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a Draft cascades to these rows; the draftId index serves that foreign-key lookup.
 */
@Entity(
    tableName = "decisions",
    foreignKeys = [ForeignKey(
        entity = Draft::class,
        parentColumns = ["id"],
        childColumns = ["draftId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("draftId")],
)
data class Decision(
    @PrimaryKey val id: Long,
    val draftId: String,
    val itemKey: String,
    val choice: String,
    val updatedAt: Long,
)
