/*
 * Runs one of several workspace actions, chosen by classId, against the bound receiver cast to
 * WorkspaceViewModel or ReviewViewModel. Most branches launch a coroutine in viewModelScope to
 * persist or export and return Unit at once. Branches 0 and 3 first compute the next free row
 * ordinal from entries, so the receiver and classId must match or the cast throws.
 */
package app.gula.ui.workspace

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.gula.engine.structured.StructuredGcs
import app.gula.engine.structured.StructuredVitals
import app.gula.feature.simplified.ui.ReviewViewModel
import app.gula.ui.assessment.OnDeviceSpeech
import app.gula.ui.assessment.SpeechState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound action references; classId selects which receiver action runs.
internal class WorkspaceScreenAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function0<Any> {
  override fun invoke(): Any = when (classId.toInt()) {
    0 -> {
      val viewModel = receiver as WorkspaceViewModel
      // For example, if the existing row numbers are 1 and 3 the new key is vitals.4.row, and with
      // no rows it is vitals.1.row.
      val row = (StructuredVitals.rows(viewModel.entries).maxOfOrNull { it.first } ?: 0) + 1
      // The marker is written before the launch, so an immediate second call computes a higher
      // ordinal.
      viewModel.entries["vitals.$row.row"] = "1"
      viewModel.viewModelScope.launch { viewModel.persistRow("vitals.$row.row") }
      Unit
    }

    1 -> {
      val viewModel = receiver as ReviewViewModel
      viewModel._state.update { it.copy() }
      Unit
    }

    // Body 2 (download the speech model) moved to app/gula/ui/assessment/OnDeviceSpeech.kt, downloadModel.

    3 -> {
      val viewModel = receiver as WorkspaceViewModel
      val ordinal = (StructuredGcs.ids(viewModel.entries).maxOrNull() ?: 0) + 1
      viewModel.entries["gcs.$ordinal.row"] = "1"
      viewModel.viewModelScope.launch { viewModel.persistRow("gcs.$ordinal.row") }
      // This branch returns the new GCS ordinal rather than Unit, so the caller can use the row
      // number.
      ordinal
    }

    4 -> {
      val viewModel = receiver as WorkspaceViewModel
      viewModel.viewModelScope.launch { viewModel.flush() }
      Unit
    }

    5 -> {
      val viewModel = receiver as WorkspaceViewModel
      val draft = viewModel.draft.value
      // Without a draft, nothing is exported.
      if (draft !== null) {
        viewModel.viewModelScope.launch { viewModel.storageGate.pdf(draft) }
      }
      Unit
    }

    6 -> {
      val viewModel = receiver as WorkspaceViewModel
      viewModel.viewModelScope.launch { viewModel.storageGate.signatureEventCsv() }
      Unit
    }

    else -> {
      val viewModel = receiver as WorkspaceViewModel
      viewModel.viewModelScope.launch { viewModel.storageGate.shareBundle() }
      Unit
    }
  }
}
