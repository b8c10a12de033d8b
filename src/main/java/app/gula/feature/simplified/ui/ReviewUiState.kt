/*
 * Holds one immutable snapshot of the review screen: loading, missing and error flags, the reading
 * text, the review state, findings, points, the selected tab, an open dialog and a message.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewState

/**
 * pagesLabel is a body getter, so it is recomputed on each read and left out of equals and copy.
 */
data class ReviewUiState(
    val loading: Boolean,
    val missing: Boolean,
    val error: String?,
    val text: ReadingText?,
    val review: ReviewState,
    val original: OriginalState,
    val findings: List<FindingState>,
    val info: List<FindingState>,
    val points: List<PointState>,
    val factsAvailable: Boolean,
    val blockers: List<String>,
    val tab: ReviewTab,
    val dialog: ReviewDialog?,
    val message: String?,
) {
    /** Label of the printed pages the text cites, or "" without a text. */
    val pagesLabel: String
        get() = text?.citations()
            ?.mapNotNull { it.page }
            ?.let { pagesLabel(it) }
            .orEmpty()
}
