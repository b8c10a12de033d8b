package app.gula.feature.scenarios

import app.gula.engine.scenarios.RunFeedback
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.TimerState
import app.gula.feature.scenarios.data.FeatureJson
import app.gula.feature.scenarios.data.PracticeRunRow
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.ScenariosDatabase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The practice runs, as the feature's screens use them. */
interface PracticeFacade {
    fun observeAll(): Flow<List<RunData>>
}

internal class DefaultPracticeFacade(
    private val database: suspend () -> ScenariosDatabase,
    private val clock: () -> Long,
    private val bootCount: () -> Int?,
) : PracticeFacade {
    override fun observeAll(): Flow<List<RunData>> =
        flow { emitAll(database().practiceDao().observeAll()) }.map { rows -> rows.map(::runData) }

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
