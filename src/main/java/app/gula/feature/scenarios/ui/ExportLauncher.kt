package app.gula.feature.scenarios.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
  /**
   * Calling request or choose before these are assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var saveJson: (String) -> Unit
  lateinit var savePdf: (String) -> Unit
  lateinit var saveText: (String) -> Unit
  /**
   * Not observable state: this holds the document between launching a picker and its result, and
   * is consumed once.
   */
  var writing: ExportDocument? = null
  var pending: ExportDocument? by mutableStateOf(null)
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
    val document = pending ?: return
    // Clearing pending first closes the choice dialog before the picker opens.
    pending = null
    writing = document
    if (pdf) savePdf(document.baseName + ".pdf") else saveText(document.baseName + ".txt")
  }

  internal fun write(pdf: Boolean, uri: Uri?) {
    // Clearing before the null check means a cancelled picker drops the document, and a repeated
    // callback writes nothing.
    val document = writing ?: return
    writing = null
    if (uri == null) return
    scope.launch {
      try {
        // The file is written on the IO dispatcher; result is set back in the scope's own context.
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
    result?.let { message ->
      AlertDialog(
          onDismissRequest = ::clearResult,
          confirmButton = { TextButton(onClick = ::clearResult, content = clearButtonContent) },
          text = { Text(message) },
      )
    }
  }
}
