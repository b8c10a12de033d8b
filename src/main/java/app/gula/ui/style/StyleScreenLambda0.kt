/*
 * Routes two-argument screen events to the view model: classId 0 turns a style preference on or
 * off, and any other classId forwards a call id and a status string.
 */
package app.gula.ui.style

import app.gula.engine.style.StylePreference

// Two-argument callbacks of the style screen, picked by classId.
class StyleScreenLambda0(
    val model: StyleViewModel,
    val classId: Byte
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (classId.toInt()) {
            0 -> {
                // The casts throw ClassCastException if the argument types don't match the chosen
                // classId.
                val preference = first as StylePreference
                val enabled = second as Boolean
                model.set(preference, enabled)
            }
            else -> {
                val callId = first as String
                val status = second as String
                model.setStatus(callId, status)
            }
        }
    }
}
