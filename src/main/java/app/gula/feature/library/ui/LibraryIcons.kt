package app.gula.feature.library.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Book

/** The library's icons. */
object LibraryIcons {
    val Book = Icons.Outlined.Book
}
