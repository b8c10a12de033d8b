package app.gula.feature.scenarios.data

import app.gula.engine.scenarios.RunFeedback
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.TimerState

/** Stored state of a practice run. */
data class RunData(
    val id: String,
    val scenarioId: String,
    val scenarioRevision: Int,
    val status: RunStatus,
    val startedAt: Long,
    val finishedAt: Long?,
    val elapsedMs: Long,
    val timer: TimerState,
    val script: ScriptState,
    val feedback: RunFeedback,
    val sheetScore: SheetScore?,
    /** True when the stored sheet score could not be read. */
    val sheetScoreUnreadable: Boolean,
) {
    /**
     * Only FINISHED counts as finished; finishedAt is not checked, so a run with a finish time but
     * another status reads as unfinished.
     */
    val finished: Boolean get() = status == RunStatus.FINISHED
}
