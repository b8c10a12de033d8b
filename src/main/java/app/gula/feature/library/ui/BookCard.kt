/*
 * Holds one book's library summary (page, chapter and decision counts, plus reading links and
 * saved pages) and derives from its links the page Read opens.
 */
package app.gula.feature.library.ui

import app.gula.feature.library.data.ReadingSettings

/**
 * Counts are stored as passed in; nothing here checks that present, missing or verified pages stay
 * within knownPages.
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
    val notes: List<PageLink>,
)

/** Where Read opens: the page last read, else the book's opening page for [settings]. */
fun BookCard.startPageKey(settings: ReadingSettings): String? = (continueAt ?: opensAt)?.pageKey
