package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SourceReport
import app.gula.engine.scenarios.TimerState

/** The practice screen's state: the run [runId] of [record] at the revision practised. */
internal data class PracticeUiState(
    val runId: String,
    val record: ScenarioRecord? = null,
    val timer: TimerState = TimerState(),
    val script: ScriptState = ScriptState(),
    val finished: Boolean = false,
    /** The skills sheet the run is scored on, when the scenario's class has one. */
    val sheet: SkillsSheet? = null,
    val sheetScore: SheetScore? = null,
    val sheetScoreUnreadable: Boolean = false,
    val storageBlockedMessage: String? = null,
    val loaded: Boolean = false,
    val loadFailed: Boolean = false,
    /** What the proctor's pane shows. */
    val layout: ProctorLayout = ProctorLayout.EVERYTHING,
    /** The scenario's sources as checked on this tablet: which priorities a local protocol confirms. */
    val sources: SourceReport? = null,
)
