/*
 * Adapts four unrelated calls into one Function1 by switching on the tag, and casts the bound
 * receiver to whatever the chosen branch expects. Tag 0 and any tag other than 0, 1 or 2 work on a
 * LibraryHomeViewModel and launch a coroutine in its viewModelScope, so that work is cancelled
 * when the view model is cleared. Tag 1 forwards an IME action to a text field node, and tag 2
 * appends to a vector of scroll capture candidates. Every branch returns Unit, and a receiver or
 * argument of the wrong type throws ClassCastException.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.scrollcapture.ScrollCaptureCandidate
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.viewModelScope
import app.gula.StorageGateCoroutine
import app.gula.feature.library.data.ReadingSettings
import app.gula.feature.scenarios.ui.PracticeViewModelCoroutine
import app.gula.ui.workspace.WorkspaceDecideCoroutine
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlinx.coroutines.launch
import java.io.File

// Function reference bound to its receiver; tag selects which target method is called.
@Suppress("UNCHECKED_CAST")
class LibraryHomeScreen3(arity: Int, boundReceiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val tag: Byte) : AdaptedFunctionReference(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * Each when block handles one tag and returns, so control reaches the last block only when the
     * tag is not 0, 1 or 2.
     */
    override fun invoke(arg: Any?): Any? {
        when (tag.toInt()) {
            0 -> {
                val fileName = arg as String
                fileName.javaClass
                val viewModel = receiver as LibraryHomeViewModel
                // incoming may yield no directory; the file is then null and is passed on as null
                // instead of failing here. Example: directory /books and name a.pdf give
                // /books/a.pdf.
                val directory = viewModel.incoming.invoke() as File?
                val file = if (directory != null) File(directory, fileName) else null
                // The practice coroutine is built first and handed to the workspace coroutine,
                // which is the only one launched directly.
                val practice = PracticeViewModelCoroutine(viewModel, file, null, 6)
                viewModel.viewModelScope.launch(block = WorkspaceDecideCoroutine(viewModel, practice, file, null, 4))
                return Unit
            }
        }

        when (tag.toInt()) {
            1 -> {
                val action = arg as ImeAction
                val node = receiver as TextFieldDecoratorModifierNode
                // Only the action's underlying value is passed to the node.
                node.onImeActionPerformed_KlQnJC8(action.value)
                return Unit
            }
        }

        when (tag.toInt()) {
            2 -> {
                val candidate = arg as ScrollCaptureCandidate?
                val candidates = receiver as MutableVector<Any?>
                // A null candidate is added as is, so the vector can hold null entries.
                candidates.add(candidate)
                return Unit
            }
        }

        // Fallback for any other tag: the argument is taken as the new ReadingSettings.
        val settings = arg as ReadingSettings
        settings.javaClass
        val model = receiver as LibraryHomeViewModel
        model.viewModelScope.launch(block = StorageGateCoroutine(model, settings, null, 9))
        return Unit
    }
}
