/*
 * Re-invokes `Citations` with the stored list and actions when this scope is recomposed, taking
 * flags from the original call. Both `classId` branches are identical.
 */
package app.gula.feature.simplified.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class ReaderScreenLambda49(
    list: List<*>,
    actions: ReaderActions,
    changed: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Byte = classId
    @JvmField
    val list: List<*> = list
    @JvmField
    val actions: ReaderActions = actions
    @JvmField
    val changed: Int = changed

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        val composer = o as GapComposer
        return when (classId.toInt()) {
            0 -> {
                // OR-ing in 1 sets the force bit on the stored flags. For example, changed 8
                // becomes 9 and changed 0 becomes 1.
                LabelsKt.Citations(list, actions, composer, Updater.updateChangedFlags(changed or 1))
                unit
            }
            else -> {
                LabelsKt.Citations(list, actions, composer, Updater.updateChangedFlags(changed or 1))
                unit
            }
        }
    }
}
