/*
 * Serves as a change callback. Each call casts its argument according to variant, wraps it with
 * form in a RevisionDaoFunction or a HomeScreenFunction, passes that wrapper to function and
 * returns Unit. An argument of the wrong type throws ClassCastException at the cast.
 */
package app.gula.feature.scenarios.ui

import app.gula.data.db.RevisionDaoFunction
import app.gula.engine.contracts.FeedbackKind
import app.gula.engine.scenarios.FeedbackFieldForm
import app.gula.ui.home.HomeScreenFunction

/** Passes an update of a feedback field's text (variant 0) or kind (otherwise) to [function]. */
class FeedbackFieldUpdater(
    val function: (Any?) -> Any?,
    val form: FeedbackFieldForm,
    val variant: Byte
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (variant.toInt()) {
            0 -> {
                val text = value as String
                function.invoke(RevisionDaoFunction(form, text, 27))
            }
            else -> {
                val kind = value as FeedbackKind
                function.invoke(HomeScreenFunction(form, kind, 1))
            }
        }
        return Unit
    }
}
