/*
 * Holds the editor screen's state: the edited form beside its original, the catalog, form errors,
 * saving and picker state, and a problem text.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.FormError
import app.gula.engine.scenarios.ScenarioForm

data class EditorUiState(
  val loading: Boolean = true,
  val missing: Boolean = false,
  val form: ScenarioForm? = null,
  val original: ScenarioForm? = null,
  val catalog: CategoryCatalog = CategoryCatalog(),
  val errors: List<FormError> = emptyList(),
  val saving: Boolean = false,
  val bookPicker: BookPicker? = null,
  val skillPicker: SkillPicker? = null,
  val problem: String? = null,
)
