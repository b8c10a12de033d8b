/*
 * Exports a document through the system create-document pickers. rememberExportLauncher registers
 * a PDF, a text and a JSON picker and gives each one a save function. request sends a JSON
 * document straight to its picker. Any other document waits in pending, and Dialogs asks whether
 * to save it as a PDF or as text. choose moves the document into writing and opens the chosen
 * picker. The picker's result calls write, which writes on the IO dispatcher and reports the
 * outcome through result. The save functions must be assigned before request or choose runs, or
 * the lateinit access throws.
 */
package app.gula.feature.scenarios.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.CreateDocument
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.gula.data.writeExport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Saves an [ExportDocument] through the system file picker. The save
 * functions are assigned from outside once the pickers exist.
 */
internal class ExportLauncher(val context: Context, val scope: CoroutineScope) {
  lateinit var saveJson: (String) -> Unit
  lateinit var savePdf: (String) -> Unit
  lateinit var saveText: (String) -> Unit
  /**
   * Holds the document between opening a picker and receiving its result. It is a plain field
   * because Dialogs never reads it.
   */
  var writing: ExportDocument? = null
  /**
   * This is Compose state, so setting it shows the format dialog and clearing it hides the dialog.
   */
  var pending: ExportDocument? by mutableStateOf(null)
  /**
   * A non-null message shows a dialog until clearResult clears it.
   */
  var result: String? by mutableStateOf(null)

  /** JSON saves right away; other documents first ask for PDF or plain text. */
  fun request(document: ExportDocument) {
    if (document.json) {
      writing = document
      saveJson(document.baseName + ".json")
    } else {
      pending = document
    }
  }

  internal fun choose(pdf: Boolean) {
    // Returns with nothing done when no document is pending, for example on a second tap after the
    // first choice has already cleared it.
    val document = pending ?: return
    pending = null
    writing = document
    if (pdf) savePdf(document.baseName + ".pdf") else saveText(document.baseName + ".txt")
  }

  internal fun write(pdf: Boolean, uri: Uri?) {
    // The document is taken and cleared before the null check. A null uri, which the picker
    // returns when cancelled, therefore ends the export quietly with no message, and a repeated
    // result cannot write the document again.
    val document = writing ?: return
    writing = null
    if (uri == null) return
    scope.launch {
      try {
        // writeDocument blocks, so it runs on the IO dispatcher, and result is set afterwards in
        // the scope's context. Only IOException and SecurityException become messages, and any
        // other exception escapes the coroutine.
        withContext(Dispatchers.IO) { writeDocument(uri, document, this@ExportLauncher, pdf) }
        result = "Saved."
      } catch (e: IOException) {
        result = "Couldn't save the file. Nothing was written."
      } catch (e: SecurityException) {
        result = "Couldn't save the file there. Choose another place."
      }
    }
  }

  internal fun dismiss() {
    pending = null
  }

  internal fun clearResult() {
    result = null
  }

  @Composable
  fun Dialogs() {
    // The confirm button saves a PDF and the outlined button saves plain text. The text button and
    // tapping outside both drop the pending document.
    pending?.let {
      AlertDialog(
          onDismissRequest = ::dismiss,
          title = dialogTitle,
          text = dialogText,
          confirmButton = { Button(onClick = { choose(true) }, content = chooseButtonContent) },
          dismissButton = {
            Column {
              OutlinedButton(onClick = { choose(false) }, content = outlinedButtonContent)
              TextButton(onClick = ::dismiss, content = dismissButtonContent)
            }
          },
      )
    }
    // Closing this dialog by either route clears the message.
    result?.let { message ->
      AlertDialog(
          onDismissRequest = ::clearResult,
          confirmButton = { TextButton(onClick = ::clearResult, content = clearButtonContent) },
          text = { Text(message) },
      )
    }
  }
}

private val dialogTitle: @Composable () -> Unit = { Text("Export") }
private val dialogText: @Composable () -> Unit = { Text("Save it as a PDF, ready to print, or as a plain text file.") }
// ExportRowContent is called directly: the compiled class has no bridge for the generic invoke.
private val chooseButtonContent: @Composable RowScope.() -> Unit = { ExportRowContent(0)(this) }
private val outlinedButtonContent: @Composable RowScope.() -> Unit = { ExportRowContent(15)(this) }
private val dismissButtonContent: @Composable RowScope.() -> Unit = { ExportRowContent(16)(this) }
private val clearButtonContent: @Composable RowScope.() -> Unit = { ExportRowContent(17)(this) }

/** Writes [document] where the picker pointed: a PDF when [pdf], else the text as it is (JSON too). Blocking. */
internal fun writeDocument(uri: Uri, document: ExportDocument, launcher: ExportLauncher, pdf: Boolean) =
    writeExport(launcher.context, uri, document.text, pdf)

/** An [ExportLauncher] with its three save pickers registered; the screen draws its [ExportLauncher.Dialogs]. */
@Composable
internal fun rememberExportLauncher(): ExportLauncher {
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  val launcher = remember { ExportLauncher(context, scope) }
  // The contracts and callbacks are remembered so they are not rebuilt on every recomposition.
  // Callback id 0 is the only one that writes a PDF, so text and JSON both write the text
  // unchanged.
  val pdfPicker = rememberLauncherForActivityResult(remember { CreateDocument("application/pdf") }, remember { ExportUriCallback(launcher, 0) })
  val textPicker = rememberLauncherForActivityResult(remember { CreateDocument("text/plain") }, remember { ExportUriCallback(launcher, 1) })
  val jsonPicker = rememberLauncherForActivityResult(remember { CreateDocument("application/json") }, remember { ExportUriCallback(launcher, 2) })
  // These run on every recomposition, so the save functions always wrap the current picker
  // launchers.
  launcher.savePdf = ExportPickerCallback(pdfPicker, launcher, 0)
  launcher.saveText = ExportPickerCallback(textPicker, launcher, 1)
  launcher.saveJson = ExportPickerCallback(jsonPicker, launcher, 2)
  return launcher
}
