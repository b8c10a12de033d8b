/*
 * Writes one fixed change, chosen by classId, to a shared MutableState. Most ids store true, false
 * or null. Ids 16, 19, 20 and 21 flip the current value, and ids 4, 5 and 22 pass a Boolean to
 * setDraftCardState or setFactRowState instead. Any id above 28 clears the value to null.
 */
package app.gula.ui.home

import androidx.compose.runtime.MutableState

import app.gula.ui.workspace.setFactRowState

@Suppress("UNCHECKED_CAST")
class HomeScreenKtExternalSyntheticLambda4(
    val state: MutableState<Any?>,
    val classId: Byte
) : Function0<Unit> {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> state.value = true
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = null
            // The cast to MutableState<Boolean> is not checked at run time, so the helper receives
            // whatever the state holds.
            4 -> setDraftCardState(state as MutableState<Boolean>, true)
            5 -> setDraftCardState(state as MutableState<Boolean>, false)
            6 -> state.value = true
            7 -> state.value = false
            8 -> state.value = true
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = true
            14 -> state.value = true
            15 -> state.value = null
            // Flipping needs a Boolean already stored: true becomes false, but a null or
            // non-Boolean value makes the cast throw.
            16 -> state.value = !(state.value as Boolean)
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = !(state.value as Boolean)
            20 -> state.value = !(state.value as Boolean)
            21 -> state.value = !(state.value as Boolean)
            22 -> setFactRowState(state as MutableState<Boolean>, true)
            23 -> state.value = false
            24 -> state.value = null
            25 -> state.value = null
            26 -> state.value = null
            27 -> state.value = true
            28 -> state.value = false
            else -> state.value = null
        }
    }
}
