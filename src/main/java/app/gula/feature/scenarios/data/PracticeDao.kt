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

    suspend fun getById(id: String): PracticeRunRow?

    suspend fun setSheetScore(id: String, json: String, updatedAt: Long)

    suspend fun setScript(id: String, json: String, updatedAt: Long)

    suspend fun setFeedback(id: String, json: String, updatedAt: Long)

    /** 1 when the run went from IN_PROGRESS to FINISHED, else 0. */
    suspend fun finish(id: String, finishedAt: Long, elapsedMs: Long, timerJson: String, bootCount: Int?): Int

    /** The timer of a run still IN_PROGRESS; 0 when the run is finished or unknown. */
    suspend fun checkpoint(id: String, timerJson: String, elapsedMs: Long, bootCount: Int?, updatedAt: Long): Int

    suspend fun delete(id: String)
}
