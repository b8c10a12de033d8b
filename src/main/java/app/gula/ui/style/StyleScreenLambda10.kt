/*
 * Runs a dialog's confirm action and closes the dialog by setting the shared Boolean state to
 * false.
 */
package app.gula.ui.style

import androidx.compose.runtime.MutableState

// Confirm actions of the style screen dialogs; both close the dialog.
class StyleScreenLambda10(
    val actions: StyleActions,
    val state: MutableState<Boolean>,
    val classId: Byte
) : Function0<Unit> {
    override fun invoke() {
        when (classId.toInt()) {
            // classId 0 deletes all past records before closing; other ids close first and then
            // reset.
            0 -> {
                actions.onDeleteAllPastPcrs()
                state.value = false
            }
            else -> {
                state.value = false
                actions.onReset()
            }
        }
    }
}
