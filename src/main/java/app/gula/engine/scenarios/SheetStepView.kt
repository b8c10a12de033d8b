package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.SkillPhase
import app.gula.engine.contracts.SkillStep

/** One step's evidence set, with the phase it belongs to, if any. [priorities] index the record's expected priorities. */
data class SheetStepView(
    val phase: SkillPhase?,
    val step: SkillStep,
    val items: List<SheetItem>,
    val findings: List<AssessmentFinding>,
    val priorities: List<Int>,
)
