/*
 * Serializable completeness result whose constructor ties the gap list to the status; the
 * two-argument constructor fills in a fixed method text.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class CompletenessCheck(
    val status: CompletenessStatus,
    val checkedAt: String? = null,
    val method: String? = null,
    val gaps: List<CompletenessGap> = emptyList(),
) {
    init {
        // GAPS_FOUND with no gaps, or any other status with gaps, throws IllegalArgumentException.
        require((status == CompletenessStatus.GAPS_FOUND) == gaps.isNotEmpty()) {
            "gaps are listed exactly when status is GAPS_FOUND"
        }
    }
    constructor(status: CompletenessStatus, checkedAt: String?) :
        this(status, checkedAt, "Owner read-through against the original")
}
