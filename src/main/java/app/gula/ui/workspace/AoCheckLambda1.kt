/*
 * Small function objects and composable lambdas that each close over a MutableState holder, either
 * writing a new value into it or reading it while composing. Writers replace the held value rather
 * than mutating it in place, so a composition reading that state sees a new value. The composable
 * factories read state inside the returned lambda, not when the factory runs, so later changes
 * still reach the UI.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogLayout
import app.gula.engine.library.PageNumberMode
import java.util.Collections
import java.util.LinkedHashMap

/**
 * Updates one key of a boolean map held in state, building a new map each time.
 */
class MapEntrySetter(private val state: MutableState<Map<String, Boolean>>) : Function2<String, Boolean, Unit> {
  override fun invoke(key: String, want: Boolean) {
    // An empty map becomes an immutable single-entry map, and any later call copies it into a
    // LinkedHashMap that keeps insertion order and overwrites the key. Example: {a=true} with (b,
    // false) gives {a=true, b=false}.
    state.value = if (state.value.isEmpty()) Collections.singletonMap(key, want) else LinkedHashMap(state.value).also { it[key] = want }
  }
}

class TransformOriginUpdater(private val state: MutableState<TransformOrigin?>) : Function2<IntRect, IntRect, Unit> {
  /**
   * Example: origin 100..200 and dialog 50..350 overlap on 100..200, whose middle is 150; (150 -
   * 50) / 300 gives dx ≈ 0.333. The midpoint sum is halved with integer division before the float
   * divide.
   */
  override fun invoke(origin: IntRect, dialog: IntRect) {
    // Pivot at the middle of the overlap of both rects, relative to the dialog's bounds
    val dx = if (dialog.left >= origin.right) 0f
      else if (dialog.right <= origin.left) 1f
      else if (dialog.width == 0) 0f
      else ((kotlin.math.max(origin.left, dialog.left) +
        kotlin.math.min(origin.right, dialog.right)) / 2 - dialog.left) / dialog.width.toFloat()
    // As for dx: 0 when the dialog lies wholly below the origin, 1 when wholly above, and 0 for
    // zero height so no division by zero happens.
    val dy = if (dialog.top >= origin.bottom) 0f
      else if (dialog.bottom <= origin.top) 1f
      else if (dialog.height == 0) 0f
      else ((kotlin.math.max(origin.top, dialog.top) +
        kotlin.math.min(origin.bottom, dialog.bottom)) / 2 - dialog.top) / dialog.height.toFloat()
    // The state starts nullable but holds a non-null origin after the first call.
    state.value = TransformOrigin(dx, dy)
  }
}

/**
 * Reads content.value during composition, so assigning a new composable to the state recomposes
 * the dialog body.
 */
fun dialogLayoutContent(content: MutableState<@Composable () -> Unit>): @Composable () -> Unit = {
  DialogLayout(Modifier.semantics { dialog() }, content.value)
}

fun studyNotesField(notes: MutableState<String>): @Composable () -> Unit = {
  Column {
    Text(text = "Your own study notes. Don't write anything about real patients.",
      style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    // Two-way binding: each edit writes straight back to notes, and the field shows notes.value on
    // recomposition.
    OutlinedTextField(notes.value, { notes.value = it },
      Modifier.fillMaxWidth().padding(top = 8.dp), minLines = 3)
  }
}

/**
 * Any mode other than PRINTED gets the position hint.
 */
fun pageNumberHint(value: MutableState<PageNumberMode>): @Composable () -> Unit = {
  Text(if (value.value == PageNumberMode.PRINTED)
    "Number printed on the page (250, xii, A-3)" else
    "Position in the digitized book (275)")
}

/**
 * Only ever sets the flag to true; nothing in this lambda clears it.
 */
fun pageNumberInfoButton(state: MutableState<Boolean>): @Composable () -> Unit = {
  IconButton({ state.value = true }) {
    Icon(Icons.Outlined.Info, null)
  }
}

/**
 * The arrow points up while expanded and down while collapsed, and each click flips the flag.
 */
fun toggleButton(expanded: MutableState<Boolean>): @Composable () -> Unit = {
  TextButton({ expanded.value = !expanded.value }) {
    Icon(if (expanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, null)
  }
}
