package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioQuery

/**
 * Callbacks for the actions the scenario library screen exposes.
 */
data class LibraryActions(
    val onQuery: (ScenarioQuery) -> Unit,
    val onOpen: (String) -> Unit,
    val onPractice: (String) -> Unit,
    val onRandom: (RandomOptions) -> Unit,
    val onRandomOptionsChange: (RandomOptions) -> Unit,
    val onNew: () -> Unit,
    val onImport: () -> Unit,
    val onHistory: () -> Unit,
    val onCoverage: () -> Unit,
    val onCategories: () -> Unit,
    val onDismissMessage: () -> Unit,
)
