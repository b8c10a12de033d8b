package app.gula.feature.scenarios

import kotlinx.serialization.Serializable

/** Route target for editing one scenario. */
@Serializable
data class ScenarioEditorDestination(val scenarioId: String)
