/*
 * Factories that bind their arguments into @Composable lambdas, so callers can hand ready-made
 * content slots to other composables. Plain arguments are captured when the factory runs and stay
 * fixed, while MutableState arguments are read or written at composition or click time. Most
 * factories forward straight to one library or feature composable, and some reorder the arguments
 * for that call.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.SourceKind
import app.gula.feature.library.ui.LibrarySearchContent
import app.gula.feature.library.ui.SearchActions
import app.gula.feature.library.ui.SearchUiState
import app.gula.feature.scenarios.ui.ProtocolBadge
import app.gula.ui.assessment.ChatActions
import app.gula.ui.assessment.SpeechNotices
import app.gula.ui.assessment.SpeechState
import app.gula.ui.components.KindBadge
import app.gula.ui.components.StatusBadge

/**
 * The text is captured when the lambda is built, so saving an edited value needs a freshly built
 * lambda.
 */
fun saveButton(
  onSave: (String) -> Unit,
  text: String,
  enabled: Boolean): @Composable () -> Unit = {
  Button({ onSave(text) }, enabled = enabled) { Text("Save") }
}

/**
 * Delegates to the Icon member of the given SegmentedButtonDefaults, passing the flag and icon
 * through unchanged.
 */
fun segmentedIcon(
  segment: SegmentedButtonDefaults,
  variant: Boolean,
  icon: @Composable () -> Unit): @Composable () -> Unit = {
  segment.Icon(variant, icon)
}

fun librarySearchContent(
  value: SearchUiState,
  onValueChange: SearchActions,
  enabled: Boolean): @Composable () -> Unit = {
  LibrarySearchContent(value, onValueChange, enabled)
}

/**
 * Forwards to ProtocolBadge with enabled moved into second position, ahead of the source kind.
 */
fun protocolBadge(
  kind: ProtocolStatus,
  chatState: SourceKind,
  enabled: Boolean): @Composable () -> Unit = {
  ProtocolBadge(kind, enabled, chatState)
}

/**
 * Forwards to SpeechNotices with enabled passed in second position and the actions last.
 */
fun speechNotices(
  value: SpeechState,
  autoVoice: ChatActions,
  enabled: Boolean): @Composable () -> Unit = {
  SpeechNotices(value, enabled, autoVoice)
}

/**
 * When value is true the button uses the theme's error and onError colors; otherwise it uses the
 * default button colors.
 */
fun confirmButton(
  onValueChange: () -> Unit,
  value: Boolean,
  label: String): @Composable () -> Unit = {
  Button(onValueChange, colors = (if (value) ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error,
    contentColor = MaterialTheme.colorScheme.onError) else ButtonDefaults.buttonColors())) { Text(label) }
}

/**
 * Reads value.value only when clicked, so the callback gets whatever the state holds at that
 * moment, not at build time.
 */
fun <T> dialogConfirmButton(
  onValueChange: (T) -> Unit,
  value: MutableState<T>,
  enabled: Boolean): @Composable () -> Unit = {
  Button({ onValueChange(value.value) }, enabled = enabled) { Text("Delete") }
}

/**
 * Renders the label with an edit icon and, optionally, kind and status badges.
 */
fun workspaceTitle(
  value: WorkspaceUiState,
  enabled: MutableState<Boolean>,
  showBadges: Boolean): @Composable () -> Unit = {
  Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
    // The title row does not respond to clicks while loading; a click sets the flag to true and
    // never back to false.
    Row(Modifier.clickable(enabled = !value.loading) { enabled.value = true }
      .padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp),
      verticalAlignment = Alignment.CenterVertically) {
      // Long labels stay on one line and end with an ellipsis.
      Text(text = value.label, maxLines = 1, overflow = TextOverflow.Ellipsis)
      Icon(Icons.Default.Edit, "Rename", Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    // Badges appear only when requested and loading has finished.
    if (showBadges && !value.loading) {
      KindBadge(value.kind)
      StatusBadge(value.status)
    }
  }
}
