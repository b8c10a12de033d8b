/*
 * Stores the ItemResult it is called with into the held MutableState and returns Unit. Every
 * classId takes this same path.
 */
package app.gula.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import app.gula.engine.assessment.ItemResult

class HomeScreenKtHomeContent21(
    val showNewDialog: MutableState<Any?>,
    val classId: Byte
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return when (classId.toInt()) {
            // Branch 0 (Ctrl+N opens the new draft dialog) moved to HomeScreen.kt, HomeContent.
            else -> {
                // A null or other-typed argument makes this cast throw before the state is
                // touched.
                val result = o as ItemResult
                showNewDialog.value = result
                Unit
            }
        }
    }
}
