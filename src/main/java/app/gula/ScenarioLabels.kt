package app.gula

import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillReference
import app.gula.engine.scenarios.ChecklistItem
import app.gula.engine.scenarios.PracticeChecklist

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

/** The practice checklist of this scenario (see [PracticeChecklist]). */
fun ScenarioRecord.items(sheetText: (SkillReference) -> String?): List<ChecklistItem> = PracticeChecklist.items(this, sheetText)
