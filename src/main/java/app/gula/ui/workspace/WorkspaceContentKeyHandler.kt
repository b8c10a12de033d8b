/*
 * Turns Ctrl key presses in the workspace into actions. Ctrl+S saves a version, Ctrl+1 and Ctrl+2
 * focus the notes or PCR editor through focusEditor, and Ctrl+3 switches both tab states to
 * UNDERSTOOD. It returns true only for the shortcuts it consumes, so every other event keeps
 * propagating.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.KeyEventType
import app.gula.data.db.DraftField

internal class WorkspaceContentKeyHandler(
    private val actions: WorkspaceActions,
    private val notesMode: MutableState<NotesMode>,
    private val selectedTab: MutableState<WorkspaceTab>,
    private val rightTab: MutableState<WorkspaceTab>,
    private val focusTarget: MutableState<EditorFocusTarget?>,
) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(event: ComposeKeyEvent): Boolean {
        val native = event.nativeKeyEvent
        // Key-up events and presses without Ctrl return false at once, so they reach other
        // handlers.
        if (event.type != KeyEventType.KeyDown || !native.isCtrlPressed) return false
        // The native key code is wrapped in a Compose Key so it can be matched against the Key
        // constants below.
        return when (Key(native.keyCode)) {
            Key.S -> { actions.onSaveVersion(); true }
            Key.One -> { focusEditor(notesMode, selectedTab, rightTab, focusTarget, DraftField.NOTES); true }
            Key.Two -> { focusEditor(notesMode, selectedTab, rightTab, focusTarget, DraftField.PCR); true }
            Key.Three -> { selectedTab.value = WorkspaceTab.UNDERSTOOD; rightTab.value = WorkspaceTab.UNDERSTOOD; true }
            else -> false
        }
    }
}
