package app.gula.ui.components

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.PlatformTextInputSession

// Passes the request on, but asks the keyboard not to learn from what is typed.
object IncognitoKeyboardInterceptor {

    /**
     * Never returns normally; startInputMethod suspends until this input session is cancelled.
     */
    suspend fun interceptStartInputMethod(
        request: PlatformTextInputMethodRequest,
        scope: PlatformTextInputSession
    ): Nothing {
        scope.startInputMethod { editorInfo ->
            val inputConnection = request.createInputConnection(editorInfo)
            // Set after createInputConnection, which may fill imeOptions; the OR keeps those bits,
            // whereas setting it earlier could be overwritten.
            editorInfo.imeOptions = editorInfo.imeOptions or EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
            inputConnection
        }
    }
}
