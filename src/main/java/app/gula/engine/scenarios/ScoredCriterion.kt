/*
 * Serializable record that pairs a criterion id with its sheet text.
 */
package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

@Serializable
data class ScoredCriterion(
    val criterionId: String,
    val sheetText: String,
)
