/*
 * Runs the reader screen for one book and publishes everything it shows through one StateFlow of
 * ReaderUiState. On creation it loads the book named by the route, picks a start page, groups the
 * page map into chapter runs and shows that page. Each page change goes through show, which loads
 * the content, marks a pending quote once, looks up a simplified-text offer, the bookmark and the
 * annotations, then records the visit. Actions need the book that init loads: before that they
 * return without effect or give null. Background work runs in viewModelScope through safely.
 */
package app.gula.feature.library.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.TextLocation
import app.gula.AppContainer
import app.gula.engine.library.PageLabels
import app.gula.engine.library.`PageLookup$Found` as PageLookupFound
import app.gula.engine.library.`PageLookup$Invalid` as PageLookupInvalid
import app.gula.engine.library.`PageLookup$NotInBook` as PageLookupNotInBook
import app.gula.engine.library.`PageLookup$NotScanned` as PageLookupNotScanned
import app.gula.engine.library.PageNumberMode
import app.gula.engine.library.TextLocator
import app.gula.engine.library.PageSlot
import app.gula.feature.library.LibraryReaderDestination
import app.gula.feature.library.data.Annotation
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.data.ReadingSettings
import app.gula.feature.library.data.SimplifiedChoice
import app.gula.feature.library.data.SimplifiedOffer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The route decides which book, page and quote open; the container supplies the library repository
 * and the simplified-text provider.
 */
class ReaderViewModel(
    container: AppContainer,
    private val route: LibraryReaderDestination,
) : ViewModel() {
    private val repository = container.library.repository
    private val simplified = container.providers.simplified
    /**
     * Stays null until init has loaded the book, and every public action checks it first.
     */
    private var book: LoadedBook? = null
    /**
     * Changes go through update with copy, which re-runs its block on contention, so fields set by
     * other coroutines are kept.
     */
    private val _state = MutableStateFlow(ReaderUiState())
    val state: StateFlow<ReaderUiState> = _state.asStateFlow()
    /** The quote the route asked to show, kept until a page has been searched for it. */
    private var pendingQuote: TextLocation? = route.quote?.let {
        TextLocation(it, route.quotePrefix, route.quoteSuffix, null)
    }

    init {
        // On failure only loading and error change, so the rest of the state stays as it was.
        safely(onError = { _ ->
            _state.update { it.copy(loading = false, error = "This book couldn't be opened.") }
        }) {
            // A missing book replaces the whole state, and return@safely ends the coroutine before
            // any page is shown.
            val loaded = repository.book(route.documentKey) ?: run {
                _state.value = ReaderUiState(loading = false, error = "This book isn't in your library.")
                return@safely
            }
            book = loaded
            val settings = repository.settings()
            // The start carries a present-slot index, an optional message and whether it landed
            // where the route asked.
            val start = readerStart(loaded, route, settings)
            // The quote is only looked for when the book opened where the route asked.
            if (!start.landed) pendingQuote = null
            // This may move the start to a later page of the quoted passage.
            val landed = quoteInRange(loaded, start, settings)
            val pageMap = loaded.pageMap
            // Runs of consecutive pages that belong to the same chapter.
            val groups = ArrayList<Pair<String?, MutableList<PageSlot>>>()
            for (slot in pageMap.slots) {
                val last = groups.lastOrNull()
                // Only neighbours merge: chapter ids a, a, b, a give three groups, a with two
                // pages, b with one and a with one, so an interrupted chapter is listed twice.
                if (last != null && last.first == slot.chapterId) {
                    last.second.add(slot)
                } else {
                    groups.add(slot.chapterId to mutableListOf(slot))
                }
            }
            val chapters = groups.map { (chapterId, pages) ->
                val number = loaded.structure.chapters.firstOrNull { it.id == chapterId }?.number
                // Chapter 3 titled Rivers gives "Chapter 3: Rivers", a title alone gives just the
                // title, and neither gives an empty name.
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
            // A copy, so a text toggle made while the book loaded is kept.
            _state.update {
                it.copy(
                    loading = false,
                    title = loaded.structure.title,
                    slots = pageMap.present,
                    totalPages = pageMap.slots.size,
                    current = landed.index,
                    settings = settings,
                    message = landed.message,
                    chapters = chapters,
                )
            }
            // show consumes pendingQuote, so the quote is marked on this first page if it is
            // there.
            show(landed.index)
        }
    }

    /**
     * Returns the launched Job, and the default onError drops the exception.
     */
    private fun safely(onError: (Throwable) -> Unit = {}, block: suspend () -> Unit): Job =
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope ends the work instead of reaching
                // onError.
                throw e
            } catch (e: Exception) {
                // Only Exception is caught here, so an Error still propagates out of the
                // coroutine.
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
        // The text after the first ':' is parsed as a page label and mapped to a slot, and the
        // whole key is used when there is no ':'. If any step fails, the start is returned
        // unchanged.
        val last = route.pageEndKey?.let {
            PageLabels.parse(it.substringAfter(':'))?.let(book::slotOf)
        } ?: return start
        val slots = book.pageMap.present
        val first = slots.getOrNull(start.index) ?: return start
        // At most this many pages are read while looking for the quote.
        val searchAhead = 31
        // Pages are read in order from the start, stopping past the passage end or after 31 pages.
        // With start 10 and the end slot at index 13, indices 10 to 13 are checked and the first
        // page holding the quote wins. A page that fails to load counts as not holding it.
        val holds = (start.index until slots.size)
            .takeWhile { slots[it].position <= last.position }
            .take(searchAhead)
            .firstOrNull { position ->
                val page = repository.page(book, slots[position].page) ?: return@firstOrNull false
                TextLocator.locate(page.page.blocks.map { it.text }, quote) != null
            }
            ?.takeIf { it != start.index }
        if (holds == null) return start
        val labels = settings.pageNumberMode
        // landed stays true, so the pending quote survives for show to mark.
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
        // An index past the last block gives a null location, so the annotation is saved without a
        // quote, as with a null startItem.
        val location = startItem?.let { at ->
            val texts = page.page.blocks.map { it.text }
            texts.getOrNull(at)?.let { text -> TextLocator.quoteAt(texts, at, 0, minOf(text.length, 400)) }
        }
        safely {
            // The page is captured before the launch, so the annotation goes to the page shown at
            // the tap even if the reader has moved on since.
            repository.addAnnotation(book.entity.documentKey, page.slot.page.key, highlight, location, note)
            // The list is re-read from the repository after saving instead of being appended to
            // locally.
            val annotations = repository.annotations(book.entity.documentKey, page.slot.page.key)
            _state.update { it.copy(annotations = annotations) }
        }
    }

    /**
     * Uses whichever page is in state when it runs, not when the change was requested.
     */
    private suspend fun refreshAnnotations() {
        val book = book ?: return
        val page = _state.value.page ?: return
        val annotations = repository.annotations(book.entity.documentKey, page.slot.page.key)
        _state.update { it.copy(annotations = annotations) }
    }

    fun show(position: Int) {
        val book = book ?: return
        val slot = _state.value.slots.getOrNull(position) ?: return
        // current is set first, so an older show still loading can see that it is stale.
        // simplified is cleared so the previous page's offer can't be used meanwhile.
        _state.update { it.copy(current = position, simplified = null) }
        safely {
            val content = repository.page(book, slot.page)
            val sectionId = content?.page?.blocks?.firstNotNullOfOrNull { it.sectionId }
            val quote = pendingQuote
            var quoteMissed = false
            val highlights = if (quote != null && content != null) {
                // The quote is looked for only on the first page shown with it pending.
                pendingQuote = null
                val spans = TextLocator.locate(content.page.blocks.map { it.text }, quote)?.spans
                quoteMissed = spans == null
                spans.orEmpty()
            } else {
                emptyList()
            }
            val offer = offerFor(book, slot.chapterId, sectionId)
            // If the reader moved on while this was suspended, the results are dropped and the
            // visit is not recorded. pendingQuote has still been cleared.
            if (_state.value.current != position) return@safely
            // Read before the update, whose block may run more than once.
            val bookmarked = repository.isBookmarked(book.entity.documentKey, slot.page.key)
            val annotations = repository.annotations(book.entity.documentKey, slot.page.key)
            _state.update { current ->
                val chapterTitle = slot.chapterId?.let { book.chapterTitles[it] }
                val sectionTitle = sectionId?.let { book.sectionTitles[it] }
                current.copy(
                    page = content,
                    chapterTitle = chapterTitle,
                    sectionTitle = sectionTitle,
                    bookmarked = bookmarked,
                    annotations = annotations,
                    marked = highlights,
                    message = if (quoteMissed && current.message == null) {
                        "The quoted words weren't found on this page (it may have been read again since), so nothing is marked."
                    } else {
                        current.message
                    },
                    chapterId = slot.chapterId,
                    sectionId = sectionId,
                    simplified = offer,
                )
            }
            // Recorded only after the state shows this page.
            repository.visited(book.entity.documentKey, slot.page.key)
        }
    }

    /**
     * The annotation list is reloaded so the current page reflects the deletion.
     */
    fun deleteAnnotation(id: Long) {
        safely {
            repository.deleteAnnotation(id)
            refreshAnnotations()
        }
    }

    /**
     * A null note is passed straight to the repository, and the list is then reloaded.
     */
    fun editNote(id: Long, note: String?) {
        safely {
            repository.updateNote(id, note)
            refreshAnnotations()
        }
    }

    fun toggleBookmark() {
        val loaded = book ?: return
        val slot = _state.value.slots.getOrNull(_state.value.current) ?: return
        // The new value comes from state, and state is flipped at once, before the repository
        // write finishes.
        val on = !_state.value.bookmarked
        _state.update { it.copy(bookmarked = on) }
        safely {
            repository.setBookmark(loaded.entity.documentKey, slot.page.key, on)
        }
    }

    /** Jumps to a page typed as a printed label or a PDF position; null and a message when it can't. */
    fun goTo(text: String, mode: PageNumberMode): Int? {
        // Jumps to a typed page: the slot index if it is scanned, otherwise null and a message why not.
        val state = _state
        val book = book
        return if (book == null) {
            null
        } else {
            val pageMap = book.pageMap
            val asked = text.trim()
            // Typed Any because the four lookup classes share no sealed type. Each failing step
            // leaves run early with its own lookup.
            val lookup: Any = run {
                val slot: PageSlot = when (mode) {
                    PageNumberMode.PDF -> {
                        // "#275" and "275" both mean slot 275 of all slots, at index 274. Zero,
                        // negatives and non-numbers are invalid.
                        val number = asked.removePrefix("#").trim().toIntOrNull()
                            ?: return@run PageLookupInvalid(asked)
                        if (number < 1) return@run PageLookupInvalid(asked)
                        pageMap.slots.getOrNull(number - 1) ?: return@run PageLookupNotInBook(asked)
                    }
                    PageNumberMode.PRINTED -> {
                        val page = PageLabels.parse(asked) ?: return@run PageLookupInvalid(asked)
                        pageMap.of(page) ?: return@run PageLookupNotInBook(asked)
                    }
                }
                // A slot that exists but isn't scanned gives NotScanned instead of an index.
                if (slot.isPresent) PageLookupFound(slot) else PageLookupNotScanned(slot)
            }
            when (lookup) {
                is PageLookupFound -> {
                    // Converts a position among all slots to an index among present slots. No
                    // match gives null with no message.
                    val index = state.value.slots.indexOfFirst { it.position == lookup.slot.position }
                    if (index >= 0) index else null
                }
                is PageLookupNotScanned -> {
                    val label = if (mode == PageNumberMode.PDF) {
                        val slot = lookup.slot
                        "PDF page " + slot.position + " (printed " + PageLabels.display(slot.page) + ")"
                    } else {
                        "Printed page " + PageLabels.display(lookup.slot.page)
                    }
                    state.update {
                        it.copy(message = label + " isn't scanned yet. It is on the list of missing pages.")
                    }
                    null
                }
                is PageLookupNotInBook -> {
                    state.update {
                        it.copy(
                            message = "This book has no " +
                                (if (mode == PageNumberMode.PDF) "PDF page" else "printed page") +
                                " \"" + lookup.asked + "\" (as far as the scans and contents show)."
                        )
                    }
                    null
                }
                else -> { // PageLookupInvalid: the four PageLookup classes share no sealed type
                    state.update {
                        it.copy(
                            message = if (mode == PageNumberMode.PDF) "Type a PDF page number, like 275."
                            else "Type a printed page number, like 250, xii or A-3."
                        )
                    }
                    null
                }
            }
        }
    }

    /** Opens a slot picked from the chapter picker; a page not scanned yet gives null and a message. */
    fun pick(slot: PageSlot): Int? = _state.value.slots.indexOfFirst { it.position == slot.position }.takeIf { it >= 0 }
        ?: null.also { _state.update { it.copy(message = "Printed page " + PageLabels.display(slot.page) + " isn't scanned yet. It is on the list of missing pages.") } }

    // Moved from androidx/room/RoomDatabaseCloseBarrier1.kt (branches 5 and 7).
    fun dismissMessage() = _state.update { old -> old.copy(message = null) }

    /**
     * Only textMode flips, and init's copy keeps a flip made while loading.
     */
    fun toggleText() = _state.update { old -> old.copy(textMode = !old.textMode) }

    /**
     * A highlight carries no note.
     */
    fun highlight(block: Int) = annotate(block, true, null)

    /**
     * A note is saved without a highlight; a null block saves it without a quote.
     */
    fun addNote(block: Int?, note: String) = annotate(block, false, note)

    fun delete(annotation: Annotation) = deleteAnnotation(annotation.id)

    /**
     * The simplified text for a page, from the simplified provider: its own section's, else
     * the chapter's sections that have one to choose from; null when none is there.
     */
    private suspend fun offerFor(book: LoadedBook, chapterId: String?, sectionId: String?): SimplifiedOffer? {
        val document = book.structure.document
        if (sectionId != null) {
            // The first simplified entry for the section is used, titled with the book's section
            // title when there is one.
            simplified.forOriginal(document, sectionId).firstOrNull()?.let {
                return SimplifiedOffer.Section(it.id, book.sectionTitles[sectionId] ?: it.title)
            }
        }
        // A chapter id matching no chapter gives no offer.
        val chapter = book.structure.chapters.firstOrNull { it.id == chapterId } ?: return null
        val choices = chapter.sections.mapNotNullTo(ArrayList()) { section ->
            simplified.forOriginal(document, section.id).firstOrNull()?.let { SimplifiedChoice(it.id, section.title) }
        }
        if (choices.isEmpty()) return null
        // Carries the chapter title, the current section's title when known, and only the sections
        // that have simplified text.
        return SimplifiedOffer.Choices(chapter.title, sectionId?.let { book.sectionTitles[it] }, choices)
    }

    /** Opens the page's simplified section, offers the chapter's to choose from, or says none is there. */
    fun simplify(position: Int, onChoices: (SimplifiedOffer.Choices) -> Unit, open: ((String) -> Unit)? = null) {
        // Reads the offer show computed, which is null while a page loads, so a tap then gets the
        // no-text message.
        when (val offer = _state.value.simplified) {
            is SimplifiedOffer.Choices -> onChoices(offer)
            is SimplifiedOffer.Section -> chooseSimplified(offer.simplifiedId, open)
            null -> _state.update { it.copy(message = "There is no simplified text for this page yet.") }
        }
    }

    fun chooseSimplified(simplifiedId: String, open: ((String) -> Unit)?) {
        // With no open callback, choosing does nothing.
        open?.invoke(simplifiedId)
    }
}
