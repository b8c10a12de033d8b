/*
 * Supplies a zero-argument action that calls `callback` with a value derived from `value`,
 * choosing how by `classId`.
 */
package app.gula.ui.about

import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda0`
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * Shared no-argument lambda that hands [value] (or a step from it) to [callback];
 * [classId] selects which body runs.
 */
class AboutScreenKtExternalSyntheticLambda10(
    @JvmField val callback: Function1<Any?, Any?>,
    @JvmField val value: Int,
    @JvmField val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        return when (classId.toInt()) {
            0 -> {
                // Ids 0 and 2 step the value down or up by one, so `value` 5 passes 4 or 6.
                callback.invoke(value - 1)
                unit
            }
            1 -> {
                // Passes a new function object built from `value` and id 6, not the number itself.
                callback.invoke(`FocusOwnerImpl$$ExternalSyntheticLambda0`(value, 6.toByte()))
                unit
            }
            2 -> {
                callback.invoke(value + 1)
                unit
            }
            else -> {
                // Any other id passes `value` unchanged.
                callback.invoke(value)
                unit
            }
        }
    }
}
