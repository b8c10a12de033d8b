/*
 * Runs a close-then-continue action. Every branch first sets the held Boolean state to false and
 * then calls the stored function, so the function always runs after the change and sees the state
 * already false. Ids 0, 3, 4 and 5 clear it through setDraftCardState. Every other id, including
 * any above 9, writes state.value directly.
 */
package app.gula.ui.home

import androidx.compose.runtime.MutableState

class HomeScreenKtExternalSyntheticLambda31(
    val function: Function0<*>,
    val state: MutableState<Boolean>,
    val classId: Byte
) : Function0<Unit> {

    override fun invoke() {
        // The id picks only how the flag is cleared. No branch leaves the state true or skips the
        // call.
        when (classId.toInt()) {
            0 -> {
                setDraftCardState(state, false)
                function.invoke()
            }
            1 -> {
                state.value = false
                function.invoke()
            }
            2 -> {
                state.value = false
                function.invoke()
            }
            3 -> {
                setDraftCardState(state, false)
                function.invoke()
            }
            4 -> {
                setDraftCardState(state, false)
                function.invoke()
            }
            5 -> {
                setDraftCardState(state, false)
                function.invoke()
            }
            6 -> {
                state.value = false
                function.invoke()
            }
            7 -> {
                state.value = false
                function.invoke()
            }
            8 -> {
                state.value = false
                function.invoke()
            }
            9 -> {
                state.value = false
                function.invoke()
            }
            else -> {
                state.value = false
                function.invoke()
            }
        }
    }
}
