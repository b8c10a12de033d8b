package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A step of a sheet drill: the criteria that must be met for it to be credited, the accepted
 * wordings and required terms, and its ordering constraints.
 *
 * [stepId] must be a dotted id, and every step must cite at least one manual page in [source].
 */
@Serializable
data class SkillStep(
    val stepId: String,
    val phaseId: String,
    val order: Int,
    val title: String,
    val sheetText: String,
    val mandatoryCriteria: List<SkillCriterion>,
    val allowedWordings: List<String> = emptyList(),
    val requiredTerms: List<String> = emptyList(),
    val ordering: OrderingConstraint = OrderingConstraint(),
    val source: List<BookReference>,
    val points: Int? = null,
    val mayBeNotApplicable: Boolean = false,
) {
    /**
     * Runs on every construction, including copy() and deserialization, so a step with a
     * non-dotted id or an empty source throws IllegalArgumentException instead of being created.
     */
    init {
        require(ContractIds.isDottedId(stepId)) { "stepId must be an id: $stepId" }
        require(source.isNotEmpty()) { "a step must cite the manual page it comes from" }
    }
}
