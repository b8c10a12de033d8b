package app.gula.feature.simplified.ui

import app.gula.engine.contracts.BookReference
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewOutcome

/**
 * Immutable snapshot of the reader screen. pagesLabel sits in the body, so it stays out of equals,
 * copy and toString and is rebuilt on every read; citations without a page are skipped.
 */
data class ReaderUiState(
    val loading: Boolean,
    val missing: Boolean,
    val error: String?,
    val modes: List<ReadingMode>,
    val mode: ReadingMode,
    val view: ReaderView,
    val text: ReadingText?,
    /** Review outcome for [text]. */
    val review: ReviewOutcome,
    val stale: Boolean,
    val deviceCheck: DeviceCheck,
    val original: OriginalState,
    val notes: Map<String, AnnotationState>,
    val bookmarks: Set<Int>,
    val detached: List<AnnotationState>,
    val selectedBlock: Int?,
    val scrollTo: ScrollRequest?,
    val originalScrollTo: ScrollRequest?,
    val related: List<BookReference>,
    val relatedSkills: List<app.gula.engine.skills.Skill>,
    val message: String?,
    val noteEditor: NoteEditor?,
    val confirmDelete: AnnotationState?,
) {
    /** Label for the printed pages cited by [text]; empty when there is no text. */
    val pagesLabel: String
        get() = text?.let { pagesLabel(it.citations().mapNotNull(BookReference::page)) } ?: ""

}
