/*
 * Suspends while one of two snackbars shows: a clipboard-clearing notice when copied is true,
 * otherwise a no-file-picker message.
 */
package app.gula.ui.workspace

import androidx.compose.material3.SnackbarHostState

internal suspend fun showWorkspaceSnackbar(snackbar: SnackbarHostState, copied: Boolean) {
  when {
    copied ->
        snackbar.showSnackbar("Copied. Gula clears it from the clipboard in 1 minute.")
    else ->
        snackbar.showSnackbar("This tablet has no file picker app. Use Copy instead.")
  }
}
