/*
 * Holds the arguments of one PickerButton call and, when invoked with a composer, calls
 * PickerButton again with them and the stored changed flags.
 */
package app.gula.feature.library.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Restarts [ReaderScreenKt.PickerButton] with the captured arguments. */
class ReaderScreenExternalSyntheticLambda71(
    val label: String,
    val selectedLabel: String,
    val optionLabels: ArrayList<*>,
    val optionValues: ArrayList<*>,
    val onSelect: Function1<*, *>,
    changed: Int
) : Function2<Any?, Any?, Any?> {
    val changed: Short = changed.toShort()

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as GapComposer
        // Bit 0 of the stored flags is set before updateChangedFlags adjusts them; with changed 4
        // the input is 5.
        val updateChangedFlags = Updater.updateChangedFlags(changed.toInt() or 1)
        ReaderScreenKt.PickerButton(label, selectedLabel, optionLabels, optionValues, onSelect, composer, updateChangedFlags)
        return Unit
    }
}
