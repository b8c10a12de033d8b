package app.gula.ui.workspace

// Members of WorkspaceViewModel that screen the notes (what was understood, unused text,
// suggestions, structured notes, missing info, the I-CHART, the PCR check, practice feedback).
// They run on the text engine and the structured-notes jobs (issue 7) and go back into the class
// (after `val entries`) when those compile; until then this file stays out of the build.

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

