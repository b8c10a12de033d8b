package app.gula.engine.scenarios

/**
 * The scenarios tagged with one patient condition.
 */
data class ConditionCount(
    val condition: String,
    val scenarioIds: List<String>,
)
