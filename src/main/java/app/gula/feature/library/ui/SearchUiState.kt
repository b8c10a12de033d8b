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
    val searching: Boolean,
    val results: List<ResultRow>,
    val searched: Boolean,
    val missingPages: Int,
    val truncated: Boolean,
    val error: String?,
)
