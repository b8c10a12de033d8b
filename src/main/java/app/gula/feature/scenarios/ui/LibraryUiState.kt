package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioQuery

/**
 * The full UI state for the scenario-library home screen.
 */
data class LibraryUiState(
    val loading: Boolean = true,
    val rows: List<ScenarioRow> = emptyList(),
    val total: Int = 0,
    val approved: Int = 0,
    val query: ScenarioQuery = ScenarioQuery(),
    val catalog: CategoryCatalog = CategoryCatalog(),
    val disabled: Set<String> = emptySet(),
    val random: RandomOptions = RandomOptions(),
    val eligible: Int = 0,
    val message: String? = null,
    val storageError: Boolean = false,
)
