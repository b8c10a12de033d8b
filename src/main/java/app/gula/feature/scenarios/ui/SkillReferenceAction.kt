package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SourceLink
import app.gula.engine.scenarios.ScenarioForm

/** Hands [reference] to [function], wrapped according to [variant]. */
class SkillReferenceAction(
    val function: (Any?) -> Any?,
    val reference: SkillReference,
    val variant: Byte
) : () -> Any {
    override fun invoke(): Any {
        when (variant.toInt()) {
            // Only variant 0 hands on the form edit that drops the reference (the editor's Remove).
            // Every other variant sends a SourceLink.Skill.
            0 -> function.invoke { form: ScenarioForm -> form.copy(skillsReferences = form.skillsReferences - reference) }
            else -> function.invoke(SourceLink.Skill(reference))
        }
        return Unit
    }
}
