/*
 * Click handler that passes its stored `BookReference` to `actions.onCitation` and returns `Unit`.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.contracts.BookReference

class ReaderScreenLambda35(
    actions: ReaderActions,
    reference: BookReference,
    classId: Byte
) : Function0<Any?> {
    @JvmField
    val classId: Byte = classId
    @JvmField
    val actions: ReaderActions = actions
    @JvmField
    val reference: BookReference = reference

    override fun invoke(): Any? {
        val unit = Unit
        // Both branches make the same call, so `classId` does not change the outcome.
        return when (classId.toInt()) {
            0 -> {
                actions.onCitation.invoke(reference)
                unit
            }
            else -> {
                actions.onCitation.invoke(reference)
                unit
            }
        }
    }
}
