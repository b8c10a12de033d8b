package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.TrustLevel
import app.gula.feature.scenarios.data.RunData

/** One History row, ready to render. */
data class HistoryRow(
    val run: RunData,
    val title: String,
    val classification: ScenarioClass?,
    val difficulty: Difficulty?,
    val categories: List<String>,
    val notesWritten: Boolean,
    val trust: TrustLevel?,
)
