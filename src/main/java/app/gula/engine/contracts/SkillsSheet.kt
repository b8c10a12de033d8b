/*
 * Defines a serializable skills assessment sheet whose constructor rejects inconsistent steps,
 * phases and scoring, and which derives a trust level from its provenance together with its own
 * sources.
 */
package app.gula.engine.contracts

import app.gula.trustLevel
import kotlinx.serialization.Serializable

@Serializable
data class SkillsSheet(
    val schema: String = "gula.skills-sheet",
    val schemaVersion: Int = ContractSchemas.versionOf("gula.skills-sheet"),
    val manual: SkillsManualRef,
    val assessmentType: AssessmentType,
    val title: String,
    val source: List<BookReference>,
    val phases: List<SkillPhase>,
    val steps: List<SkillStep>,
    val criticalCriteria: List<SkillCriterion> = emptyList(),
    val openQuestions: List<SkillQuestion> = emptyList(),
    val scoring: SkillScoring? = null,
    val provenance: Provenance,
) {
    /**
     * Each failed require throws IllegalArgumentException, so a sheet that breaks these rules
     * cannot be constructed.
     */
    init {
        val stepIds = steps.map { it.stepId }
        // Duplicates shrink the set, e.g. ids [a, b, a] give set size 2 against list size 3.
        require(stepIds.toSet().size == stepIds.size) { "step ids must be unique" }
        val phaseIds = phases.map { it.phaseId }.toSet()
        // An empty step list passes trivially.
        require(steps.all { it.phaseId in phaseIds }) { "every step's phase must be listed" }

        scoring?.let { s ->
            require(steps.all { it.points != null }) { "the total is the sum of the steps' points" }
            // Points 3, 2 and 5 require totalPoints 10.
            require(steps.sumOf { it.points ?: 0 } == s.totalPoints) {
                "the total is the sum of the steps' points"
            }
            // A pass-line criterion, when set, must name one of the critical criteria.
            s.belowPassCriterionId?.let { code ->
                require(criticalCriteria.isNotEmpty()) { "the pass-line criterion is one of the critical criteria" }
                // Matched by criterionId; several criteria sharing that id still pass.
                require(criticalCriteria.any { it.criterionId == code }) {
                    "the pass-line criterion is one of the critical criteria"
                }
            }
        }
    }

    // The sheet's own sources count alongside the provenance sources.
    fun trustLevel(): TrustLevel = app.gula.trustLevel(provenance.copy(sources = provenance.sources + source))
}
