package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.CategoryCatalog

/** Browser state for the categories screen. */
data class CategoriesUiState(
  val loading: Boolean = true,
  val catalog: CategoryCatalog = CategoryCatalog(),
  val disabled: Set<String> = emptySet(),
  val message: String? = null,
  val storageError: Boolean = false,
)
