package app.gula.feature.scenarios.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface PracticeDao {
    @Insert
    suspend fun insertRun(row: PracticeRunRow)

    @Query("SELECT * FROM practice_runs ORDER BY startedAt DESC")
    fun observeAll(): Flow<List<PracticeRunRow>>
}
