package app.gula.engine.library.search

import app.gula.engine.contracts.PrintedPage

/**
 * One searchable page with its chapter and blocks. [position] is its
 * ordinal among the pages.
 */
data class SearchablePage(
    val page: PrintedPage,
    val position: Int,
    val chapterId: String?,
    val chapterTitle: String?,
    val blocks: ArrayList<SearchableBlock>,
)
