package app.gula.feature.library.ui

import app.gula.engine.library.search.SearchMode

/**
 * No field has a default, so every construction must supply all ten values.
 */
data class SearchUiState(
    val query: String,
    val mode: SearchMode,
    val chapterId: String?,
    val chapterTitle: String?,
    val loading: Boolean,
    val results: List<ResultRow>,
    val done: Boolean,
    val missingPages: Int,
    val truncated: Boolean,
    val error: String?,
) {
    /** No chapter is set: the search covers the whole book. */
    val wholeBook: Boolean get() = chapterId == null
}

/** What the search screen can do: go back, type, pick a mode, widen to the whole book, open a hit. */
class SearchActions(
    val back: () -> Unit,
    val query: (String) -> Unit,
    val mode: (SearchMode) -> Unit,
    val wholeBook: (Boolean) -> Unit,
    val open: (ResultRow) -> Unit,
)
