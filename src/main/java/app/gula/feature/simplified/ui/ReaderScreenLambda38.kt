/*
 * Re-runs `BlockView` with every value it was first called with when its scope is recomposed.
 * These are the block, its selected and bookmarked flags, the list, the actions and the extra
 * function.
 */
package app.gula.feature.simplified.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import app.gula.engine.contracts.SimplifiedBlock

class ReaderScreenLambda38(
    block: SimplifiedBlock,
    selected: Boolean,
    bookmarked: Boolean,
    list: List<*>,
    actions: ReaderActions,
    function: Function0<*>,
    i: Int
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val block: SimplifiedBlock = block
    @JvmField
    val selected: Boolean = selected
    @JvmField
    val bookmarked: Boolean = bookmarked
    @JvmField
    val list: List<*> = list
    @JvmField
    val actions: ReaderActions = actions
    @JvmField
    val function: Function0<*> = function

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as GapComposer
        // Flag 1 is the force bit; this makes `BlockView` redraw rather than skip on this pass.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        LabelsKt.BlockView(block, selected, bookmarked, list, actions, function, composer, updateChangedFlags)
        return Unit
    }
}
