/*
 * Supplies the composable content for one of two reader list items, with `classId` choosing which
 * one. `invoke` receives an unused scope argument, the composer and the changed flags. It then
 * either draws its item from the stored state and actions or tells the composer to skip the group.
 */
package app.gula.feature.simplified.ui

import androidx.compose.runtime.GapComposer

// One class serves two list items; classId picks which one is drawn.
class ReaderScreenLambda26(
    state: ReaderUiState,
    actions: ReaderActions,
    classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val classId: Byte = classId
    @JvmField
    val state: ReaderUiState = state
    @JvmField
    val actions: ReaderActions = actions

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val unit = Unit
        val composer = o1 as GapComposer
        val changed = o2 as Int
        // Keeping bit 0 and bit 4 drives skipping. For example, changed 16 gives 16 with bit 0
        // clear, so the composer may skip. Changed 17 (force bit set) or 0 makes the body run.
        val changedBits = changed and 0x11
        return when (classId.toInt()) {
            0 -> {
                if (composer.shouldExecute(changed and 1, changedBits != 16)) {
                    LabelsKt.DetachedNotes(state.detached, actions, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                if (composer.shouldExecute(changed and 1, changedBits != 16)) {
                    // This item gets the whole `state` rather than one field, and uses call flags
                    // 8 where the other item uses 0.
                    LabelsKt.Related(state, actions, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}
