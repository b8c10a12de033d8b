/*
 * Wraps one read or action on a ReviewActions as a no-argument Function0, chosen by classId when
 * the object is built.
 */
package app.gula.ui.home

import androidx.arch.core.executor.TaskExecutor
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.ui.components.wordCount

/** Clears the review text, or reads its word count or its text. */
internal class ReviewActionsLambda(private val actions: ReviewActions, private val classId: Byte) : Function0<Any> {
    override fun invoke(): Any {
        // Id 0 clears the text and returns Unit. Id 1 returns the word count. Id 2 and any other
        // id return the text as a String.
        return when(classId.toInt()) {
            0->{
    TaskExecutor.clearText(actions)
    Unit
}
            1->    wordCount(actions.`getValue$foundation`().text)
        2->    actions.`getValue$foundation`().text.toString()
        else -> actions.`getValue$foundation`().text.toString()
        }
    }
}
