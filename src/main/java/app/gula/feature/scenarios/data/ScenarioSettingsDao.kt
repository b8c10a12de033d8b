package app.gula.feature.scenarios.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert

import kotlinx.coroutines.flow.Flow

@Dao
interface ScenarioSettingsDao {
    @Upsert
    suspend fun put(row: ScenarioSettingRow)

    @Query("SELECT * FROM scenario_settings")
    fun observeAll(): Flow<List<ScenarioSettingRow>>

    @Query("SELECT * FROM custom_categories ORDER BY label")
    fun observeCategories(): Flow<List<CustomCategoryRow>>

    @Insert
    suspend fun insertCategory(row: CustomCategoryRow)
}
