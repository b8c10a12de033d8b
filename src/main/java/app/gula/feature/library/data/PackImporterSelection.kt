/*
 * Applies a suggested selection after a long press or double click, but only if the field still
 * shows the text and selection the suggestion was computed for.
 */
package app.gula.feature.library.data

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.ui.text.TextRange

private suspend fun PlatformSelectionBehaviorsImpl.selectAtLongPress(
    sequence:
        CharSequence,
    offset: TextRange,
    state: TextFieldSelectionState
): Unit {
    val textFieldState = state.textFieldState
    val newSelection =

        suggestSelectionForLongPressOrDoubleClick(

            sequence,

            offset,

        )

    // When no selection is suggested, the field is left unchanged.
    if (newSelection != null) {

        val textRange: TextRange = newSelection



        // The text could have changed while generating suggestion

        // check the current text and ensure the selection remains valid.

        if (
            textFieldState.visualText.text == sequence &&
            textFieldState.visualText.selection == offset &&
            textRange !=
            textFieldState.visualText.selection
        ) {

            // This runs only when the suggested range differs from the current selection, so a
            // matching suggestion causes no update.
            textFieldState.selectCharsIn(textRange)

        }

    }
}
