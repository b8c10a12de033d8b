/*
 * Immutable library screen state that starts as loading, with no chapters, empty query, no search
 * results, and no import running.
 */
package app.gula.feature.simplified.ui

data class LibraryUiState(
  val loading: Boolean = true,
  val chapters: List<ChapterState> = emptyList(),
  val continueReading: ContinueState? = null,
  val query: String = "",
  val results: List<SearchResultState>? = null,
  val importing: Boolean = false,
  val message: ImportMessage? = null,
  val error: String? = null,
)
