/*
 * Wraps a MutableIntState so that calling the wrapper with an Int writes it.
 */
package app.gula.ui.about

import androidx.compose.runtime.MutableIntState

internal class IntStateSetter(
    val state: MutableIntState,
)

@JvmName("invokeInt")
internal operator fun IntStateSetter.invoke(value: Int) {
    state.intValue = value
}
