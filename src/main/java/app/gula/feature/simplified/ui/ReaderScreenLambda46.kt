/*
 * Click handler that hands its stored `AnnotationState` to one of two `ReaderActions` callbacks,
 * depending on `classId`, and returns `Unit`.
 */
package app.gula.feature.simplified.ui

// classId 0 edits the note, any other value deletes it.
class ReaderScreenLambda46(
    actions: ReaderActions,
    state: AnnotationState,
    classId: Byte
) : Function0<Any?> {
    @JvmField
    val classId: Byte = classId
    @JvmField
    val actions: ReaderActions = actions
    @JvmField
    val state: AnnotationState = state

    override fun invoke(): Any? {
        val unit = Unit
        return when (classId.toInt()) {
            0 -> {
                actions.onEditNote.invoke(state)
                unit
            }
            else -> {
                actions.onDeleteNote.invoke(state)
                unit
            }
        }
    }
}
