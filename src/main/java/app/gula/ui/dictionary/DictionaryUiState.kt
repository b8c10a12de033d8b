package app.gula.ui.dictionary

import app.gula.engine.dictionary.DictionarySuggestion

/** Dictionary screen state: saved entries and pending suggestions. */
data class DictionaryUiState(
    val entries: List<EntryRowState> = emptyList(),
    val suggestions: List<DictionarySuggestion> = emptyList(),
    val loading: Boolean = true,
)
