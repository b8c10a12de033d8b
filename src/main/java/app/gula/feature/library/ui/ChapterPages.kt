/*
 * Pairs a chapter title with its page slots, kept in list order.
 */
package app.gula.feature.library.ui

import app.gula.engine.library.PageSlot

data class ChapterPages(val title: String, val slots: List<PageSlot>)
