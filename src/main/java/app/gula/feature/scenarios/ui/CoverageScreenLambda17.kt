/*
 * Keeps one Bar call's label, counts, note and default mask so the composer can call Bar again
 * with them when that group recomposes.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags

/** Restarts a [Bar] with the arguments it was first composed with. */
class CoverageScreenLambda17(
    val what: String,
    val count: Int,
    val total: Int,
    val note: String?,
    changedFlags: Int,
    defaultMask: Int
) : Function2<GapComposer, Int, Unit> {
    /**
     * Narrowed to a byte here and widened back to Int for Bar.
     */
    val defaultMask: Byte = defaultMask.toByte()

    override fun invoke(composer: GapComposer, changed: Int) {
        Bar(what, count, total, note, composer, updateChangedFlags(1), defaultMask.toInt())
    }
}
