/*
 * Casts the incoming value to a String and forwards it as a StringEdit whose second argument is
 * chosen by variant: 0 gives 3, 1 gives 5, 2 gives 4, 3 gives 6 and any other gives 2.
 */
package app.gula.feature.scenarios.ui

import app.gula.ui.about.StringEdit

class FeedbackEditText(
    val actions: FeedbackActions,
    val variant: Byte,
) : (Any?) -> Unit {
    override fun invoke(s: Any?) {
        val text = s as String
        when (variant.toInt()) {
            0 -> actions.onEdit(StringEdit(text, 3))
            1 -> actions.onEdit(StringEdit(text, 5))
            2 -> actions.onEdit(StringEdit(text, 4))
            3 -> actions.onEdit(StringEdit(text, 6))
            else -> actions.onEdit(StringEdit(text, 2))
        }
    }
}
