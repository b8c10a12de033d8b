/*
 * Wraps a stored book with its decoded structure and index, building once a page map and chapter
 * and section title lookups from them. Printed pages are resolved to stored slots through the
 * index's page aliases, and the extension below turns a stored page into the form the search
 * reads, filling in titles from these lookups.
 */
package app.gula.feature.library.data

import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.TextBlock
import app.gula.engine.library.LibraryIndex
import app.gula.engine.library.PageLabels
import app.gula.engine.library.PageMap
import app.gula.engine.library.PageSlot
import app.gula.engine.library.search.SearchableBlock
import app.gula.engine.library.search.SearchablePage

class LoadedBook(
    val entity: BookEntity,
    val structure: BookStructure,
    val index: LibraryIndex,
) {
    val pageMap: PageMap = PageMap(index.slots)
    val chapterTitles: Map<String, String> = structure.chapters.associate { it.id to it.title }

    /** Section title by section id and by each of its aliases. */
    val sectionTitles: Map<String, String> = buildMap {
        for (chapter in structure.chapters) {
            for (section in chapter.sections) {
                put(section.id, section.title)
                // Titles are put in chapter and section order, so a later section that reuses an
                // id or alias overwrites the earlier title.
                for (alias in section.aliases) put(alias, section.title)
            }
        }
    }

    /** Maps a printed page to its slot, following a page alias first if one is registered. */
    fun slotOf(page: PrintedPage): PageSlot? {
        // The exact page key is tried before its lookup form.
        val redirect = index.pageAliases[page.key] ?: index.pageAliases[PageLabels.lookupKey(page)]
        // Only the text after the first ':' is parsed, or the whole string when there is none; if
        // parsing gives null, the original page is used.
        val target = redirect
            ?.substringAfter(':')
            ?.let(PageLabels::parse)
            ?: page
        return pageMap.of(target)
    }
}

/** A stored page as the search reads it: its chapter and section titles from this book. */
internal fun LoadedBook.toSearchablePage(index: Int, bookPage: BookPage): SearchablePage {
                val book = this
                val page: PrintedPage = bookPage.page
                val chapterId = bookPage.chapterId
                val chapterTitle = if (chapterId != null) book.chapterTitles[chapterId] else null
                val blocks = bookPage.blocks.map { block: TextBlock ->
                    val sectionId = block.sectionId
                    // A block without a section id, or with an unknown one, gets a null title.
                    val sectionTitle = if (sectionId != null) book.sectionTitles[sectionId] else null
                    SearchableBlock(block.text, sectionId, sectionTitle, block.kind == BlockKind.HEADING)
                }
                return SearchablePage(page, index, chapterId, chapterTitle, ArrayList(blocks))
}
