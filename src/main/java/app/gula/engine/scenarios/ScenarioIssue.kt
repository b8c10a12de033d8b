package app.gula.engine.scenarios

/**
 * One finding from a scenario check.
 */
data class ScenarioIssue(
    val code: IssueCode,
    val level: CheckLevel,
    val where: String,
    val message: String,
)
