/*
 * Each invoke reports one editor action for the priority at index by calling the matching callback
 * on actions with a RefTarget.Priority. classId 0 calls onPickBook, 1 calls onPickSkill, and any
 * other value calls onSetSkill with null.
 */
package app.gula.feature.scenarios.ui

public class EditorScreenKtExternalSyntheticLambda140(
    @JvmField val actions: EditorActions,
    @JvmField val index: Int,
    // Selects which of the merged lambda bodies this instance runs
    @JvmField val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                actions.onPickBook.invoke(RefTarget.Priority(index))
                return Unit
            }
            1 -> {
                actions.onPickSkill.invoke(RefTarget.Priority(index))
                return Unit
            }
            else -> {
                actions.onSetSkill.invoke(RefTarget.Priority(index), null)
                return Unit
            }
        }
    }
}
