/*
 * Lazy list item that shows the outcome of a book pack import as a notice. With tag 0 the message
 * must be ImportMessage.Done, and its text is shown as a success notice. With any other tag it
 * must be ImportMessage.Failed, and a fixed error heading is shown with the failure text as
 * detail. A message of the wrong type for the tag throws ClassCastException.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import kotlin.jvm.functions.Function3

// Shows the import result: success notice for tag 0, error notice otherwise.
class LibraryHomeScreenLambda7(val message: ImportMessage, val tag: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (tag.toInt()) {
            0 -> {
                val scope = scopeArg as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                scope.javaClass
                // When shouldExecute returns false, skipToGroupEnd leaves the earlier notice in
                // place.
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    Notice(
                        NoticeKind.SUCCESS,

                        (message as ImportMessage.Done).text, null, null, null,
                        composer,

                        6,
                        28
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }

        val scope = scopeArg as LazyItemScopeImpl
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        scope.javaClass
        if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            // Only the detail text comes from the failure message; the heading is the same for
            // every failed import.
            Notice(
                NoticeKind.ERROR,

                "The book pack wasn't imported.", null,
                (message as ImportMessage.Failed).text, null,
                composer,

                54,
                20
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
