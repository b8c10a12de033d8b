/*
 * Holds everything a reader screen draws as one immutable value: loading and error flags, reading
 * modes, the loaded text and its review outcome, annotations grouped under Int keys, bookmarks,
 * scroll requests, related items and open dialogs. The page label is recomputed on each read from
 * the text's citations, skipping those with no page.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.contracts.BookReference
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewOutcome

/**
 * The defaults describe a screen that is still loading: no text yet, FULL mode, SIMPLIFIED view,
 * the original loading, and the device check not run. As a data class, it is changed by making a
 * copy.
 */
data class ReaderUiState(
    val loading: Boolean = true,
    val missing: Boolean = false,
    val error: String? = null,
    val modes: List<ReadingMode> = emptyList(),
    val mode: ReadingMode = ReadingMode.FULL,
    val view: ReaderView = ReaderView.SIMPLIFIED,
    val text: ReadingText? = null,
    /** Review outcome for [text]. */
    val review: ReviewOutcome = ReviewOutcome.NOT_REVIEWED,
    val stale: Boolean = false,
    val deviceCheck: DeviceCheck = DeviceCheck.NotRun.INSTANCE,
    val original: OriginalState = OriginalState.Loading,
    val notes: Map<Int, List<AnnotationState>> = emptyMap(),
    val bookmarks: Set<Int> = emptySet(),
    val detached: List<AnnotationState> = emptyList(),
    val selectedBlock: Int? = null,
    val scrollTo: ScrollRequest? = null,
    val originalScrollTo: ScrollRequest? = null,
    val relatedScenarios: List<RelatedScenarioState> = emptyList(),
    val relatedSkills: List<RelatedSkillState> = emptyList(),
    val message: String? = null,
    val noteEditor: NoteEditor? = null,
    val confirmDelete: AnnotationState? = null,
) {
    /** Label for the printed pages cited by [text]; empty when there is no text. */
    val pagesLabel: String
        get() = text?.let { pagesLabel(it.citations().mapNotNull(BookReference::page)) } ?: ""

}
