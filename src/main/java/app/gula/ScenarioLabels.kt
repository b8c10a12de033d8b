package app.gula

import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ScenarioClass

/** The name a scenario's classification shows under. */
val ScenarioClass.label: String
    get() = when (this) {
        ScenarioClass.MEDICAL -> "Medical"
        ScenarioClass.TRAUMA -> "Trauma"
    }

/** The name a scenario's difficulty shows under. */
val Difficulty.label: String
    get() = when (this) {
        Difficulty.INTRODUCTORY -> "Introductory"
        Difficulty.STANDARD -> "Standard"
        Difficulty.CHALLENGING -> "Challenging"
    }
