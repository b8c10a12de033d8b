/*
 * Draws the icon for one of two reader toggles, chosen by classId, from the current ReaderUiState.
 */
package app.gula.feature.library.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class ReaderToggleIcon(
    private val state: ReaderUiState,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(
    ) {
        // classId 0 draws the bookmark toggle, and any other value draws the text/image toggle.
        // Each content description changes with its flag; for example, a bookmarked page gives
        // "Remove bookmark".
        when (classId) {
            0.toByte() -> Icon(
                if (
                    state.bookmarked
                ) LibraryIcons.Bookmark else LibraryIcons.BookmarkBorder, contentDescription = if (state.bookmarked) "Remove bookmark" else "Bookmark this page")
            else -> Icon(
                if (
                    state.textMode
                ) LibraryIcons.Image else LibraryIcons.Text, contentDescription = if (state.textMode) "Show the page image" else "Show the page's text")
        }
    }
}
