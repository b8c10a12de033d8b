package app.gula.feature.library.ui

import app.gula.engine.library.ChapterState

/**
 * sections is a mutable ArrayList, so changing it also changes this row's equality and hash code.
 */
data class ContentsRow(
    val chapterId: String,
    val number: String?,
    val title: String,
    val pages: String,
    val state: ChapterState,
    val presentPages: Int,
    val expectedPages: Int?,
    val openPageKey: String?,
    val sections: ArrayList<SectionRow>,
)

/** A section line under its chapter: its title and the page it opens, if that page is scanned. */
data class SectionRow(val title: String, val pageKey: String?)
