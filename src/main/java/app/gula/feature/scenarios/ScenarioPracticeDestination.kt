package app.gula.feature.scenarios

import kotlinx.serialization.Serializable

/** Route target for practicing one scenario run. */
@Serializable
data class ScenarioPracticeDestination(val runId: String)
