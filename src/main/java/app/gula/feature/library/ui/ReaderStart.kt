/*
 * Works out the index into the list of present (scanned) page slots where the reader opens, plus
 * an optional notice. readerStart first tries the route's page key, or the first page of its
 * section. Next it tries the route's chapter. Otherwise it falls back to the opening page.
 */
package app.gula.feature.library.ui

import app.gula.engine.library.PageLabels
import app.gula.feature.library.LibraryReaderDestination
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.data.ReadingSettings

data class ReaderStart(
    val index: Int,
    val message: String?,
    val landed: Boolean,
) {
    /**
     * Derives landed from the message: true only when there is no notice to show.
     */
    constructor(index: Int, message: String?) : this(
        index = index,
        message = message,
        landed = message == null,
    )
}

/**
 * Where the reader opens: the route's page or its section's first page (or the next scanned one after it), else its chapter's
 * first scanned page, else the book's opening page.
 */
fun readerStart(book: LoadedBook, route: LibraryReaderDestination, settings: ReadingSettings): ReaderStart {
    val slots = ArrayList(book.pageMap.present)
    // If the opening page is not among the present slots, index 0 is used.
    val opening = readerStartIndexOf(slots, book.pageMap.openingPage(book.structure.chapters.firstOrNull()?.id, settings.startAtChapterOne)) ?: 0
    (route.pageKey ?: route.sectionId?.let { id -> book.structure.chapters.flatMap { it.sections }.firstOrNull { it.id == id }?.firstPage?.key })?.let { key ->
        val slot = book.pageMap.slots.firstOrNull { it.page.key == key }
            ?: PageLabels.parse(key.substringAfter(':'))?.let(book::slotOf)
            ?: return ReaderStart(opening, "This book has no page \"${key.substringAfter(':')}\".")
        // The slot is found by exact key first, and otherwise by parsing the label after the
        // colon.
        if (slot.isPresent) return ReaderStart(readerStartIndexOf(slots, slot) ?: opening, null)
        // For a missing page, this moves to the first present slot further on. For example, with
        // present positions 2, 5 and 9, missing position 6 yields index 2 (position 9). If nothing
        // follows, it uses the opening index.
        val next = slots.indexOfFirst { it.position > slot.position }.takeIf { it >= 0 } ?: opening
        return ReaderStart(next, "Page ${PageLabels.display(slot.page)} isn't scanned yet.")
    }
    route.chapterId?.let { id ->
        val slot = book.pageMap.firstPresentOf(id)
            ?: return ReaderStart(opening, "${readerStartChapterName(book, id)} isn't scanned yet.")
        return ReaderStart(readerStartIndexOf(slots, slot) ?: opening, null)
    }
    return ReaderStart(opening, null)
}
