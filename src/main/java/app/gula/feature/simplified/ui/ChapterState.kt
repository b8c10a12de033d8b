package app.gula.feature.simplified.ui

/**
 * copy() shares the mutable sections list; finished is recounted on every read.
 */
data class ChapterState(
    val documentKey: String,
    val chapterId: String,
    val title: String,
    val sections: List<SectionRowState>,
) {
    // Number of sections marked as finished
    val finished: Int
        get() = sections.count { it.finished }
}
