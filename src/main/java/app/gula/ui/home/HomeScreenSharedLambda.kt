/*
 * Draws one of several small composable pieces, chosen by a kind byte: an assessment report, a
 * sheet top bar, a custom text entry, a GcsSummary, a conflict choice row, a suggestion row, or
 * the structured form. The three untyped slots carry that piece's inputs, and invoke casts them
 * back according to kind. The slot order fixed at construction must therefore match what the
 * chosen branch reads. The typed secondary constructors reorder their arguments into that order
 * and set the kind.
 */
package app.gula.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.SheetSource
import app.gula.engine.structured.FieldConflict
import app.gula.engine.structured.StructuredField
import app.gula.ui.assessment.AssessmentReportContent
import app.gula.ui.assessment.ReportActions
import app.gula.ui.assessment.ReportUiState
import app.gula.ui.components.CardHeader
import app.gula.ui.components.SheetPalette
import app.gula.ui.workspace.GcsSummary
import app.gula.ui.workspace.StructuredActions
import app.gula.ui.workspace.StructuredForm
import app.gula.ui.workspace.StructuredState

// Several composable bodies share this class; [kind] picks the one that runs.
class HomeScreenSharedLambda(
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val kind: Byte,
) {

  /**
   * Puts the suggestion in the second slot and the field in the third, which is the order branch 6
   * reads, so its casts succeed.
   */
  constructor(actions: StructuredActions, field: StructuredField, suggestion: String) :
    this(actions, suggestion, field, 6)

  /**
   * Accepts a changed value only to fit this call shape and then discards it, while kind passes
   * through unchanged.
   */
  @Suppress("UNUSED_PARAMETER")
  constructor(first: Any?, second: Any?, third: Any?, changed: Int, kind: Byte) :
    this(first, second, third, kind)

  /**
   * Moves the editor into the first slot and the label text into the second, the layout branch 3
   * expects, and fixes kind to 3.
   */
  constructor(custom: String, editor: MutableState<String>, customPlaceholder: String) :
    this(editor, custom, customPlaceholder, 3)

  // Element and value types are erased here; covariance lets the casts fit the callees.
  @Suppress("UNCHECKED_CAST")
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke() {
    when (kind.toInt()) {
      // Kind 0 (a kind-picker option) moved to HomeScreen.kt, KindOption.
      1 -> {
        val state = first as ReportUiState
        val actions = second as ReportActions
        // Only the Set type is checked at run time because the element type is erased, so a set of
        // any elements passes this cast.
        val content = third as Set<Nothing>
        AssessmentReportContent(state, actions, content)
      }
      2 -> {
        val sheet = first as AssessmentSheet
        val source = second as SheetSource
        // The cast checks only that the slot holds a zero-argument function, which then serves
        // directly as the Done button's click handler.
        val onDone = third as () -> Unit
        TopAppBar(
          title = { CardHeader(SheetPalette(sheet), sheet.familyCode, source) },
          navigationIcon = {
            OutlinedButton(onClick = onDone) { Text("Done") }
          },
          colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
          ),
        )
      }
      3 -> {
        val editor = first as MutableState<String>
        val custom = second as String
        val customPlaceholder = third as String
        Column(
          verticalArrangement = Arrangement.spacedBy(16.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          Text(text = custom)
          val value = editor.value
          val fill = Modifier.fillMaxWidth()
          // Keyed on the editor, so recompositions reuse one handler, and each keystroke writes
          // into editor.value, which recomposes the field with the new text.
          val onChange = androidx.compose.runtime.remember(editor) {
            { next: String -> editor.value = next }
          }
          OutlinedTextField(
            value = value,
            onValueChange = onChange,
            modifier = fill,
            label = { Text(customPlaceholder) },
            singleLine = true,
          )
        }
      }
      4 -> {
        // As in branch 1, only the Map type is checked, and its key and value types are erased.
        val trail = first as Map<String, Nothing>
        val total = second as () -> Int
        val modifier = third as Modifier
        GcsSummary(trail, total, modifier)
      }
      5 -> {
        val actions = first as StructuredActions
        val conflict = second as FieldConflict
        val field = third as StructuredField
        Row(
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.Top,
        ) {
          // Keyed on both actions and conflict, so a new conflict yields a handler that accepts
          // that conflict rather than the earlier one.
          val onUseNotes = androidx.compose.runtime.remember(actions, conflict) {
            { actions.acceptConflict(conflict) }
          }
          OutlinedButton(onClick = onUseNotes) { Text("Use notes") }
          // This handler dismisses by field rather than by conflict, so it is rebuilt only when
          // actions or field change.
          val onKeep = androidx.compose.runtime.remember(actions, field) {
            { actions.dismissConflict(field) }
          }
          OutlinedButton(onClick = onKeep) { Text("Keep mine") }
        }
      }
      6 -> {
        val actions = first as StructuredActions
        val suggestion = second as String
        val field = third as StructuredField
        Row(
          modifier = Modifier.padding(start = 14.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Weight 1 gives the text column all the width the Accept button leaves, which keeps the
          // button at the row's end.
          Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
          ) {
            Text(
              text = "${field.label} · from your notes",
              style = MaterialTheme.typography.labelMedium,
              color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
              text = suggestion.replaceFirstChar { it.uppercase() },
              style = MaterialTheme.typography.bodyLarge,
            )
          }
          // Any change to these three keys rebuilds the handler, and Accept stores the suggestion
          // as the field's text.
          val onClick = androidx.compose.runtime.remember(actions, field, suggestion) {
            { actions.setText(field, suggestion) }
          }
          TextButton(onClick = onClick) { Text("Accept") }
        }
      }
      else -> {
        // Any kind other than 1 through 6 lands here, with the slots read as state, values and
        // actions, in that order.
        val state = first as StructuredState
        val values = second as Map<String, Nothing>
        val actions = third as StructuredActions
        StructuredForm(state, values, actions)
      }
    }
  }
}
