/*
 * Each invoke reports one editor action for the finding whose id is in form, via
 * RefTarget.Finding. classId 0 calls onPickBook, 1 calls onPickSkill, and any other value calls
 * onSetSkill with null as the second argument. form.id is read on every call, not at construction.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.FindingForm

public class EditorScreenKtExternalSyntheticLambda163(
    @JvmField val actions: EditorActions,
    @JvmField val form: FindingForm,
    // Selects which of the merged lambda bodies this instance runs
    @JvmField val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                actions.onPickBook.invoke(RefTarget.Finding(form.id))
                return Unit
            }
            1 -> {
                actions.onPickSkill.invoke(RefTarget.Finding(form.id))
                return Unit
            }
            else -> {
                actions.onSetSkill.invoke(RefTarget.Finding(form.id), null)
                return Unit
            }
        }
    }
}
