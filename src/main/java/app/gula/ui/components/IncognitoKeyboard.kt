package app.gula.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.InterceptPlatformTextInput

/** Every text field in [content] asks the keyboard not to learn from what is typed. */
@Composable
fun IncognitoKeyboard(content: @Composable () -> Unit) {
    InterceptPlatformTextInput(
        interceptor = { request, nextHandler -> IncognitoKeyboardInterceptor.interceptStartInputMethod(request, nextHandler) },
        content = content,
    )
}
