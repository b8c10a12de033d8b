/*
 * Declares the Room queries over two tables: scenarios holds one head per id with its
 * currentRevision, and scenario_revisions holds every stored revision by scenarioId and revision.
 * The current views join the two, so a scenario shows up only while its head points at an existing
 * revision row. The facade writes through saveAll, pairing each new revision with its head.
 */
package app.gula.feature.scenarios.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert

import kotlinx.coroutines.flow.Flow

@Dao
interface ScenarioDao {
    /** The current revision of every scenario, by id. */
    @Query("SELECT r.* FROM scenario_revisions r JOIN scenarios s ON s.id = r.scenarioId AND s.currentRevision = r.revision ORDER BY r.scenarioId")
    suspend fun current(): List<ScenarioRevisionRow>

    /**
     * The same join as current, as a Flow that runs the query again when either table changes.
     */
    @Query("SELECT r.* FROM scenario_revisions r JOIN scenarios s ON s.id = r.scenarioId AND s.currentRevision = r.revision ORDER BY r.scenarioId")
    fun observeCurrent(): Flow<List<ScenarioRevisionRow>>

    @Query("SELECT * FROM scenario_revisions WHERE scenarioId = :id ORDER BY revision DESC")
    fun observeRevisions(id: String): Flow<List<ScenarioRevisionRow>>

    @Query("SELECT * FROM scenarios WHERE id = :id")
    suspend fun head(id: String): ScenarioHead?

    @Query("SELECT * FROM scenario_revisions WHERE scenarioId = :id AND revision = :revision")
    suspend fun revision(id: String, revision: Int): ScenarioRevisionRow?

    @Insert
    suspend fun insertRevision(row: ScenarioRevisionRow)

    /**
     * Inserts the head, or updates the row with the same id when one exists.
     */
    @Upsert
    suspend fun upsertHead(head: ScenarioHead)

    @Query("DELETE FROM scenarios WHERE id = :id")
    suspend fun deleteHead(id: String)

    @Query("DELETE FROM scenario_revisions WHERE scenarioId = :id")
    suspend fun deleteRevisions(id: String)

    /** Writes each revision with its head, all in one transaction: all or nothing. */
    @Transaction
    suspend fun saveAll(saves: List<Pair<ScenarioHead, ScenarioRevisionRow>>)
}
