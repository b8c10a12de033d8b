package app.gula.engine.assessment

/**
 * What you read on your screen during the assessment.
 */
data class CoachReply(
    val where: String?,
    val recognized: List<String>,
    val notCounted: List<String>,
    val namedOnly: List<String>,
    val order: List<String>,
    val unclear: List<String>,
    val answer: String?,
    val started: String?,
)
