package app.gula.engine.scenarios

import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.BookProvider
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ResolvedReference
import app.gula.engine.contracts.SearchHit
import java.util.concurrent.CancellationException

/**
 * Degrades reads to empty results when the library's storage is broken: a failure reads the same
 * as a book, page or passage that is not there.
 */
internal class SafeBooks(private val real: BookProvider) : BookProvider {

    override suspend fun structure(document: DocumentRef): BookStructure? =
        orFallback(null) { real.structure(document) }

    override suspend fun page(document: DocumentRef, page: PrintedPage): BookPage? =
        orFallback(null) { real.page(document, page) }

    override suspend fun resolve(reference: BookReference): ResolvedReference? =
        orFallback(null) { real.resolve(reference) }

    override suspend fun search(query: String): List<SearchHit>? = orFallback(null) { real.search(query) }
}

/** [block]'s result, or [fallback] when it fails; cancellation still propagates (as in [SafeSkills]). */
internal suspend fun <T> orFallback(fallback: T, block: suspend () -> T): T =
    try {
        block()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        fallback
    } catch (cause: LinkageError) {
        fallback
    }

/** Resolves the underlying books anew on every call, so the library is built on first use. */
internal class LazyBooks(private val real: () -> BookProvider) : BookProvider {

    override suspend fun structure(document: DocumentRef): BookStructure? = real().structure(document)

    override suspend fun page(document: DocumentRef, page: PrintedPage): BookPage? = real().page(document, page)

    override suspend fun resolve(reference: BookReference): ResolvedReference? = real().resolve(reference)

    override suspend fun search(query: String): List<SearchHit>? = real().search(query)
}
