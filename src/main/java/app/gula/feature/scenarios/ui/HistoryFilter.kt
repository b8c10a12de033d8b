package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.scenarios.DifficultyFilter

/** The History filter bar. */
data class HistoryFilter(
    val difficulty: DifficultyFilter = DifficultyFilter.MIXED,
    val classification: ScenarioClass? = null,
    val category: String? = null,
)
