package app.gula.engine.assessment

/**
 * What you read on your screen during the assessment.
 */
data class CoachReply(
    val where: String?,
    val recognized: List<*>,
    val notCounted: List<*>,
    val namedOnly: List<*>,
    val order: List<*>,
    val unclear: List<*>,
    val answer: String?,
    val started: String?,
)
