/*
 * Fills a Compose produceState holder with the book that the library repository returns for the
 * given document key.
 */
package app.gula.feature.library.ui

import androidx.compose.runtime.ProduceStateScope
import app.gula.feature.library.data.LibraryRepository
import app.gula.feature.library.data.LoadedBook

internal suspend fun ProduceStateScope<LoadedBook?>.loadContentsBook(repository: LibraryRepository, documentKey: String) {
    value = repository.book(documentKey)
}
