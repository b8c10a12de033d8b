package app.gula.feature.library.data

import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.library.LibraryIndex
import app.gula.engine.library.PageLabels
import app.gula.engine.library.PageMap
import app.gula.engine.library.PageSlot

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
                // A repeated id or alias keeps the last section's title.
                for (alias in section.aliases) put(alias, section.title)
            }
        }
    }

    /** Maps a printed page to its slot, following a page alias first if one is registered. */
    fun slotOf(page: PrintedPage): PageSlot? {
        // The exact key wins; the lookup key is tried only when it has no alias.
        val redirect = index.pageAliases[page.key] ?: index.pageAliases[PageLabels.lookupKey(page)]
        // The target page is parsed from the text after the first colon, or from the whole alias
        // if it has no colon.
        val target = redirect
            ?.substringAfter(':')
            ?.let(PageLabels::parse)
            ?: page
        return pageMap.of(target)
    }
}
