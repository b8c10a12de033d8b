package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.scenarios.AuthoringStage

/** One scenario in the library list; a stored scenario that can't be read has only its id and [problem]. */
data class ScenarioRow(
    val id: String,
    val title: String,
    val classification: ScenarioClass?,
    val difficulty: Difficulty?,
    val categories: List<String>,
    val stage: AuthoringStage?,
    val trust: TrustLevel?,
    val example: Boolean,
    val finishedRuns: Int,
    val problem: String?,
)
