/*
 * Serializable value carrying only a document key, encodable through kotlinx.serialization.
 */
package app.gula.feature.library

import kotlinx.serialization.Serializable

@Serializable
data class LibraryImportStatusDestination(
    val documentKey: String,
)
