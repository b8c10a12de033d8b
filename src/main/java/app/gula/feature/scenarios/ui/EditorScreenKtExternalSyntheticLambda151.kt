/*
 * Holds every argument of one ExportKt.Field call and replays that call with the GapComposer
 * passed as the first argument, returning Unit.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

public class EditorScreenKtExternalSyntheticLambda151(
    @JvmField val value: String,
    @JvmField val label: String,
    @JvmField val onValueChange: (String) -> Unit,
    @JvmField val modifier: Modifier,
    @JvmField val enabled: Boolean,
    @JvmField val singleLine: Boolean,
    @JvmField val readOnly: Boolean,
    @JvmField val changed: Int,
    defaults: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Kept as a Byte, so a defaults value above 127 does not come back unchanged through toInt.
     */
    @JvmField val defaults: Byte = defaults.toByte()

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as GapComposer
        // Bit 0 is set in the stored mask before conversion, so 4 becomes 5 and 5 stays 5.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        ExportKt.Field(value, label, onValueChange, modifier, enabled, singleLine, readOnly, composer, updateChangedFlags, defaults.toInt())
        return Unit
    }
}
