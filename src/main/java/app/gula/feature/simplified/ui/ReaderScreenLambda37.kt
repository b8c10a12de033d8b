/*
 * Re-invokes `SafetyBox` or `TermsBox` with the stored text and actions whenever the composer asks
 * this scope to recompose. The second argument of `invoke` is not read.
 */
package app.gula.feature.simplified.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import app.gula.engine.simplified.ReadingText

// Recomposes the safety box (classId 0) or the terms box (any other value).
class ReaderScreenLambda37(
    text: ReadingText,
    actions: ReaderActions,
    i: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Byte = classId
    @JvmField
    val text: ReadingText = text
    @JvmField
    val actions: ReaderActions = actions

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        val composer = o as GapComposer
        return when (classId.toInt()) {
            0 -> {
                // `updateChangedFlags(1)` passes the force bit, so the box runs its body again
                // instead of skipping.
                LabelsKt.SafetyBox(text, actions, composer, Updater.updateChangedFlags(1))
                unit
            }
            else -> {
                LabelsKt.TermsBox(text, actions, composer, Updater.updateChangedFlags(1))
                unit
            }
        }
    }
}
