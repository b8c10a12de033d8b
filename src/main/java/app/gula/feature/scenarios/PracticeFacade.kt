package app.gula.feature.scenarios

import androidx.room.withTransaction

import app.gula.engine.scenarios.RunFeedback
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.TimerState
import app.gula.feature.scenarios.data.FeatureJson
import app.gula.feature.scenarios.data.PracticeRepository
import app.gula.feature.scenarios.data.PracticeRunRow
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.RunStatus
import app.gula.feature.scenarios.data.ScenariosDatabase
import app.gula.feature.scenarios.data.editSheetScoreTransaction

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The practice runs, as the feature's screens use them. */
interface PracticeFacade {
    fun observeAll(): Flow<List<RunData>>

    suspend fun get(id: String): RunData?

    /** The run [id], or a new run of the scenario [id] when no run has that id. */
    suspend fun loadRun(id: String): RunData

    suspend fun start(scenarioId: String): RunData

    suspend fun saveTimer(id: String, timer: TimerState)

    suspend fun saveScript(id: String, script: ScriptState)

    suspend fun saveFeedback(id: String, feedback: RunFeedback)

    /** True when this call finished the run (false when it was finished already). */
    suspend fun finish(id: String, timer: TimerState): Boolean

    suspend fun delete(id: String)

    /** [edit] applied to the run's stored sheet score, or to [start] while it has none; null if unreadable. */
    suspend fun editSheetScore(id: String, start: SheetScore, edit: SheetScoreEdit): SheetScore?
}

internal class DefaultPracticeFacade(
    private val database: suspend () -> ScenariosDatabase,
    private val clock: () -> Long,
    private val bootCount: () -> Int?,
) : PracticeFacade {
    override fun observeAll(): Flow<List<RunData>> =
        flow { emitAll(database().practiceDao().observeAll()) }.map { rows -> rows.map(::runData) }

    private val repository = PracticeRepository()

    private suspend fun dao() = database().practiceDao()

    override suspend fun get(id: String): RunData? = dao().getById(id)?.let(::runData)

    override suspend fun loadRun(id: String): RunData {
        val row = dao().getById(id) ?: return start(id)
        val run = runData(row)
        // The elapsed-realtime clock starts again at boot: a timer left running before a restart
        // is paused at its last checkpoint and marked.
        if (run.timer.isRunning && row.bootCount != bootCount()) {
            return run.copy(timer = run.timer.copy(accumulatedMs = row.elapsedMs, runningSinceMs = null, interruptedByRestart = true))
        }
        return run
    }

    override suspend fun start(scenarioId: String): RunData {
        val head = database().scenarioDao().head(scenarioId) ?: throw IllegalArgumentException("no scenario $scenarioId")
        val now = repository.clock()
        val row = PracticeRunRow(
            UUID.randomUUID().toString(), scenarioId, head.currentRevision, RunStatus.IN_PROGRESS, now, null, 0L,
            FeatureJson.encodeToString(TimerState()), bootCount(), FeatureJson.encodeToString(ScriptState()),
            FeatureJson.encodeToString(RunFeedback()), now, null,
        )
        dao().insertRun(row)
        return runData(row)
    }

    override suspend fun saveTimer(id: String, timer: TimerState) {
        dao().checkpoint(id, FeatureJson.encodeToString(timer), timer.elapsedMs(clock()), bootCount(), repository.clock())
    }

    override suspend fun saveScript(id: String, script: ScriptState) =
        dao().setScript(id, FeatureJson.encodeToString(script), repository.clock())

    override suspend fun saveFeedback(id: String, feedback: RunFeedback) =
        dao().setFeedback(id, FeatureJson.encodeToString(feedback), repository.clock())

    override suspend fun finish(id: String, timer: TimerState): Boolean {
        val elapsed = timer.elapsedMs(clock())
        // A finished run keeps its time, stopped.
        val stopped = timer.copy(accumulatedMs = elapsed, runningSinceMs = null)
        return dao().finish(id, repository.clock(), elapsed, FeatureJson.encodeToString(stopped), bootCount()) == 1
    }

    override suspend fun delete(id: String) = dao().delete(id)

    override suspend fun editSheetScore(id: String, start: SheetScore, edit: SheetScoreEdit): SheetScore? {
        val db = database()
        return db.withTransaction { repository.editSheetScoreTransaction(db, id, start, edit) }
    }

    private fun runData(row: PracticeRunRow): RunData {
        // An unreadable sheet score is reported on the run rather than failing the list.
        val sheet = row.sheetScoreJson?.let { runCatching { FeatureJson.decodeFromString<SheetScore>(it) } }
        return RunData(
            row.id, row.scenarioId, row.scenarioRevision, row.status, row.startedAt, row.finishedAt, row.elapsedMs,
            FeatureJson.decodeFromString<TimerState>(row.timerJson),
            FeatureJson.decodeFromString<ScriptState>(row.scriptJson),
            FeatureJson.decodeFromString<RunFeedback>(row.feedbackJson),
            sheet?.getOrNull(),
            sheet?.isFailure == true,
        )
    }
}
