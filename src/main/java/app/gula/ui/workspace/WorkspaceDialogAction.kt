package app.gula.ui.workspace

import androidx.compose.runtime.MutableState

/**
 * Dialog confirmations: kind=0 appends the text to the notes and then closes the dialog, kind=1 closes
 * it and restores the given version, any other kind closes it and renames.
 */
internal class WorkspaceDialogAction(
    private val actions: WorkspaceActions,
    private val state: MutableState<Boolean>,
    private val kind: Byte,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind.toInt()) {
            0 -> {
                // Kind 0 appends before closing, while the other kinds close first. A value of the
                // wrong type for the kind throws ClassCastException before the dialog closes.
                actions.onAppendToNotes(value as String)
                state.value = false
            }
            1 -> {
                val version = value as Long
                state.value = false
                actions.onRestore(version)
            }
            else -> {
                val name = value as String
                state.value = false
                actions.onRename(name)
            }
        }
    }
}
