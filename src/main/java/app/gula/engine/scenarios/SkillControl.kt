package app.gula.engine.scenarios

import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsSheet

/** The Skills feature's sheets, as the other features read them. */
interface SkillControl {
    /** The current sheet of [manualId], or null when it is not on this tablet. */
    suspend fun sheet(manualId: String): SkillsSheet?

    suspend fun sheets(): List<SkillsSheet>

    /** The step [reference] names, or null when the sheet or the step is missing. */
    suspend fun step(reference: SkillReference): SkillStep?
}
