/*
 * Serializable value holding a document key and an optional chapter id, which defaults to null.
 */
package app.gula.feature.library

import kotlinx.serialization.Serializable

@Serializable
data class LibrarySearchDestination(
    val documentKey: String,
    val chapterId: String? = null,
)
