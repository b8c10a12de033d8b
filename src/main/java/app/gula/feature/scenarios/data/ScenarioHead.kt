package app.gula.feature.scenarios.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Head row of a scenario: identity, current revision and timestamps. */
@Entity(tableName = "scenarios")
data class ScenarioHead(
    @PrimaryKey val id: String,
    val currentRevision: Int,
    val createdAt: Long,
    val updatedAt: Long,
)
