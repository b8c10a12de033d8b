/*
 * Gathers the outlined Material icons that the library screens use into one object, so callers
 * refer to LibraryIcons instead of the icon set itself.
 */
package app.gula.feature.library.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.Highlight
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.TextFields

/** The library's icons. */
object LibraryIcons {
    val Book = Icons.Outlined.Book
    val Bookmark = Icons.Outlined.Bookmark
    val BookmarkBorder = Icons.Outlined.BookmarkBorder
    val Highlight = Icons.Outlined.Highlight
    val Image = Icons.Outlined.Image
    /**
     * Text is the TextFields icon, so this one name differs from the icon it holds.
     */
    val Text = Icons.Outlined.TextFields
}
