/*
 * Runs a text search over one book and publishes the query, scope, results and errors as a single
 * state flow that the screen observes. The book is loaded once in the background. Changing the
 * text, the search mode or the scope calls run, which cancels the search in flight. Each run
 * parses the query and asks the repository for at most 60 results, then turns them into rows.
 * Results whose page has no slot in the page map are dropped.
 */
package app.gula.feature.library.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.BookPage
import app.gula.engine.library.PageNumberMode
import app.gula.engine.library.search.SearchMode
import app.gula.engine.library.search.SearchQuery
import app.gula.engine.library.search.SearchResult
import app.gula.feature.library.LibrarySearchDestination
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.data.SearchOutcome
import app.gula.feature.library.data.LibraryRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class LibrarySearchViewModel(
    private val repository: LibraryRepository,
    destination: LibrarySearchDestination,
) : ViewModel() {
    private val documentKey: String = destination.documentKey

    /** The chapter the reader was on when the search opened. */
    private val chapterOfReader: String? = destination.chapterId

    /** The loaded book; [run] reuses it instead of asking the repository again. */
    private var book: LoadedBook? = null

    /** The search in flight; cancelled when a new one starts. */
    private var running: Job? = null

    /**
     * Starts with an empty exact-mode query, scoped to the reader's chapter, with no results.
     */
    private val _state = MutableStateFlow(
        SearchUiState("", SearchMode.EXACT, chapterOfReader, null, false, emptyList(), false, 0, false, null),
    )
    val state: StateFlow<SearchUiState> = _state.asStateFlow()

    /**
     * Passed to pageLabel for every row. Nothing in this class reassigns it, so labels use printed
     * page numbers.
     */
    private var mode: PageNumberMode = PageNumberMode.PRINTED

    init {
        viewModelScope.launch {
            // If the book can't be loaded, the chapter title and missing-page count stay unset,
            // and run asks the repository again.
            val loaded = repository.book(destination.documentKey) ?: return@launch
            book = loaded
            // "Nothing found" says how many pages of the book aren't scanned yet.
            _state.update {
                it.copy(chapterTitle = chapterOfReader?.let(loaded.chapterTitles::get), missingPages = loaded.index.status.missingPages)
            }
        }
    }

    /** Builds the row for one result, or null when its page has no slot in the page map. */
    fun row(book: LoadedBook, result: SearchResult, outcome: SearchOutcome): ResultRow? {
        // A null here makes mapNotNull in run drop the result, so fewer rows can show than the
        // repository returned.
        val slot = book.pageMap.of(result.page) ?: return null
        val key = result.page.key
        val page = outcome.pages[key]
        return ResultRow(
            key,
            result.chapterTitle,
            result.sectionTitle,
            pageLabel(slot, mode, null),
            result.snippet.text,
            result.snippet.highlights as List<IntRange>,
            result.kind,
            result.matchedWords,
            outcome.quoteOf(result),
            if (page != null) trustLabelOf(page as BookPage) else null,
        )
    }

    fun query(text: String) {
        _state.update { it.copy(query = text) }
        // Typing debounces. Each keystroke cancels the pending job, so the search runs only after
        // 300 ms with no further input.
        run(true)
    }

    fun mode(mode: SearchMode) {
        _state.update { it.copy(mode = mode) }
        run(false)
    }

    fun wholeBook(on: Boolean) {
        // Turning it on clears the chapter scope. Turning it off restores the chapter the reader
        // opened the search from.
        _state.update { it.copy(chapterId = if (on) null else chapterOfReader) }
        run(false)
    }

    fun run(debounce: Boolean) {
        running?.cancel()
        running = viewModelScope.launch {
            if (debounce) {
                delay(300L)
            }
            // A book fetched here isn't stored in book, so a later run fetches it again until init
            // has finished.
            val loaded = book ?: repository.book(documentKey) ?: return@launch
            // The state is read after the delay, so the run uses the latest text, mode and scope.
            val value = _state.value
            val query = SearchQuery.parse(value.query, value.mode)
            // A query that parses to no concepts, such as blank text, clears the results without
            // showing loading.
            if (query.concepts.isEmpty()) {
                _state.update { it.copy(loading = false, results = emptyList(), done = false) }
                return@launch
            }
            _state.update { it.copy(loading = true) }
            try {
                val outcome = repository.search(loaded, query, value.chapterId, 60)
                val rows = (outcome.results as List<SearchResult>).mapNotNull { row(loaded, it, outcome) }
                _state.update {
                    // Copies the truncated flag from the outcome and reads the missing-page count
                    // again from the book's index.
                    it.copy(loading = false, results = rows, done = true, truncated = outcome.truncated, missingPages = loaded.index.status.missingPages, error = null)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update {
                    it.copy(
                        loading = false,
                        results = emptyList(),
                        done = false,
                        error = "Search isn't available: the textbook's storage can't be read right now.",
                    )
                }
            }
        }
    }
}
