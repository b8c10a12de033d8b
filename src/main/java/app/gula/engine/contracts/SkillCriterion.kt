package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * One criterion on a sheet.
 */
@Serializable
data class SkillCriterion(
    /** Dotted id. */
    val criterionId: String,
    val sheetText: String,
    /** Critical criterion; a critical sheet criterion can't be optional. */
    val critical: Boolean = false,
    val authority: RuleAuthority = RuleAuthority.SHEET,
    /** Whether this line may be left out. */
    val optional: Boolean = false,
    /** Line group key; null when the criterion has none. */
    val lineGroup: String? = null,
) {
    init {
        require(ContractIds.isDottedId(criterionId)) { "criterionId must be an id: $criterionId" }
        // Only optional, sheet authority and critical together are refused; a critical criterion
        // under another authority may still be optional.
        require(!(optional && authority == RuleAuthority.SHEET && critical)) {
            "a critical sheet criterion can't be optional"
        }
    }
}
