package app.gula.feature.library.ui

/**
 * Data-class equality compares every field, including list contents, so any changed count or link
 * makes cards unequal.
 */
data class BookCard(
    val documentKey: String,
    val title: String,
    val edition: String,
    val contentRevision: Int,
    val presentPages: Int,
    val knownPages: Int,
    val missingPages: Int,
    val verifiedPages: Int,
    val completeChapters: Int,
    val chapters: Int,
    val nextBatch: String?,
    val decisions: Int,
    val continueAt: PageLink?,
    val opensAt: PageLink?,
    val recent: List<PageLink>,
    val bookmarks: ArrayList<PageLink>,
    val notes: List<String>,
)
