/*
 * Maps a small byte id to one of a fixed set of composables and hands each the same click
 * callback. Construction stores the callback and the id, and calling the instance inside a
 * composable scope renders the matching piece. Most ids wrap an imported label or icon in a
 * Material TextButton or IconButton. A few ids pass the callback to a whole composable instead.
 * Any unmatched id renders MissingDraft.
 */
package app.gula.ui.home

import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

import app.gula.feature.library.ui.pageViewPrimaryIcon
import app.gula.feature.library.ui.pageViewSecondaryIcon
import app.gula.feature.library.ui.pageViewPrimaryButtonLabel
import app.gula.feature.library.ui.pageViewSecondaryButtonLabel
import app.gula.feature.library.ui.pageViewTertiaryButtonLabel
import app.gula.feature.scenarios.ui.CategoriesScreen
import app.gula.feature.scenarios.ui.ScenarioTopBar
import app.gula.feature.scenarios.ui.exportButtonLabel
import app.gula.feature.scenarios.ui.ScenarioUiLambda
import app.gula.ui.assessment.skillsManualPrimaryButtonLabel
import app.gula.ui.assessment.skillsManualSecondaryButtonLabel
import app.gula.ui.assessment.skillsManualIcon
import app.gula.ui.components.brandPrimaryButtonLabel
import app.gula.ui.components.brandSecondaryButtonLabel
import app.gula.ui.dictionary.dictionaryButtonLabel
import app.gula.ui.style.styleButtonLabel
import app.gula.ui.workspace.aoCheckPrimaryButtonLabel
import app.gula.ui.workspace.aoCheckSecondaryButtonLabel
import app.gula.ui.workspace.EmptyEditor
import app.gula.ui.workspace.aoCheckTertiaryButtonLabel
import app.gula.ui.workspace.aoCheckQuaternaryButtonLabel
import app.gula.ui.workspace.MissingDraft

/**
 * Composable content shared by several screens; [lambdaId] selects which piece of UI is shown,
 * each wired to the same [onClick] action.
 */
class HomeScreenLambda(val onClick: () -> Unit, val lambdaId: Byte) {

  /**
   * Being an operator invoke makes the instance callable like a composable lambda, so
   * HomeScreenLambda(cb, 3)() renders a TextButton with pageViewPrimaryButtonLabel; it must run
   * from composable context.
   */
  @Composable
  operator fun invoke() {
    // Byte widens to Int keeping its sign, so ids run from -128 to 127; a negative id such as -1,
    // or anything above 22, reaches the else branch.
    when (lambdaId.toInt()) {
      // Ids 0, 6 and 20 give onClick to a full composable rather than wrapping content in a
      // button.
      0 -> EmptyState(onClick)
      1 -> IconButton(onClick = onClick, content = pageViewPrimaryIcon)
      2 -> IconButton(onClick = onClick, content = pageViewSecondaryIcon)
      3 -> TextButton(onClick = onClick, content = pageViewPrimaryButtonLabel)
      4 -> TextButton(onClick = onClick, content = pageViewSecondaryButtonLabel)
      5 -> TextButton(onClick = onClick, content = pageViewTertiaryButtonLabel)
      6 -> CategoriesScreen(onClick)
      // This is the only branch that passes literal text arguments alongside onClick.
      7 -> ScenarioTopBar("Coverage", onClick, "How broad the scenario library is")
      8 -> TextButton(onClick = onClick, content = exportButtonLabel)
      // A ScenarioUiLambda is constructed with 0 and immediately invoked each time the icon
      // content composes.
      9 -> IconButton(onClick = onClick, content = { ScenarioUiLambda(0)() })
      10 -> TextButton(onClick = onClick, content = skillsManualPrimaryButtonLabel)
      11 -> TextButton(onClick = onClick, content = skillsManualSecondaryButtonLabel)
      12 -> IconButton(onClick = onClick, content = skillsManualIcon)
      13 -> TextButton(onClick = onClick, content = brandPrimaryButtonLabel)
      14 -> TextButton(onClick = onClick, content = brandSecondaryButtonLabel)
      15 -> TextButton(onClick = onClick, content = dictionaryButtonLabel)
      // homeButtonLabel has no import, so Kotlin resolves it from this same package.
      16 -> TextButton(onClick = onClick, content = homeButtonLabel)
      17 -> TextButton(onClick = onClick, content = styleButtonLabel)
      18 -> TextButton(onClick = onClick, content = aoCheckPrimaryButtonLabel)
      19 -> TextButton(onClick = onClick, content = aoCheckSecondaryButtonLabel)
      20 -> EmptyEditor(onClick)
      21 -> TextButton(onClick = onClick, content = aoCheckTertiaryButtonLabel)
      22 -> TextButton(onClick = onClick, content = aoCheckQuaternaryButtonLabel)
      else -> MissingDraft(onClick)
    }
  }
}
