package app.gula.feature.library.ui

import androidx.compose.runtime.ProduceStateScope
import app.gula.feature.simplified.ui.ReviewActions

/**
 * The state stays null until book returns, and a null result leaves it null.
 */
private suspend fun ProduceStateScope<BookCard?>.loadContentsBook(repository: ReviewActions, documentKey: String) {
    value = repository.book(documentKey)
}
