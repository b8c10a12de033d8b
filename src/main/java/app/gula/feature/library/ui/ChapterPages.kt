package app.gula.feature.library.ui

/**
 * Data-class equality compares slots element by element, so their order matters.
 */
internal data class ChapterPages(val title: String, val slots: List<Int>)
