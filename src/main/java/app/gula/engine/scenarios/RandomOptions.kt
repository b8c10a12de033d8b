package app.gula.engine.scenarios

import app.gula.engine.contracts.ScenarioClass

/**
 * Every field has a default, so RandomOptions() alone is valid.
 */
data class RandomOptions(
    val difficulty: DifficultyFilter = DifficultyFilter.MIXED,
    // Restricts the pick to one classification.
    // null → no filter.
    val classification: ScenarioClass? = null,
    val includeUnapproved: Boolean = false,
    val skipCompleted: Boolean = false,
)
