/*
 * Serializable navigation route to one book's table of contents, keyed by its document key.
 */
package app.gula.feature.library

import kotlinx.serialization.Serializable

@Serializable
data class LibraryContentsDestination(val documentKey: String)
