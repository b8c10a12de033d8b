package app.gula.feature.library

import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.BookProvider
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ResolvedReference
import app.gula.engine.contracts.SearchHit
import app.gula.engine.contracts.SourceKind
import app.gula.engine.library.search.SearchMode
import app.gula.engine.library.search.SearchQuery
import app.gula.engine.library.search.SearchResult
import app.gula.feature.library.data.LibraryRepository

/** The library's books as the other features read them (the [BookProvider] of [LibraryContainer]). */
class LibraryBookProvider(private val repository: LibraryRepository) : BookProvider {

    override suspend fun structure(document: DocumentRef): BookStructure? = repository.load(document.key)?.structure

    override suspend fun page(document: DocumentRef, page: PrintedPage): BookPage? {
        val book = repository.load(document.key) ?: return null
        return repository.page(book, page)?.page
    }

    /**
     * The titles and excerpt of what [reference] points at: null when the book isn't here, or the
     * chapter, section or page it names isn't in it. The excerpt is the quoted text when the page
     * holds it, else the page's (or section's first page's) text.
     */
    override suspend fun resolve(reference: BookReference): ResolvedReference? {
        val book = repository.load(reference.document.key) ?: return null
        val chapterId = reference.chapterId ?: reference.sectionId?.substringBefore('/')
            ?: reference.page?.let { book.slotOf(it)?.chapterId }
        val chapterTitle = chapterId?.let { book.chapterTitles[it] ?: return null }
        val sectionTitle = reference.sectionId?.let { book.sectionTitles[it] ?: return null }
        val printed = reference.page
            ?: reference.sectionId?.let { id -> book.structure.chapters.flatMap { it.sections }.firstOrNull { it.id == id }?.firstPage }
        val page = printed?.let { repository.page(book, it)?.page }
        if (reference.page != null && page == null) return null
        val text = page?.blocks?.joinToString("\n") { it.text }
        val quote = reference.text?.exact?.takeIf { text != null && it in text }
        return ResolvedReference(reference, chapterTitle, sectionTitle, quote ?: text)
    }

    /** The textbook's pages that hold every word of [query] (with related terms), best first. */
    override suspend fun search(query: String): List<SearchHit>? {
        val book = repository.books().firstOrNull { it.structure.kind == SourceKind.TEXTBOOK } ?: return null
        if (query.isBlank()) return emptyList()
        val outcome = repository.search(book, SearchQuery.parse(query, SearchMode.SMART), null, 20)
        return outcome.results.map { result ->
            result as SearchResult
            // The page anchors the citation; its chapter and section come along where the page has them.
            val reference = BookReference(book.structure.document, result.chapterId, result.sectionId?.takeIf { result.chapterId != null }, result.page)
            SearchHit(reference, result.snippet.text, result.chapterTitle, result.sectionTitle)
        }
    }
}
