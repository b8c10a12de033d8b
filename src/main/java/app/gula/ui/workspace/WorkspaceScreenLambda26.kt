/*
 * Stores a callback argument in state. A nonzero classId stores a NotesMode as is. Otherwise it
 * stores true when the FocusState lacks focus.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class WorkspaceScreenLambda26(
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        if (classId != 0.toByte()) {
            // An argument of any other type throws ClassCastException here.
            state.value = p0 as NotesMode
            return
        }
        state.value = !(p0 as FocusState).hasFocus
    }
}
