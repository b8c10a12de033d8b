/*
 * Updates two captured states from one argument in a way chosen by classId. Slot arg0 receives
 * text or is cleared to null, while arg1 receives a flag or text.
 */
package app.gula.ui.style

import androidx.compose.runtime.MutableState
import app.gula.data.DictionarySaveError
import app.gula.ui.dictionary.saveErrorText
import kotlin.jvm.functions.Function1

// classId 0 and 2 take a String; classId 1 and any other take a nullable DictionarySaveError
class PastPcrDialogLambda5(
    val arg0: MutableState<*>,
    val arg1: MutableState<*>,
    val classId: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val state = this.arg1 as MutableState<Any?>
        val state1 = this.arg0 as MutableState<Any?>
        // classId 0 stores the text and sets arg1 to false; classId 2 clears arg0 and puts the
        // text in arg1.
        when (classId) {
            0.toByte() -> {
                val text = p1 as String
                state1.value = text
                state.value = false
            }
            // A null error clears arg0; otherwise only arg1 changes, to saveErrorText's result.
            // Other classIds beyond 2 act the same.
            1.toByte() -> {
                val error = p1 as DictionarySaveError?
                if (error == null) {
                    state1.value = null
                } else {
                    state.value = saveErrorText(error)
                }
            }
            2.toByte() -> {
                val text = p1 as String
                state1.value = null
                state.value = text
            }
            else -> {
                val error = p1 as DictionarySaveError?
                if (error == null) {
                    state1.value = null
                } else {
                    state.value = saveErrorText(error)
                }
            }
        }
        return Unit
    }
}
