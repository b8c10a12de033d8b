/*
 * Records one visited page of a document and the time of the visit.
 */
package app.gula.feature.library.data

data class RecentPageEntity(
    val documentKey: String,
    val pageKey: String,
    val visitedAt: Long
)
