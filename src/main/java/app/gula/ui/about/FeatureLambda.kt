/*
 * Wraps a call to Feature with fixed arguments as a two-argument function that takes the composer
 * and an Int.
 */
package app.gula.ui.about

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class FeatureLambda(
    val title: String,
    val summary: String,
    val enabled: Boolean,
    changed: Int,
    default: Int,
) : (Any?, Any?) -> Any? {
    /**
     * These values are narrowed when stored, so only the low 16 bits of changed and the low 8 bits
     * of default reach Feature.
     */
    val changed = changed.toShort()
    val default = default.toByte()

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        p2 as Int
        Feature(
            title, summary, enabled, composer,
            Updater.updateChangedFlags(changed.toInt() or 0b1),
            this.default.toInt(),
        )
        return Unit
    }
}
