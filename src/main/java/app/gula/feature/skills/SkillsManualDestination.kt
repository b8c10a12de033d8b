/*
 * Serializable navigation route for a manual, with an optional step and criterion.
 */
package app.gula.feature.skills

import kotlinx.serialization.Serializable

@Serializable
data class SkillsManualDestination(
    val manualId: String,
    val stepId: String? = null,
    val criterionId: String? = null
)
