/*
 * Calls a captured two-argument function with the current values of two states, read at each
 * invoke rather than at construction.
 */
package app.gula.ui.style

import androidx.compose.runtime.MutableState
import app.gula.engine.library.PageNumberMode
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// classId 0 passes two Strings; any other classId passes a String and a PageNumberMode
class PastPcrDialogLambda8(
    val arg0: Function2<*, *, *>,
    val arg1: MutableState<*>,
    val arg2: MutableState<*>,
    val classId: Byte
) : Function0<Unit> {
    /**
     * Both values are cast to nullable types, so null passes through but a value of another type
     * throws ClassCastException.
     */
    override fun invoke(): Unit {
        val function = arg0 as Function2<Any?, Any?, Any?>
        when (classId) {
            0.toByte() -> {
                function.invoke(
                    arg1.value as String?,
                    arg2.value as String?,
                )
            }
            else -> {
                function.invoke(
                    arg1.value as String?,
                    arg2.value as PageNumberMode?,
                )
            }
        }
    }
}
