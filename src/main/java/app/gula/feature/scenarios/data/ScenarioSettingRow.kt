package app.gula.feature.scenarios.data

import androidx.room.Entity
import androidx.room.PrimaryKey

// Scenario-scoped settings stored as key/value pairs.
@Entity(tableName = "scenario_settings")
data class ScenarioSettingRow(
    @PrimaryKey val key: String,
    val value: String,
)
