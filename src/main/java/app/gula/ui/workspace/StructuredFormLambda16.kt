/*
 * Clears the entry for one field by passing its key to the actions' onClear when invoked, and
 * classId does not change which call is made.
 */
package app.gula.ui.workspace

import app.gula.engine.structured.StructuredField

/** Clears a field. */
internal class StructuredFormLambda16(
    private val actions: StructuredActions,
    private val field: StructuredField,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                actions.onClear(field.key)
            }

            else -> {
                actions.onClear(field.key)
            }
        }
    }
}
