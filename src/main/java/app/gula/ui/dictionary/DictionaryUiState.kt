package app.gula.ui.dictionary

/** Dictionary screen state: saved entries and pending suggestions. */
data class DictionaryUiState(
    val loading: Boolean = true,
    val entries: List<EntryRowState> = emptyList(),
    val suggestions: List<EntryRowState> = emptyList()
)
