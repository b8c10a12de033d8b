package app.gula.engine.scenarios

import app.gula.engine.contracts.SkillPhase
import app.gula.engine.contracts.SkillStep

/** One step's evidence set, with the phase it belongs to, if any. */
data class SheetStepView(
    val phase: SkillPhase?,
    val step: SkillStep,
    val items: List<ContextItem>,
    val findings: List<RedFlag>,
    val priorities: List<String>,
)
