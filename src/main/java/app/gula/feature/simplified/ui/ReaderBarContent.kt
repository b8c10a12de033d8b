/*
 * Called back by the composer to recompose either the top bar or the related section, reusing the
 * state and actions captured at construction.
 */
package app.gula.feature.simplified.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Restarts the reader top bar (case 0) or the related section. */
class ReaderBarContent(
    @JvmField val state: ReaderUiState,
    @JvmField val actions: ReaderActions,
    changed: Int,
    @JvmField val kind: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        // The first argument must be the GapComposer, or the cast throws.
        val composer = o as GapComposer
        when (kind.toInt()) {
            0 -> {
                // The flags passed on always come from updateChangedFlags(9), whatever changed
                // value was given at construction.
                LabelsKt.ReaderTopBar(state, actions, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            else -> {
                LabelsKt.Related(state, actions, composer, Updater.updateChangedFlags(9))
                return Unit
            }
        }
    }
}
