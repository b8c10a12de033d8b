/*
 * Handles the result of a destination picker. It takes the pending tab string from state and
 * clears it. If a Uri came back, it launches exportToUri in the given scope with the snackbar
 * host, context, Uri and that tab.
 */
package app.gula.ui.workspace

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WorkspaceScreenLambda1(
    private val scope: CoroutineScope,
    private val state: MutableState<String?>,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val classId: Byte,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // If nothing is pending, the call does nothing and no export starts.
        val selectedTab = state.value
            ?: return
        state.value = null
        if (uri == null) {
            return
        }
        // The pending value is consumed even when no destination was picked.
        scope.launch {
            // Any nonzero classId passes true. The export runs as a coroutine, so invoke returns
            // before it finishes.
            exportToUri(
                snackbarHostState,
                classId != 0.toByte(),
                context,
                uri,
                selectedTab,
            )
        }
    }
}
