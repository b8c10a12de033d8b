package app.gula.ui.workspace

import androidx.compose.runtime.MutableState

/**
 * Menu callbacks (kind = 0 onDelete · 1 onSaveVersion · 2 onToggleCompleted · else onDuplicate): each
 * closes the menu (`state = false`) and then performs its action.
 */
internal class WorkspaceMenuAction(
    private val actions: WorkspaceActions,
    private val state: MutableState<Boolean>,
    private val kind: Byte,
) : () -> Unit {
    /**
     * Every branch clears the menu flag before its action runs, so the menu stays closed if the
     * action throws, and an action that sets the flag again wins.
     */
    override fun invoke() = when (kind.toInt()) {
        0 -> {
            state.value = false
            actions.onDelete()
        }
        1 -> {
            state.value = false
            actions.onSaveVersion()
        }
        2 -> {
            state.value = false
            actions.onToggleCompleted()
        }
        else -> {
            state.value = false
            actions.onDuplicate()
        }
    }
}
