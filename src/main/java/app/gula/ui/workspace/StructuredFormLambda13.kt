package app.gula.ui.workspace

import app.gula.engine.structured.StructuredField

/** Passes a value entered for a field on to the entry action. */
internal class StructuredFormLambda13(
    private val actions: StructuredActions,
    private val field: StructuredField,
    private val classId: Byte,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A value that is not a String throws ClassCastException here, before any entry action
        // runs.
        val v = value as String
        when (classId.toInt()) {
            0 -> {
                actions.onEntry(field.key, v)
            }

            else -> {
                actions.onEntry(field.key, v)
            }
        }
    }
}
