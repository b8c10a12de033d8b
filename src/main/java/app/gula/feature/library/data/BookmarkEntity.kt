package app.gula.feature.library.data

/**
 * A page the reader has bookmarked. Lighter than an annotation: no quotation,
 * just a page.
 */
data class BookmarkEntity(
    val id: Long,
    val documentKey: String,
    val pageKey: String,
    val createdAt: Long,
)
