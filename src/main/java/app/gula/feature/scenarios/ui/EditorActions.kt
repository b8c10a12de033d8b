package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.ScenarioForm

/**
 * onUpdate takes a function from the current form to the next one, not a finished form.
 */
data class EditorActions(
  val onBack: () -> Unit,
  val onUpdate: ((ScenarioForm) -> ScenarioForm) -> Unit,
  val onSave: () -> Unit,
  val onPickBook: (Int) -> Unit,
  val onSearchBook: (Int) -> Unit,
  val onPickSkill: (Int) -> Unit,
  val onAddReference: (Int, String) -> Unit,
  val onSetSkill: (Int, String) -> Unit,
  val onClosePickers: () -> Unit,
)
