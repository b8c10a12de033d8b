package app.gula.feature.scenarios.data

/** Head row of a scenario: identity, current revision and timestamps. */
data class ScenarioHead(
    val id: String,
    val currentRevision: Int,
    val createdAt: Long,
    val updatedAt: Long,
)
