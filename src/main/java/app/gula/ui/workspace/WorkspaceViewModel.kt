package app.gula.ui.workspace

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.DictionaryRepository
import app.gula.data.DraftRepository
import app.gula.data.db.Draft
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.structured.StructuredGcs
import app.gula.engine.structured.StructuredVitals
import app.gula.engine.ichart.FactCheckResult
import app.gula.engine.ichart.IchartReport
import app.gula.engine.privacy.IdentifierFinding
import app.gula.engine.privacy.IdentifierScreener
import app.gula.engine.review.DetailLevel
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.style.StyleProfile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Owns one draft's two editors (call notes + PCR) and screens debounced
 * snapshots of their text off the main thread.
 */
class WorkspaceViewModel(
    internal val draftId: String,
    internal val repository: DraftRepository,
    private val externalScope: CoroutineScope,
    detailLevel: Flow<DetailLevel>,
    private val dictionaryRepository: DictionaryRepository?,
    styleProfile: Flow<StyleProfile>,
) : ViewModel() {

    /** All CPU-bound screening work is confined to this dispatcher. */
    private val screeningDispatcher: CoroutineDispatcher = Dispatchers.Default

    val notes = TextFieldState()

    val pcr = TextFieldState()

    /** Serialises draft writes, so autosave and flush can't interleave. */
    internal val writeMutex = Mutex()

    /** The last text confirmed stored per field — the content guard's baseline. */
    internal val lastSaved = mutableMapOf<DraftField, String>()

    internal val draft = MutableStateFlow<Draft?>(null)

    internal val loaded = MutableStateFlow(false)

    internal val dirty = MutableStateFlow<Set<DraftField>>(emptySet())

    internal val failed = MutableStateFlow(false)

    /** Buffered one-shot events for the screen. */
    internal val _events = Channel<WorkspaceEvent>(Channel.BUFFERED)

    /**
     * receiveAsFlow gives each event to a single collector, so events aren't replayed to a second
     * one.
     */
    val events: Flow<WorkspaceEvent> = _events.receiveAsFlow()

    /** Set true once the draft was deleted — silences any later flush. */
    @Volatile
    internal var deleted = false
    
    /** The single aggregate the screen renders. */
    val state: StateFlow<WorkspaceUiState> =
        combine(draft, loaded, dirty, failed) { d, isLoaded, saving, hasFailed ->
            WorkspaceStateCombiner().invoke(d, isLoaded, saving, hasFailed)
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            WorkspaceUiState(true, false, "", DraftKind.CALL, DraftStatus.DRAFT, SaveState.SAVED),
        )

    /** The editable note's version history, newest first. */
    val revisions =
        repository.observeRevisions(draftId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Per-key entry text being edited; saved separately from the two editors. */
    val entries = SnapshotStateMap<String, String>()

    private val entrySaves = mutableMapOf<String, Job>()

    /** The user's personal dictionary, or an empty one when none is wired. */
    private val dictionary: Flow<PersonalDictionary> =
        if (dictionaryRepository != null) dictionaryRepository.observeEntries() else flowOf(PersonalDictionary.EMPTY)
    
    private val dictionaryOnDefault: Flow<PersonalDictionary> = dictionary.flowOn(screeningDispatcher)

    /** Live screening findings for each editor. */
    val notesFindings = screen(notes)
    /**
     * screen reads screeningDispatcher and viewModelScope during construction, so both editors and
     * the dispatcher must be declared above this line.
     */
    val pcrFindings = screen(pcr)

    /** The note's text, debounced and paired with the personal dictionary. */
    private val taken = snapshotFlow { notes.text.toString() }
        .debounce(400)
        .combine(dictionaryOnDefault) { text, dictionary -> interpretNotes(text, dictionary) }
    private val decisions = repository.observeDecisions(draftId)
    
    private val takenAndDecisions = taken.combine(decisions) { taken, decisions -> taken to decisions }.flowOn(screeningDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val understood = takenAndDecisions.map { it?.let { (taken, decisions) -> reviewNotes(taken, decisions) } }.flowOn(screeningDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val unused = understood.map { it?.let { (text, notes) -> unusedText(text, notes) } ?: emptyList() }.flowOn(screeningDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Names the user already dismissed as suggestions, or none when no dictionary is wired. */
    private val dismissedSuggestions: Flow<Set<String>> =
        if (dictionaryRepository != null) dictionaryRepository.observeRejected() else flowOf(emptySet())

    val suggestions = combine(understood, unused, dismissedSuggestions) { taken, recognized, dismissed ->
            homeDictionary(taken, recognized, dismissed)
        }.flowOn(screeningDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val structured = combine(understood, snapshotFlow { entries.toMap() }, repository.observeDecisions(draftId)) { taken, entries, decisions ->
        StructuredBuilder(this).build(taken?.second, entries, decisions)
    }.flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val missing = combine(understood, snapshotFlow { entries.toMap() }, repository.observeDecisions(draftId), detailLevel,
        WorkspaceViewModelIchart2(5, null, 1) as suspend (Pair<String, ReviewedNotes>?, Map<String, String>, Map<String, String>, DetailLevel) -> MissingInfoResult?).flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val understoodAndMissing = understood.combine(missing) { a, b -> withAnswerFacts(a?.second, b) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val ichart = combine(understoodAndMissing, structured, snapshotFlow { entries.toMap() }, styleProfile,
        WorkspaceViewModelIchart2(5, null, 0) as suspend (ReviewedNotes?, StructuredState?, Map<String, String>, StyleProfile) -> IchartReport?).flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    /**
     * PCR text is debounced like the note text, so each keystroke doesn't rerun the check.
     */
    val pcrCheck = combine(understoodAndMissing, snapshotFlow { entries.toMap() }, snapshotFlow { pcr.text.toString() }.debounce(400), styleProfile,
        WorkspaceViewModelIchart2(5, null, 2) as suspend (ReviewedNotes?, Map<String, String>, String, StyleProfile) -> FactCheckResult?).flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val practice = combine(
        understoodAndMissing,
        snapshotFlow { entries.toMap() },
        snapshotFlow { pcr.text.toString() }.debounce(400),
        ichart,
        state.map { it.kind },
    ) { taken, entries, text, chart, kind ->
        practiceFeedback(taken, entries, text, chart, kind)
    }.flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /** Stores a decision on an item of the notes: "confirmed"/"rejected" for a fact, or the chosen answer. */
    fun decide(key: String, decision: ReviewDecision) {
        viewModelScope.launch {
            runCatching { repository.setDecision(draftId, key, decision) }
                .onFailure { _events.send(WorkspaceEvent.Message("Couldn't save that decision. Please try again.")) }
        }
    }

    /** Takes back the decision on an item. */
    fun undo(key: String) {
        viewModelScope.launch { WorkspaceViewModelClearEntry(this@WorkspaceViewModel, key, 2).invokeSuspend() }
    }

    /** Edits one structured entry; it is saved after a pause, or at once by [flush]. */
    fun setEntry(key: String, value: String) {
        if (value.isEmpty()) entries.remove(key) else entries[key] = value
        entrySaves.remove(key)?.cancel()
        entrySaves[key] = viewModelScope.launch {
            delay(600)
            writeEntry(key, value)
            entrySaves.remove(key)
        }
    }

    /** Adds an empty row to the vitals grid. */
    fun addVitalRow() {
        val next = (StructuredVitals.rows(entries.toMap()).maxOfOrNull { it.first } ?: 0) + 1
        entries["vitals.$next.row"] = "1"
        viewModelScope.launch { WorkspaceViewModelAddVitalRow(this@WorkspaceViewModel, next, 0).invokeSuspend() }
    }

    /** Deletes a row of the vitals grid (vitals.N.*) or an assessment of the GCS (gcs.N.*). */
    fun deleteEntries(prefix: String) {
        entries.keys.filter { it.startsWith(prefix) }.forEach { entries.remove(it); entrySaves.remove(it)?.cancel() }
        viewModelScope.launch { WorkspaceViewModelClearEntry(this@WorkspaceViewModel, prefix, 3).invokeSuspend() }
    }

    /** Adds an empty GCS assessment to the form; the calculator fills it in. */
    fun addGcs(): Int {
        val next = (StructuredGcs.ids(entries.toMap()).maxOrNull() ?: 0) + 1
        entries["gcs.$next.row"] = "1"
        viewModelScope.launch { WorkspaceViewModelAddVitalRow(this@WorkspaceViewModel, next, 1).invokeSuspend() }
        return next
    }

    /**
     * Puts the generated narrative into the PCR, keeping the text it replaces and the generated
     * text as revisions.
     */
    fun insertGenerated(text: String) {
        viewModelScope.launch {
            write(DraftField.PCR, pcr.text.toString())
            if (runCatching { repository.snapshotBeforeGenerate(draftId) }.isFailure) {
                _events.send(WorkspaceEvent.Message("Couldn't keep the current PCR text in history, so nothing was inserted."))
                return@launch
            }
            pcr.setTextAndPlaceCursorAtEnd(text)
            write(DraftField.PCR, text)
            runCatching { repository.snapshotGenerated(draftId, text) }
            _events.send(WorkspaceEvent.Message("Inserted into the PCR. The previous text was kept in history."))
        }
    }

    /**
     * Screens [editor]'s snapshot, off the main thread, producing
     * nothing while it is blank.
     */
    fun screen(editor: TextFieldState): StateFlow<List<IdentifierFinding>> =
        snapshotFlow { editor.text.toString() }
            .debounce(300)
            .map { text -> if (text.isBlank()) emptyList() else IdentifierScreener.screen(text) }
            .flowOn(screeningDispatcher)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())


    /** Where the view model's own work runs; cancelled when the view model is cleared. */
    internal val scope: CoroutineScope get() = viewModelScope

    init {
        // Seed the editors from the stored draft once, then keep the draft current.
        viewModelScope.launch {
            loadDraftOnStart(this)
            // The draft is kept current, and both editors autosave, once the stored text is in them.
            launch { WorkspaceViewModelLambda(this@WorkspaceViewModel, 0).invokeSuspend() }
            launch { WorkspaceViewModelLambda(this@WorkspaceViewModel, 1).invokeSuspend() }
            launch { WorkspaceViewModelLambda(this@WorkspaceViewModel, 2).invokeSuspend() }
        }
    }

    /**
     * Debounces one field's snapshots to save after the user pauses, skipping
     * text that still matches the last stored value.
     */
    suspend fun autosave(field: DraftField) {
        val state = editor(field)
        snapshotFlow { state.text }
            .map { it.toString() }
            .dropWhile { it == lastSaved[field] }
            .debounce(600)
            .collect { text ->
                if (loaded.value && draft.value != null && !deleted) write(field, text)
            }
    }

    fun editor(field: DraftField): TextFieldState = when (field) {
        DraftField.NOTES -> notes
        DraftField.PCR -> pcr
    }

    /**
     * Saves the editors' current text and any pending entry edits on
     * [externalScope], which outlives this ViewModel, so the save completes
     * after the screen is gone.
     */
    fun flush() {
        // Before loading, the editors are empty. Flushing then would overwrite the stored draft
        // with blanks.
        if (!loaded.value || draft.value == null || deleted) return
        // Text is read here, on the caller, before launching, because the editors may be gone by
        // the time the launched save runs.
        val notesText = notes.text.toString()
        val pcrText = pcr.text.toString()
        // A key whose entry was removed is saved as an empty string.
        val entryTexts = entrySaves.keys.associateWith { entries[it] ?: "" }
        // Pending entry saves are cancelled and replaced by the immediate writes below, so they
        // can't run after them.
        entrySaves.values.forEach { it.cancel() }
        entrySaves.clear()
        externalScope.launch {
            WorkspaceFlushActions().flushEntries(this@WorkspaceViewModel, entryTexts, notesText, pcrText)
        }
    }

    /**
     * This hands unsaved text to externalScope, because viewModelScope is cancelled once the
     * ViewModel is cleared.
     */
    override fun onCleared() = flush()

    /** Writes both columns and waits for each write to finish, unlike [flush]. */
    suspend fun saveBothNow() {
        // The writes run one after another, each waiting for the write mutex.
        write(DraftField.NOTES, notes.text.toString())
        write(DraftField.PCR, pcr.text.toString())
    }

    suspend fun write(field: DraftField, text: String) {
        // NonCancellable lets a write that has already begun finish even when the calling
        // coroutine is cancelled, such as autosave's collector when the screen goes away.
        withContext(NonCancellable) {
            WorkspaceFlushActions().writeField(this@WorkspaceViewModel, field, text)
        }
    }

    /**
     * Unlike write, this skips the mutex, the content guard and the save-state tracking.
     */
    suspend fun writeEntry(key: String, text: String) {
        withContext(NonCancellable) {
            repository.setEntry(draftId, key, text)
        }
    }
}

/**
 * Reads the stored draft and its saved entries into the editor state, marks loading as done and then
 * starts the workers that depend on the loaded draft. A missing draft only marks loading as done.
 */
internal suspend fun WorkspaceViewModel.loadDraftOnStart(scope: CoroutineScope) {
    val draft = repository.getDraft(draftId)
    if (draft == null) {
        loaded.value = true
        return
    }
    // The stored text is recorded per field before the editors are filled with that same text.
    lastSaved[DraftField.NOTES] = draft.notesText
    lastSaved[DraftField.PCR] = draft.pcrText
    // A failed read of the saved entries leaves the map empty instead of failing the load.
    val stored = runCatching { repository.entries(draftId) }.getOrDefault(emptyMap())
    entries.putAll(stored)
    notes.setTextAndPlaceCursorAtEnd(draft.notesText)
    pcr.setTextAndPlaceCursorAtEnd(draft.pcrText)
    this.draft.value = draft
    loaded.value = true
    // These start only after the editors, entries and loaded flag are set, so they begin from the
    // loaded draft rather than the empty initial state.
    scope.launch { invalidateOnChange() }
}

/**
 * Marks a field dirty (the top bar shows Saving) as soon as its editor holds text that differs from
 * the stored text; [WorkspaceFlushActions.writeField] clears the mark once that text is stored.
 */
internal suspend fun WorkspaceViewModel.invalidateOnChange() = coroutineScope {
    for (field in DraftField.entries) launch {
        snapshotFlow { editor(field).text.toString() }.collect { text ->
            if (text != lastSaved[field]) dirty.update { it + field }
        }
    }
}
