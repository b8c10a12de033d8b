package app.gula.feature.scenarios.data

import androidx.room.Entity

/**
 * One saved scenario snapshot, stored as its JSON text.
 */
@Entity(tableName = "scenario_revisions", primaryKeys = ["scenarioId", "revision"])
data class ScenarioRevisionRow(
    val scenarioId: String,
    val revision: Int,
    val json: String,
    val savedAt: Long,
    val note: String?,
)
