package app.gula.engine.scenarios

import app.gula.engine.contracts.SkillReference

/**
 * An editable form for a scenario change: what triggers it and the situation it leads to.
 */
data class ChangeForm(
    val id: String,
    val trigger: TriggerKind,
    val minutes: String,
    val intervention: String,
    val byMinute: String,
    val note: String,
    val triggerSkill: SkillReference?,
    val description: String,
    val cue: String,
    val findings: List<FindingForm>,
    val vitals: VitalsForm?,
)
