package app.gula.engine.contracts

/** One search result. */
data class SearchHit(
    val reference: BookReference,
    val snippet: String,
    val chapterTitle: String?,
    val sectionTitle: String?,
)
