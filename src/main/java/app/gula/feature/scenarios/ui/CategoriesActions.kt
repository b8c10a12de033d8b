package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.CategoryGroup

/** Screen actions for the categories surface. */
data class CategoriesActions(
  val onBack: () -> Unit,
  val onEnabled: (List<String>, Boolean) -> Unit,
  val onAdd: (String, CategoryGroup) -> Unit,
)
