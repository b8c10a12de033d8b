package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A pointer to one specific place in the manual.
 *
 * It is self-describing: which manual, which assessment, which step, and optionally which
 * criterion. [stepId] is always present.
 *
 *  - [manual] the manual.
 *  - [assessmentType] the assessment's own enum type.
 *  - [stepId] dotted id — the lesson step.
 *  - [criterionId] dotted id — one observable check within the step; null when the
 *    reference names the whole step rather than one check.
 */
@Serializable
data class SkillReference(
    val manual: SkillsManualRef,
    val assessmentType: AssessmentType,
    val stepId: String,
    val criterionId: String? = null,
) {
    init {
        // A reference always names a step, so a non-dotted stepId throws IllegalArgumentException.
        require(ContractIds.isDottedId(stepId)) { "stepId must be an id: $stepId" }
        // A null criterionId skips the check and means the whole step. stableKey then leaves it
        // out, e.g. manual "m" and step "a.b" give "m|a.b".
        require(criterionId == null || ContractIds.DOTTED.matches(criterionId)) { "criterionId must be an id: $criterionId" }
    }

    /** A stable key for this reference, for keying a per-criterion map. */
    val stableKey: String
        get() = listOfNotNull(manual.manualId, stepId, criterionId).joinToString("|")
}
