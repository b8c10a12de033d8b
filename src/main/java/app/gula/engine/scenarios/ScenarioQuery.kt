package app.gula.engine.scenarios

import app.gula.engine.contracts.ScenarioClass

/**
 * The fixed browse filters.
 */
data class ScenarioQuery(
    val text: String = "",
    val scope: CollectionScope = CollectionScope.ACTIVE,
    val difficulty: DifficultyFilter = DifficultyFilter.MIXED,
    val classification: ScenarioClass? = null,
    val categories: Set<String> = emptySet(),
)
