package app.gula.feature.scenarios

import kotlinx.serialization.Serializable

/** Route target for the feedback of one scenario run. */
@Serializable
data class ScenarioFeedbackDestination(val runId: String)
