/*
 * Serializable record of one ScoredSheet step, holding its order, nullable phase title, text,
 * points and N/A flag.
 */
package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

@Serializable
data class ScoredStep(
    val stepId: String,
    val order: Int,
    val phaseTitle: String?,
    val title: String,
    val sheetText: String,
    val points: Int,
    val notApplicableAllowed: Boolean,
)
