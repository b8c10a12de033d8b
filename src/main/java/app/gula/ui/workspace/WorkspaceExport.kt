package app.gula.ui.workspace

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import androidx.compose.material3.SnackbarHostState
import app.gula.data.PcrExporterExternalSyntheticLambda0
import app.gula.data.writeExport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Copies [text] to the clipboard marked sensitive, clears it after a minute and says so. */
internal fun copySensitive(context: Context, coroutineScope: CoroutineScope, snackbarHostState: SnackbarHostState, text: String) {
    // getSystemService can return null. In that case nothing is copied and no delayed
    // task is posted, but the snackbar coroutine below still starts.
    val clipboardManager = context.getSystemService(ClipboardManager::class.java)
    if (clipboardManager != null) {
        val clipData = ClipData.newPlainText("PCR", text)
        val description = clipData.description
        // Mark the copied report as sensitive so the system hides it from clipboard previews
        val persistableBundle = PersistableBundle()
        persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true)
        // Setting extras replaces any bundle the description already had with the one
        // that holds only the sensitivity flag.
        description.extras = persistableBundle
        clipboardManager.setPrimaryClip(clipData)
        val applicationContext = context.applicationContext
        // The runnable is posted on the main looper to run 60000 ms later, holding the
        // copied text and the application context. The application context lives as
        // long as the process, while the calling context may be gone after a minute.
        Handler(Looper.getMainLooper()).postDelayed(
            PcrExporterExternalSyntheticLambda0(applicationContext, text, 0.toByte()),
            60000L,
        )
    }
    // The snackbar coroutine is launched whether or not the copy happened, in the
    // caller's scope, so it is cancelled with that scope.
    coroutineScope.launch(
        block = { showWorkspaceSnackbar(snackbarHostState, true) },
    )
}

/** Writes the export off the main thread and reports how it went. */
internal suspend fun exportToUri(snackbar: SnackbarHostState, pdf: Boolean, context: Context, uri: Uri, text: String) {
    val written = runCatching { withContext(Dispatchers.IO) { writeExport(context, uri, text, pdf) } }.isSuccess
    snackbar.showSnackbar(if (written) "Saved." else "The file couldn't be saved.")
}
