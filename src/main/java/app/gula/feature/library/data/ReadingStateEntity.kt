/*
 * Pairs a document key with a page key and an update timestamp.
 */
package app.gula.feature.library.data

data class ReadingStateEntity(
    val documentKey: String,
    val pageKey: String,
    val updatedAt: Long
)
