package app.gula.feature.scenarios

import kotlinx.serialization.Serializable

/** Route target for viewing one scenario. */
@Serializable
data class ScenarioDetailDestination(val scenarioId: String)
