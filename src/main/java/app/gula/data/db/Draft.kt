package app.gula.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An editing draft. Holds the user's own material (notes + PCR text).
 */
@Entity(tableName = "drafts")
data class Draft(
    @PrimaryKey val id: String,
    val sequence: Int,
    val label: String,
    val kind: DraftKind,
    val status: DraftStatus,
    val notesText: String,
    val pcrText: String,
    val createdAt: Long,
    val updatedAt: Long,
)
