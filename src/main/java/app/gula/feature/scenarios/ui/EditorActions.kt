/*
 * Bundles the editor's callbacks. onUpdate takes a function that maps one ScenarioForm to the
 * next, and the pickers are opened, filled and closed through RefTarget-keyed calls.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SkillReference
import app.gula.engine.scenarios.ScenarioForm

data class EditorActions(
  val onBack: () -> Unit,
  val onUpdate: ((ScenarioForm) -> ScenarioForm) -> Unit,
  val onSave: () -> Unit,
  val onPickBook: (RefTarget) -> Unit,
  val onSearchBook: (String) -> Unit,
  val onPickSkill: (RefTarget) -> Unit,
  val onAddReference: (RefTarget, BookReference) -> Unit,
  val onSetSkill: (RefTarget, SkillReference?) -> Unit,
  val onClosePickers: () -> Unit,
)
