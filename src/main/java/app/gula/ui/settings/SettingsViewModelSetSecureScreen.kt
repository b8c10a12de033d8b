/*
 * Runs as a suspend lambda invoked with the caller's scope; target is cast by kind, so kind 0
 * needs a SettingsViewModel and any other kind a SnackbarHostState, else ClassCastException.
 */
package app.gula.ui.settings

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/** Coroutine body; [kind] 0 stores the secure-screen flag, otherwise a failed save is reported. */
class SettingsViewModelSetSecureScreen(
    private val kind: Int,
    private val target: Any?,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For kinds other than 0, enabled false shows nothing.
        when (kind) {
            0 -> (target as SettingsViewModel).settings.setSecureScreen(enabled)
            else -> if (enabled) {
                (target as SnackbarHostState).showSnackbar(
                    "Not saved yet. Gula tries again as you type, and your text stays on screen.",
                )
            }
        }
    }
}
