package app.gula.feature.simplified.data

import app.gula.engine.contracts.BookProvider
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.simplified.OriginalSection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** The originals store: the book's own text of a section, read from the book provider, recent ones kept. */
class OriginalSource(private val books: () -> BookProvider, private val compute: CoroutineDispatcher) {
    private val lock = Mutex()
    private val recent = object : LinkedHashMap<String, Loaded>(8, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Loaded>?) = size > 8
    }

    /** Whether the library holds the book at all. */
    suspend fun bookImported(ref: DocumentRef): Boolean = books().structure(ref) != null

    /**
     * The blocks of [sectionIds] in [ref], read page by page from the first section's first page to
     * its chapter's last page; null when the book or the sections aren't in the library.
     */
    suspend fun load(ref: DocumentRef, sectionIds: List<String>): Loaded? {
        val provider = books()
        val structure = provider.structure(ref) ?: return null
        val key = "${ref.key}|${structure.contentRevision}|${sectionIds.joinToString("|")}"
        lock.withLock { recent[key] }?.let { return it }
        val canon = structure.canonicalIds()
        val wanted = sectionIds.mapNotNull { canon[it] }.toSet()
        val chapter = structure.chapters.firstOrNull { c -> c.sections.any { it.id in wanted } } ?: return null
        val first = chapter.sections.first { it.id in wanted }.firstPage ?: chapter.firstPage ?: return null
        val last = chapter.lastPage?.takeIf { it.numbering == PageNumbering.ARABIC }?.label?.toInt()
        val blocks = mutableListOf<OriginalSection.OriginalBlock>()
        var number = first.label.toIntOrNull()
        var page: PrintedPage? = first
        while (page != null) {
            val read = provider.page(ref, page) ?: break
            val trust = app.gula.trustLevel(read.provenance)
            read.blocks.withIndex().filter { (_, b) -> b.sectionId?.let { canon[it] } in wanted }.forEach { (i, b) ->
                blocks += OriginalSection.OriginalBlock(page!!, i, b.kind, b.text, b.sectionId!!, trust)
            }
            // Only arabic page runs can be walked; the walk stops at the chapter's end.
            number = number?.plus(1)
            page = number?.takeIf { first.numbering == PageNumbering.ARABIC && (last == null || it <= last) }
                ?.let { PrintedPage(PageNumbering.ARABIC, it.toString()) }
        }
        return withContext(compute) { Loaded(structure, OriginalSection(ref, sectionIds, blocks)) }
            .also { loaded -> lock.withLock { recent[key] = loaded } }
    }

    /**
     * Pairs the book's structure with the one section loaded from it.
     */
    data class Loaded(val structure: BookStructure, val section: OriginalSection)
}
