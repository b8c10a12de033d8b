package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SourceLink

/** Hands [reference] to [function], wrapped according to [variant]. */
class SkillReferenceAction(
    val function: (Any?) -> Any?,
    val reference: SkillReference,
    val variant: Byte
) : () -> Any {
    override fun invoke(): Any {
        when (variant.toInt()) {
            // Only variant 0 wraps the reference in EditorViewModelFunction. Every other variant
            // sends a SourceLink.Skill.
            0 -> function.invoke(EditorViewModelFunction(reference, 1))
            else -> function.invoke(SourceLink.Skill(reference))
        }
        return Unit
    }
}
