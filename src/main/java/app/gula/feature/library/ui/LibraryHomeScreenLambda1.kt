/*
 * Serves two library screen callbacks from one class. With tag 0 it is the resume handler of a
 * resume/pause effect: it refreshes the view model and returns the pause-or-dispose handler that
 * the effect requires. With any other tag it handles a picked Uri and launches work in the view
 * model's scope only when a Uri is present.
 */
package app.gula.feature.library.ui

import android.net.Uri
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.viewModelScope
import app.gula.feature.scenarios.ui.FeedbackScreenOnPauseOrDispose
import app.gula.feature.scenarios.ui.PracticeViewModelCoroutine
import app.gula.ui.workspace.WorkspaceDecideCoroutine
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1

// Tag 0 refreshes the library on resume; any other tag launches work for a picked Uri.
class LibraryHomeScreenLambda1(val model: LibraryHomeViewModel, val tag: Byte) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (tag.toInt()) {
            0 -> {
                arg as LifecycleResumePauseEffectScope
                model.refresh()
                return FeedbackScreenOnPauseOrDispose()
            }
        }

        // A null Uri launches nothing and the call still returns Unit.
        val uri = arg as Uri?
        if (uri != null) {
            model.viewModelScope.launch(block = WorkspaceDecideCoroutine(model, PracticeViewModelCoroutine(model, uri, null, 7), null, null, 4))
        }
        return Unit
    }
}
