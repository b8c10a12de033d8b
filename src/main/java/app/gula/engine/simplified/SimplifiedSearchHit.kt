package app.gula.engine.simplified

/**
 * One search match.
 */
public data class SimplifiedSearchHit(
    val textId: String,
    val mode: ReadingMode,
    val sectionKey: String,
    val chapterId: String,
    val title: String,
    val blockIndex: Int?,
    val snippet: String,
    val isTerm: Boolean,
    val score: Int,
)
