package app.gula.feature.simplified.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewOutcome
import app.gula.engine.simplified.TextNorm
import app.gula.engine.simplified.approvalDate
import app.gula.engine.simplified.anchorFor
import app.gula.engine.simplified.locate
import app.gula.engine.simplified.withOwnerReview
import app.gula.feature.simplified.SimplifiedContainer
import app.gula.feature.simplified.data.Annotation
import app.gula.feature.simplified.data.AnnotationKind
import app.gula.feature.simplified.data.OriginalSource
import app.gula.feature.simplified.data.SectionContent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReaderViewModel(
    private val container: SimplifiedContainer,
    private val textId: String,
    private val startBlock: Int?,
) : ViewModel() {

    internal val repository = container.repository
    internal val _state = MutableStateFlow(ReaderUiState(loading = true))
    val state: StateFlow<ReaderUiState> = _state.asStateFlow()

    private var reviewJob: Job? = null

    internal var content: SectionContent? = null
    private var original: OriginalSource.Loaded? = null

    /** Check report per reading mode. */
    private var reports: Map<ReadingMode, CheckReport> = emptyMap()

    internal var annotations: List<Annotation> = emptyList()
    private var scrollSequence = 0

    /** The first visible block and whether the end of the text is reached. */
    val visible = MutableStateFlow<Pair<Int, Boolean>?>(null)

    init {
        viewModelScope.launch { load() }
        // Progress is saved once the visible block has settled.
        viewModelScope.launch {
            // The save runs only after 600 ms with no new visible value, so fast scrolling leads
            // to one save. The first null value also arrives here, and the save returns early
            // because nothing is visible yet.
            visible.debounce(600).collect { ReaderViewModelPairCollector(this@ReaderViewModel).invoke(it) }
        }
    }

    /** Loads the text, its section, the saved position and the device checks. */
    private suspend fun load() {
        try {
            val row = repository.text(textId)
            val loadedContent = row?.let { repository.section(it.row.documentKey, it.row.sectionKey) }
            // A missing text or section ends loading with nothing shown.
            if (row == null || loadedContent == null) {
                _state.update { it.copy(loading = false, missing = true) }
                return
            }

            val savedProgress = repository.progress(loadedContent.documentKey, loadedContent.sectionKey)

            // The saved mode is resumed only without a start block and only if that mode is available.
            val resumable = savedProgress
                ?.takeIf { startBlock == null }
                ?.lastMode
                ?.let { saved -> ReadingMode.entries.firstOrNull { it.name == saved } }
                ?.takeIf { it in loadedContent.texts }
            // With no resumable saved mode, the row's own mode is shown.
            val mode = resumable ?: row.original.mode
            // Without a start block, the saved block is used if it belongs to the same mode.
            val scrollTo = startBlock
                ?: savedProgress?.takeIf { it.lastMode == mode.name }?.blockIndex

            val facts = loadedContent.facts
            val produced = loadedContent.texts.mapValues { (_, stored) ->
                container.checks.check(stored, facts)
            }
            reports = produced.mapValues { it.value.report }
            // The first loaded original is used.
            original = produced.values.firstNotNullOfOrNull { it.original }

            val originalState = original?.toState() ?: run {
                val optionalPages = row.original.citations().mapNotNull { it.page }
                OriginalState.Unavailable(
                    pages = pagesLabel(optionalPages),
                    bookImported = container.originals.bookImported(loadedContent.texts.values.first().original.source.document),
                )
            }
            val modes = ReadingMode.entries.filter { it in loadedContent.texts }
            // Set only now, so no progress is saved under the default mode before showMode sets the one opened.
            content = loadedContent

            _state.update { it.copy(loading = false, modes = modes, original = originalState) }
            // The mode is set before annotations start arriving and before related items load.
            // Both go through current(), which reads the mode from the state.
            showMode(mode = mode, scrollTo = scrollTo)

            repository.annotations(loadedContent.documentKey, loadedContent.sectionKey)
                .onEach(ReaderViewModelListCollector(this))
                .catch(ReaderViewModelLoadFailureHandler(this))
                .launchIn(viewModelScope)
            loadRelated(loadedContent)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Once the text is shown, a later failure (notes, related items) leaves the text readable.
            _state.update { it.copy(loading = false, error = if (content == null) "This text couldn't be opened just now. Your drafts aren't affected." else null) }
        }
    }

    /** Related scenarios and skills of the shown section. */
    private suspend fun loadRelated(loadedContent: SectionContent) {
        val text = current() ?: return
        // A failing provider gives no scenarios instead of failing the load.
        val scenarios = runCatching { container.providers.invoke().scenarios.scenarios() }
            .getOrDefault(emptyList())
        // Section ids are compared under their canonical identifiers.
        val canonical = original?.structure?.canonicalIds().orEmpty()
        val document = loadedContent.texts.values.first().original.source.document
        val relatedSections = text.source.sectionIds
            .map { canonical[it] ?: it }.toSet()
        val related = scenarios.filter { scenario ->
            if (scenario.status == ReviewStatus.RETIRED) return@filter false
            scenario.textbookReferences.orEmpty().any { reference ->
                reference.document == document &&
                    reference.sectionId?.let { canonical[it] ?: it } in relatedSections
            }
        }
        // Only skill references that resolve to a step are shown.
        val skills = loadedContent.facts?.relatedSkills.orEmpty().mapNotNull { reference ->
            runCatching { container.providers.invoke().skills.step(reference) }
                .getOrNull()?.let { RelatedSkillState(reference, it.title) }
        }
        _state.update {
            it.copy(
                relatedScenarios = related.map { s -> RelatedScenarioState(s.id, s.title) },
                relatedSkills = skills,
            )
        }
    }

    /** Whether the referenced book, and its page if one is given, is in the library. */
    suspend fun libraryHas(reference: BookReference): Boolean {
        return try {
            val books = container.providers.invoke().books
            if (books.structure(reference.document) == null) return false
            // A reference without a page only needs the book's structure.
            val page = reference.page ?: return true
            books.page(reference.document, page) != null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /** The text of the currently shown mode. */
    fun current(): ReadingText? {
        val c = content ?: return null
        return c.texts[_state.value.mode]?.original
    }

    /** Shows the given mode, optionally scrolling to a block. */
    fun showMode(mode: ReadingMode, scrollTo: Int? = null) {
        val c = content ?: return
        val stored = c.texts[mode] ?: return
        val displayed = stored.original
        val standing = reports[mode]
        val review = when {
            standing != null -> stored.review.standing(standing)
            // Without a check report, an approval needs a recheck.
            stored.review.outcome == ReviewOutcome.APPROVED ->
                stored.review.copy(outcome = ReviewOutcome.NEEDS_RECHECK)
            else -> stored.review
        }
        // The screen reports the position again once the mode is shown, so it is saved under that mode.
        visible.value = null
        _state.update {
            it.copy(
                mode = mode,
                text = displayed.withOwnerReview(review, review.approvalDate()),
                review = review.outcome,
                stale = original?.let { o -> o.structure.contentRevision > displayed.source.bookContentRevision } ?: false,
                deviceCheck = when {
                    original == null -> DeviceCheck.NeedsOriginal.INSTANCE
                    standing != null -> DeviceCheck.Done(standing.open.size)
                    else -> DeviceCheck.NotRun.INSTANCE
                },
                scrollTo = scrollTo?.let { block ->
                    val maxBlock = (displayed.blocks.size - 1).coerceAtLeast(0)
                    // The sequence rises with every request, so asking twice for the same block
                    // still gives a new, unequal request. For example, with 40 blocks a request
                    // for block 55 becomes block 39.
                    ScrollRequest(block.coerceIn(0, maxBlock), ++scrollSequence)
                },
            )
        }
        placeAnnotations()
        // Follows review changes of the shown text.
        reviewJob?.cancel()
        val row = stored.row
        reviewJob = repository.reviewFlow(row)
            .onEach { updated ->
                if (_state.value.mode == mode) {
                    _state.update {
                        it.copy(
                            text = stored.original.withOwnerReview(updated, updated.approvalDate()),
                            review = updated.outcome,
                        )
                    }
                }
            }
            .catch(ReaderViewModelLoadFailureHandler(this))
            .launchIn(viewModelScope)
    }

    /** Switches to [mode] at the block that restates the one read now (ReaderScreenLambda case 0). */
    fun switchMode(mode: ReadingMode) {
        // Choosing the mode already shown does nothing, so the scroll position is kept.
        if (mode == _state.value.mode) return
        val text = current()
        // With no visible range, block 0 is used as the anchor.
        val visibleBlock = visible.value?.first ?: 0
        content?.texts?.get(mode)?.original?.let { target ->
            val scrollTo = text?.takeIf { visibleBlock in it.blocks.indices }?.let { shown ->
                anchorFor(shown, visibleBlock).locate(target).blockIndex
            } ?: 0
            showMode(mode, scrollTo)
        }
    }

    private suspend fun saveProgressNow() {
        val c = content ?: return
        // Nothing is saved until a visible block has been reported.
        val (block, reachedEnd) = visible.value ?: return
        val mode = _state.value.mode
        try {
            // Only a complete restatement read to its end completes the section.
            repository.saveProgress(
                book = c.documentKey,
                chapter = c.sectionKey,
                mode = mode,
                scrollY = block,
                finished = reachedEnd && mode.isCompleteRestatement,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed progress save is ignored.
        }
    }

    /**
     * Places annotations on the blocks of the shown text. Bookmarks without a block are
     * dropped; other annotations without a block are collected separately.
     */
    internal fun placeAnnotations() {
        val source = current() ?: return
        val byBlock = mutableMapOf<Int, MutableList<AnnotationState>>()
        val bookmarked = mutableSetOf<Int>()
        val detached = mutableListOf<AnnotationState>()
        for (a in annotations) {
            val anchor = a.anchor
            // Always against the text that is shown now.
            val location = anchor?.locate(source)
            val state = AnnotationState(
                id = a.id,
                kind = a.kind,
                text = a.text,
                excerpt = anchor?.excerpt,
                match = location?.match,
            )
            when (val block = location?.blockIndex) {
                null -> if (a.kind != AnnotationKind.BOOKMARK) detached.add(state)
                else -> if (a.kind == AnnotationKind.BOOKMARK) bookmarked.add(block)
                else byBlock.getOrPut(block) { mutableListOf() }.add(state)
            }
        }
        _state.update { it.copy(notes = byBlock, bookmarks = bookmarked, detached = detached) }
    }

    /** Picks a block for its actions; picking it again lets it go. */
    fun select(block: Int?) {
        _state.update { it.copy(selectedBlock = block.takeIf { b -> b != it.selectedBlock }) }
    }

    fun toggleBookmark(block: Int) {
        val section = content ?: return
        val text = current() ?: return
        write(ReaderViewModelToggleBookmark(this, section, text, block))
    }

    /** Opens the note editor on a block, or on an existing note. */
    fun editNote(block: Int?, existing: AnnotationState? = null) {
        _state.update { it.copy(noteEditor = NoteEditor(block, existing?.id, existing?.text ?: "")) }
    }

    fun noteText(text: String) {
        _state.update { it.copy(noteEditor = it.noteEditor?.copy(text = text)) }
    }

    /** Saves the note being edited: a new one anchored at its block, or the edited text. Blank notes save nothing. */
    fun saveNote() {
        val editing = _state.value.noteEditor ?: return
        val section = content ?: return
        val span = current() ?: return
        if (editing.text.isNotBlank()) {
            write {
                val id = editing.existingId
                if (id != null) repository.updateNote(id, editing.text.trim())
                else repository.addNote(section.documentKey, section.sectionKey,
                    editing.blockIndex?.let { anchorFor(span, it) }, editing.text.trim())
            }
        }
        cancelNote()
    }

    fun cancelNote() {
        _state.update { it.copy(noteEditor = null) }
    }

    fun deleteNote(note: AnnotationState) {
        _state.update { it.copy(confirmDelete = note) }
    }

    fun confirmDelete() {
        val target = _state.value.confirmDelete ?: return
        write { repository.deleteAnnotation(target.id) }
        cancelDelete()
    }

    fun cancelDelete() {
        _state.update { it.copy(confirmDelete = null) }
    }

    /** Shows the simplified text or the original; the original opens at the block that the visible one cites. */
    fun showView(view: ReaderView) {
        val match = if (view == ReaderView.ORIGINAL) textbookReference()?.let(::originalBlockOf) else null
        _state.update { it.copy(view = view, originalScrollTo = match?.let { b -> ScrollRequest(b, ++scrollSequence) }) }
    }

    /**
     * Where the textbook holds what is read now (HomeScreenKtExternalSyntheticLambda5 case 8): the
     * first paged reference from the first visible block on, else a paged reference of the source,
     * else the source's first section.
     */
    fun textbookReference(): BookReference? {
        val text = current() ?: return null
        val start = visible.value?.first ?: 0
        return text.blocks.drop(start.coerceIn(0, text.blocks.size)).flatMap { it.sources }.firstOrNull { it.page != null }
            ?: text.source.references.firstOrNull { it.page != null }
            ?: BookReference(text.source.document, text.source.chapterId, text.source.sectionIds.first())
    }

    /** The original block of [reference]'s page that holds its quote, else the page's first block. */
    private fun originalBlockOf(reference: BookReference): Int? {
        val onPage = original?.section?.blocks.orEmpty().withIndex().filter { it.value.page == reference.page }
        val quote = reference.text?.exact?.let(TextNorm::normalize)
        return (onPage.firstOrNull { quote != null && TextNorm.normalize(it.value.text).contains(quote) } ?: onPage.firstOrNull())?.index
    }

    /** A scroll request has been carried out. */
    fun scrolled() {
        _state.update { it.copy(scrollTo = null, originalScrollTo = null) }
    }

    fun dismissMessage() {
        _state.update { it.copy(message = null) }
    }

    fun showMessage(text: String) {
        _state.update { it.copy(message = text) }
    }

    /** Runs a change in the view model's scope. */
    fun write(action: suspend () -> Unit) {
        // The action is cancelled when the view model is cleared.
        viewModelScope.launch { action() }
    }

    class Factory(
        private val container: SimplifiedContainer,
        private val textId: String,
        private val startBlock: Int?,
    ) : ViewModelProvider.Factory {
        /**
         * The factory returns a ReaderViewModel whatever class is asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ReaderViewModel(container, textId, startBlock) as T
    }
}
