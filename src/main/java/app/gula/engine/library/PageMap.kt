/*
 * Holds a book's pages in reading order and rejects, at construction, positions that are not
 * consecutive from 1 or printed labels that collide under PageLabels.lookupKey. Lookups by printed
 * page use a map built once; chapter and opening-page queries scan the list.
 */
package app.gula.engine.library

import android.database.SQLException
import app.gula.engine.contracts.PrintedPage

/**
 * The book's pages, in the order the reader reads them.
 *
 * The slots are indexed by their printed label at construction, so a lookup
 * by printed page does not have to search the list.
 *
 * @property slots the pages in reading order, with positions `1, 2, 3…`.
 * @throws IllegalArgumentException if positions do not run 1, 2, 3… in order,
 *   or if a printed page appears more than once.
 */
class PageMap(val slots: List<PageSlot>) {

    /**
     * Init blocks and property initializers run in declaration order, so misnumbered positions
     * fail before the map is built.
     */
    init {
        slots.forEachIndexed { index, slot ->
            require(slot.position == index + 1) { "positions must run 1, 2, 3… in order" }
        }
    }

    /**
     * associateBy keeps one entry per key, so colliding labels shrink the map below the slot
     * count.
     */
    private val byKey: Map<String, PageSlot> =
        slots.associateBy { PageLabels.lookupKey(it.page) }.also {
            require(it.size == slots.size) { "a printed page appears only once in the map" }
        }

    /** The slot a printed page points at, if it is in the map. */
    fun of(page: PrintedPage): PageSlot? = byKey[PageLabels.lookupKey(page)]

    /** The first present slot of [chapterId], if any. */
    fun firstPresentOf(chapterId: String): PageSlot? =
        slots.firstOrNull { it.chapterId == chapterId && it.isPresent }

    /** The present slots, in reading order. */
    val present: List<PageSlot>
        get() = slots.filter { it.isPresent }

    /**
     * Where the book opens: the first slot of [chapterId] when
     * [openOnFirstChapter] is set and that slot is present, and otherwise the
     * first present slot.
     */
    fun openingPage(chapterId: String?, openOnFirstChapter: Boolean): PageSlot? {
        if (openOnFirstChapter && chapterId != null) {
            // Only the chapter's first slot counts; if it is absent, the book opens at its first
            // present slot, not a later one in that chapter.
            slots.firstOrNull { it.chapterId == chapterId }
                ?.takeIf { it.isPresent }
                ?.let { return it }
        }
        return slots.firstOrNull { it.isPresent }
    }

    companion object {
        /**
         * Rethrows [e] unless its message marks a unique or primary-key
         * constraint violation (SQLite codes 2067 and 1555).
         */
        @JvmStatic
        fun checkUniquenessException(e: SQLException) {
            // A message-less exception is always rethrown.
            val m = e.message ?: throw e
            if (!m.contains("unique", ignoreCase = true) &&
                "2067" !in m && "1555" !in m
            ) throw e
        }
    }
}
