package app.gula.feature.library.ui

import androidx.emoji2.text.EmojiProcessor
import androidx.core.view.MenuHostHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import app.gula.engine.contracts.TextLocation
import app.gula.engine.library.PageLabels
import app.gula.engine.library.PageSlot
import app.gula.feature.library.LibraryReaderDestination
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.data.ReadingSettings
import app.gula.feature.simplified.ui.ReviewActions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReaderViewModel(
    private val repository: ReviewActions,
    private val route: LibraryReaderDestination,
    linkSource: MenuHostHelper,
) : ViewModel() {
    private var book: LoadedBook? = null
    private val _state = MutableStateFlow(ReaderUiState())
    private val links = EmojiProcessor(linkSource)
    val state: StateFlow<ReaderUiState> = _state.asStateFlow()
    /** The quote the route asked to show, kept until a page has been searched for it. */
    private var pendingQuote: TextLocation? = route.quote?.let {
        TextLocation(it, route.quotePrefix, route.quoteSuffix, null)
    }

    init {
        safely {
            val loaded = repository.book(route.documentKey) ?: run {
                // The book field stays null here, so every later public call returns at once.
                _state.value = ReaderUiState(loading = false, error = "This book isn't in your library.")
                return@safely
            }
            book = loaded
            val settings = repository.settings()
            val start = readerStart(loaded, route, settings)
            // The quote is only looked for when the book opened where the route asked.
            if (!start.landed) pendingQuote = null
            val landed = quoteInRange(loaded, start, settings)
            val pageMap = loaded.pageMap
            // Runs of consecutive pages that belong to the same chapter.
            val groups = ArrayList<Pair<String?, MutableList<PageSlot>>>()
            // Only consecutive pages are grouped: chapters A, A, B, A give three groups, with A
            // listed twice.
            for (slot in pageMap.slots) {
                val last = groups.lastOrNull()
                if (last != null && last.first == slot.chapterId) {
                    last.second.add(slot)
                } else {
                    groups.add(slot.chapterId to mutableListOf(slot))
                }
            }
            val chapters = groups.map { (chapterId, pages) ->
                val number = loaded.structure.chapters.firstOrNull { it.id == chapterId }?.number
                // With neither a number nor a title the name is an empty string; number 3 with
                // title "Intro" gives "Chapter 3: Intro".
                val name = when (chapterId) {
                    null -> "Other pages"
                    "front-matter" -> "Front matter"
                    else -> listOfNotNull(
                        number?.let { "Chapter $it" },
                        loaded.chapterTitles[chapterId],
                    ).joinToString(": ")
                }
                ChapterPages(name, pages)
            }
            _state.value = ReaderUiState(
                loading = false,
                title = loaded.structure.title,
                slots = pageMap.present,
                total = pageMap.slots.size,
                current = landed.index,
                settings = settings,
                message = landed.message,
                chapters = chapters,
            )
            show(landed.index)
        }
    }

    /**
     * Rethrows cancellation so clearing the view model still stops the work; any other exception
     * goes to onError, which by default drops it.
     */
    private fun safely(onError: (Throwable) -> Unit = {}, block: suspend () -> Unit): Job =
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onError(e)
            }
        }

    /**
     * Moves the start forward to the page of the pending quote when that page lies later
     * in the quoted passage, which ends at the route's page end key.
     */
    private suspend fun quoteInRange(
        book: LoadedBook,
        start: ReaderStart,
        settings: ReadingSettings,
    ): ReaderStart {
        val quote = pendingQuote ?: return start
        val last = route.pageEndKey?.let {
            // Without a ':' substringAfter returns the whole key, so the whole key is parsed as a
            // label.
            PageLabels.parse(it.substringAfter(':'))?.let(book::slotOf)
        } ?: return start
        val slots = book.pageMap.present
        val first = slots.getOrNull(start.index) ?: return start
        // At most this many pages are read while looking for the quote.
        val searchAhead = 31
        // Scans from the start page up to the passage's last page, at most 31 pages: starting at
        // index 10 reaches index 40 at most.
        val holds = (start.index until slots.size)
            .takeWhile { slots[it].position <= last.position }
            .take(searchAhead)
            .firstOrNull { position ->
                val page = repository.page(book, slots[position].page) ?: return@firstOrNull false
                Room.locate(page.page.blocks.map { it.text }, quote) != null
            }
            ?.takeIf { it != start.index }
        if (holds == null) return start
        val labels = settings.pageNumberMode
        return ReaderStart(
            message = "The quoted words are on ${pageLabel(slots[holds], labels, null)}, later in the passage " +
                "that starts on ${pageLabel(first, labels, null)}.",
            index = holds,
            landed = true,
        )
    }

    /**
     * Saves an annotation on the current page. [startItem] is the block the quote starts
     * in; null saves it without a quote.
     */
    fun annotate(startItem: Int?, highlight: Boolean, note: String?) {
        val book = book ?: return
        val page = _state.value.page ?: return
        val location = startItem?.let { at ->
            val texts = page.page.blocks.map { it.text }
            // The quote runs from offset 0 of the block and is capped at 400 characters; an index
            // past the last block saves no quote.
            texts.getOrNull(at)?.let { text -> Room.quoteAt(texts, at, 0, minOf(text.length, 400)) }
        }
        safely {
            repository.addAnnotation(book.entity.documentKey, page.slot.page.key, highlight, location, note)
            _state.update {
                it.copy(annotations = repository.annotations(book.entity.documentKey, page.slot.page.key))
            }
        }
    }

    private suspend fun refreshAnnotations() {
        val book = book ?: return
        val page = _state.value.page ?: return
        _state.update {
            it.copy(annotations = repository.annotations(book.entity.documentKey, page.slot.page.key))
        }
    }

    fun show(position: Int) {
        val book = book ?: return
        val slot = _state.value.slots.getOrNull(position) ?: return
        // The old offer is cleared at once so it never shows beside the new page.
        _state.update { it.copy(current = position, links = null) }
        safely {
            val content = repository.page(book, slot.page)
            val sectionId = content?.page?.blocks?.firstNotNullOfOrNull { it.sectionId }
            val quote = pendingQuote
            var quoteMissed = false
            val highlights = if (quote != null && content != null) {
                // The quote is looked for only on the first page shown with it pending.
                pendingQuote = null
                val spans = Room.locate(content.page.blocks.map { it.text }, quote)?.spans
                quoteMissed = spans == null
                spans.orEmpty()
            } else {
                emptyList()
            }
            // Another page was requested while this one loaded; its result wins, and the quote
            // stays consumed.
            if (_state.value.current != position) return@safely
            _state.update { current ->
                val chapterTitle = slot.chapterId?.let { book.chapterTitles[it] }
                val sectionTitle = sectionId?.let { book.sectionTitles[it] }
                val bookmarked = repository.isBookmarked(book.entity.documentKey, slot.page.key)
                current.copy(
                    page = content,
                    chapterTitle = chapterTitle,
                    sectionTitle = sectionTitle,
                    bookmarked = bookmarked,
                    annotations = repository.annotations(book.entity.documentKey, slot.page.key),
                    highlights = highlights,
                    message = if (quoteMissed && current.message == null) {
                        "The quoted words weren't found on this page (it may have been read again since), so nothing is marked."
                    } else {
                        current.message
                    },
                    chapterId = slot.chapterId,
                    sectionId = sectionId,
                )
            }
            repository.visited(book.entity.documentKey, slot.page.key)
            val offer = links.offer(book, slot.chapterId, sectionId)
            // Checked again because the offer is fetched after the page state was written.
            if (_state.value.current == position) {
                _state.update { it.copy(links = offer) }
            }
        }
    }

    fun deleteAnnotation(id: Long) {
        safely {
            repository.deleteAnnotation(id)
            // Reloads for whichever page is shown when the change finishes, which may not be the
            // page that was edited.
            refreshAnnotations()
        }
    }

    fun editNote(id: Long, note: String?) {
        safely {
            repository.updateNote(id, note)
            refreshAnnotations()
        }
    }

    fun toggleBookmark() {
        val loaded = book ?: return
        val slot = _state.value.slots.getOrNull(_state.value.current) ?: return
        // The shown state flips before the save finishes and isn't changed back if the save fails.
        val on = !_state.value.bookmarked
        _state.update { it.copy(bookmarked = on) }
        safely {
            repository.setBookmark(loaded.entity.documentKey, slot.page.key, on)
        }
    }
}
