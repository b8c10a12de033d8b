package app.gula.engine.skills

import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.SkillControl

internal class PublishedSkills(private val real: List<SkillsSheet>) : SkillControl {

    init {
        // Duplicate manualIds throw IllegalArgumentException here. sheet() depends on this, since
        // firstOrNull would hide later duplicates.
        require(real.map { it.manual.manualId }.toSet().size == real.size) { "one current version per sheet" }
    }

    override suspend fun sheet(manualId: String): SkillsSheet? {
        return real.firstOrNull { it.manual.manualId == manualId }
    }

    override suspend fun sheets(): List<SkillsSheet> {
        return real
    }

    /**
     * A step only matches on the same assessment type, and, when a criterion is referenced,
     * only if that criterion is among its mandatory ones.
     */
    override suspend fun step(reference: SkillReference): SkillStep? {
        // A matching stepId under another assessment type yields null. Without a criterionId, the
        // non-local return yields the step itself.
        return sheet(reference.manual.manualId)
            ?.takeIf { it.assessmentType == reference.assessmentType }
            ?.steps
            ?.firstOrNull { it.stepId == reference.stepId }
            ?.takeIf { step ->
                val criterion = reference.criterionId ?: return step
                step.mandatoryCriteria.any { it.criterionId == criterion }
            }
    }
}
