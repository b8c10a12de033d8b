package app.gula.ui.workspace

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.DictionaryRepository
import app.gula.data.DraftRepository
import app.gula.data.db.DraftEntity
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.engine.dictionary.PersonalDictionary
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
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
    private val draftId: String,
    private val repository: DraftRepository,
    private val externalScope: CoroutineScope,
    individualIds: Flow<Set<String>>,
    private val dictionaryRepository: DictionaryRepository?,
    dismissedPairs: Flow<Set<String>>,
) : ViewModel() {

    /** All CPU-bound screening work is confined to this dispatcher. */
    private val screeningDispatcher: CoroutineDispatcher = Dispatchers.Default

    val notes = TextFieldState()

    val pcr = TextFieldState()

    /** Serialises draft writes, so autosave and flush can't interleave. */
    private val writeMutex = Mutex()

    /** The last text confirmed stored per field — the content guard's baseline. */
    private val lastSaved = mutableMapOf<DraftField, String>()

    private val draft = MutableStateFlow<DraftEntity?>(null)

    private val loaded = MutableStateFlow(false)

    private val dirty = MutableStateFlow<Set<DraftField>>(emptySet())

    private val failed = MutableStateFlow(false)

    /** Buffered one-shot events for the screen. */
    private val _events = Channel<WorkspaceEvent>(Channel.BUFFERED)

    /**
     * receiveAsFlow gives each event to a single collector, so events aren't replayed to a second
     * one.
     */
    val events: Flow<WorkspaceEvent> = _events.receiveAsFlow()

    /** Set true once the draft was deleted — silences any later flush. */
    @Volatile
    private var deleted = false
    
    /** The user's personal dictionary, or an empty one when none is wired. */
    private val dictionary: Flow<PersonalDictionary> =
        if (dictionaryRepository != null) dictionaryRepository.observeEntries() else flowOf(PersonalDictionary.EMPTY)
    
    private val dictionaryOnDefault: Flow<PersonalDictionary> = dictionary.flowOn(screeningDispatcher)

    /** The single aggregate the screen renders. */
    val state: StateFlow<WorkspaceUiState> =
        combine(draft, loaded, dirty, failed) { d, isLoaded, saving, hasFailed ->
            if (d == null) {
                // This is true until the first draft emission arrives, whether or not a draft
                // exists.
                WorkspaceUiState(isLoading = !isLoaded)
            } else {
                // Save state tracks only the field that matches the draft's kind. For example, a
                // PCR draft reports the PCR field and ignores note saves.
                val field = if (d.kind == DraftKind.PCR) DraftField.PCR else DraftField.NOTES
                WorkspaceUiState(
                    isLoading = false,
                    kind = d.kind,
                    status = d.status,
                    saveState = when {
                        // A failure outranks an in-progress save.
                        hasFailed -> SaveState.FAILED
                        field in saving -> SaveState.SAVING
                        else -> SaveState.SAVED
                    },
                )
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            WorkspaceUiState(true, false, "", DraftKind.CALL, DraftStatus.DRAFT, SaveState.SAVED),
        )

    /** The editable note's version history, newest first. */
    val revisions =
        repository.observeRevisions(draftId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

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
        .combine(dictionaryOnDefault) { text, dictionary -> text to dictionary }
    private val decisions = repository.observeDecisions(draftId)
    
    private val takenAndDecisions = taken.combine(decisions) { taken, decisions -> taken to decisions }.flowOn(screeningDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val understood = takenAndDecisions.map { it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val unused = takenAndDecisions.map { it }.flowOn(screeningDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Names the user already dismissed as suggestions, or none when no dictionary is wired. */
    private val dismissedSuggestions: Flow<Set<String>> =
        if (dictionaryRepository != null) dictionaryRepository.observeDismissed() else flowOf(emptySet())

    val suggestions = combine(takenAndDecisions, unused, dismissedSuggestions) { taken, recognized, dismissed ->
            listOf(taken, recognized, dismissed)
        }.flowOn(screeningDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Per-key entry text being edited; saved separately from the two editors. */
    val entries = SnapshotStateMap<String, String>()

    private val entrySaves = mutableMapOf<String, Job>()

    val structured = combine(understood, snapshotFlow { entries.toMap() }, repository.observeDecisions(draftId)) { taken, entries, decisions ->
        listOf(taken, entries, decisions)
    }.flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val missing = combine(takenAndDecisions, snapshotFlow { entries.toMap() }, repository.observeDecisions(draftId), individualIds) { taken, entries, decisions, ids ->
        listOf(taken, entries, decisions, ids)
    }.flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val understoodAndMissing = understood.combine(missing) { a, b -> a to b }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val ichart = combine(understoodAndMissing, structured, snapshotFlow { entries.toMap() }, dismissedPairs) { taken, structured, entries, pairs ->
        listOf(taken, structured, entries, pairs)
    }.flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    /**
     * PCR text is debounced like the note text, so each keystroke doesn't rerun the check.
     */
    val pcrCheck = combine(understoodAndMissing, snapshotFlow { entries.toMap() }, snapshotFlow { pcr.text.toString() }.debounce(400), dismissedPairs) { taken, entries, text, pairs ->
        listOf(taken, entries, text, pairs)
    }.flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val practice = combine(
        understoodAndMissing,
        snapshotFlow { entries.toMap() },
        snapshotFlow { notes.text.toString() }.debounce(400),
        ichart,
        state.map { it.kind },
    ) { taken, entries, text, chart, kind ->
        listOf(taken, entries, text, chart, kind)
    }.flowOn(screeningDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        // Seed the editors from the stored draft once, then keep the draft current.
        viewModelScope.launch {
            // Only the first non-null draft seeds the editors. Later emissions update the draft
            // but leave the user's text alone.
            repository.observeDraft(draftId).collect { current ->
                if (current != null && !loaded.value) {
                    notes.setTextAndPlaceCursorAtEnd(current.notes)
                    pcr.setTextAndPlaceCursorAtEnd(current.pcr)
                    // Recording the seeded text as already saved keeps autosave and flush from
                    // writing it straight back.
                    lastSaved[DraftField.NOTES] = current.notes
                    lastSaved[DraftField.PCR] = current.pcr
                }
                draft.value = current
                // This is set even when the draft is null, so a missing draft shows as loaded
                // rather than as loading forever.
                loaded.value = true
            }
        }
    }

    /**
     * Debounces one field's snapshots to save after the user pauses, skipping
     * text that still matches the last stored value.
     */
    suspend fun autosave(field: DraftField) {
        val actions = editor(field)
        snapshotFlow { actions.text }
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
            write(DraftField.NOTES, notesText)
            write(DraftField.PCR, pcrText)
            entryTexts.forEach { (key, text) -> writeEntry(key, text) }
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

    /**
     * Screens [actions]' editor snapshot, off the main thread, producing
     * nothing while it is blank.
     */
    fun screen(actions: TextFieldState): StateFlow<List<FindingCard>> =
        snapshotFlow { actions.text.toString() }
            .debounce(300)
            .map { text -> if (text.isBlank()) emptyList() else screenNote(text) }
            .flowOn(screeningDispatcher)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    suspend fun write(field: DraftField, text: String) {
        // NonCancellable lets a write that has already begun finish even when the calling
        // coroutine is cancelled, such as autosave's collector when the screen goes away.
        withContext(NonCancellable) {
            writeMutex.withLock {
                // Content guard: an unchanged save is a no-op.
                if (lastSaved[field] == text) return@withLock
                // While the field is in this set, the screen shows SAVING for it. The finally
                // block always removes it, even when the save throws.
                dirty.update { it + field }
                try {
                    repository.saveField(draftId, field, text)
                    lastSaved[field] = text
                    failed.value = false
                } catch (e: Exception) {
                    // FAILED stays shown until a later save of any field succeeds and clears it.
                    failed.value = true
                } finally {
                    dirty.update { it - field }
                }
            }
        }
    }

    /**
     * Unlike write, this skips the mutex, the content guard and the save-state tracking.
     */
    suspend fun writeEntry(key: String, text: String) {
        withContext(NonCancellable) {
            repository.setEntryNumber(draftId, key, text)
        }
    }
}
