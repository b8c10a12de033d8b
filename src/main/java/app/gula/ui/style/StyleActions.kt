/*
 * Groups seven callbacks as one value: toggling a preference, accepting or rejecting a suggestion,
 * resetting, and adding or deleting past entries.
 */
package app.gula.ui.style

import app.gula.engine.style.StylePreference
import app.gula.engine.style.StyleSuggestion

data class StyleActions(
  val onSet: (preference: StylePreference, on: Boolean) -> Unit,
  val onAccept: (suggestion: StyleSuggestion) -> Unit,
  val onReject: (suggestion: StyleSuggestion) -> Unit,
  val onReset: () -> Unit,
  val onAddPastPcr: (source: String, text: String) -> Unit,
  val onDeletePastPcr: (id: Long) -> Unit,
  val onDeleteAllPastPcrs: () -> Unit,
)
