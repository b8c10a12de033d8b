package app.gula.engine.library.search

import app.gula.engine.contracts.PrintedPage

/**
 * One place a search found something, on its printed page.
 */
data class SearchResult(
  val page: PrintedPage,
  val position: Int,
  val chapterId: String?,
  val chapterTitle: String?,
  val sectionId: String?,
  val sectionTitle: String?,
  val block: Int,
  val matchStart: Int,
  val matchEnd: Int,
  val snippet: Snippet,
  /** The way the match was found. */
  val kind: MatchKind,
  /** Which of the asked-for words this place contains. */
  val matchedWords: List<String>,
  val score: Double,
)
