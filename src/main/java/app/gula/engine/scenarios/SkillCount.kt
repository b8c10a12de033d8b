package app.gula.engine.scenarios

/** The scenarios that use one book step, or one criterion of it. */

data class SkillCount(
    val manualId: String,
    val stepId: String,
    /** The criterion it counts toward, or null for the whole step. */
    val criterionId: String?,
    val scenarioIds: List<String>,
)
