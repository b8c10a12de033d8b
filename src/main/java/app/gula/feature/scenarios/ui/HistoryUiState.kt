/*
 * Holds the history screen's state as one immutable value, whose defaults describe a screen that
 * is still loading, with no rows and no message.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.CategoryCatalog

data class HistoryUiState(
    val loading: Boolean = true,
    val rows: List<HistoryRow> = emptyList(),
    val filter: HistoryFilter = HistoryFilter(),
    val catalog: CategoryCatalog = CategoryCatalog(),
    val categories: List<Any> = emptyList(),
    val totalMs: Long = 0,
    val storageError: Boolean = false,
    val message: String? = null,
)
