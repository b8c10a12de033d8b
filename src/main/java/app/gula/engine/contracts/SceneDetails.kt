package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Optional scene details. All fields are optional.
 */
@Serializable
data class SceneDetails(
    val description: String? = null,
    val hazards: List<String> = emptyList(),
    val mechanismOfInjury: String? = null,
    val patientCount: Int? = null,
    val resourcesNeeded: List<String> = emptyList(),
)
