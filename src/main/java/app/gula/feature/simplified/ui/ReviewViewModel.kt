package app.gula.feature.simplified.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.simplified.BlockAnchor
import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.ReviewState
import app.gula.feature.simplified.SimplifiedContainer
import app.gula.feature.simplified.data.StoredText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReviewViewModel(
    private val container: SimplifiedContainer,
    private val textId: String,
) : ViewModel() {
    private val repository = container.repository

    /**
     * Starts with loading set and the findings tab; load() clears loading on every exit path.
     */
    private val _state = MutableStateFlow(
        ReviewUiState(
            true, false, null, null, ReviewState.NONE, OriginalState.Loading,
            emptyList(), emptyList(), emptyList(), false, emptyList(), ReviewTab.FINDINGS, null, null,
        ),
    )

    val state: StateFlow<ReviewUiState> = _state.asStateFlow()

    /**
     * Both stay null until load() has read the text, so record() drops actions before then.
     */
    private var report: CheckReport? = null
    private var stored: StoredText? = null

    init {
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        try {
            val text = repository.text(textId)
            if (text == null) {
                // Missing text ends loading with notFound; no check runs and no review updates are
                // collected.
                _state.update { it.copy(loading = false, missing = true) }
                return
            }
            stored = text
            val row = text.row
            val facts = repository.facts(row.documentKey, row.sectionKey)
            val outcome = container.checks.check(text, facts)
            val checked = outcome.report
            report = checked
            val original = outcome.original?.let { check -> check.toState() } ?: run {
                // No original on the device: name the printed pages to look up instead.
                val pages = text.original.citations().mapNotNull { it.page }
                OriginalState.Unavailable(
                    pagesLabel(pages),
                    container.originals.bookImported(text.original.source.document),
                )
            }
            _state.update {
                it.copy(
                    loading = false,
                    original = original,
                    text = text.original,
                    factsAvailable = facts != null,
                    points = checked.coverage,
                    tab = if (checked.open.isEmpty()) ReviewTab.TEXT else ReviewTab.FINDINGS,
                )
            }

            // Review events arrive for the lifetime of the ViewModel; a stream failure stops
            // updates and keeps the last collapsed state.
            repository.reviewFlow(row)
                .onEach { review -> _state.update { it.copy(review = review.standing(checked), findings = findingsOf(checked, review), blockers = review.standing(checked).blockers(checked)) } }
                .catch { }
                .launchIn(viewModelScope)
        } catch (e: Exception) {
            _state.update {
                it.copy(loading = false, error = "This text couldn't be opened for review. Your drafts aren't affected.")
            }
        }
    }

    fun openDialog(dialog: ReviewDialog?) = _state.update { it.copy(dialog = dialog) }

    fun dismissMessage() = _state.update { it.copy(message = null) }

    fun approve() {
        viewModelScope.launch {
            val saved = try {
                container.checks.approve(textId)
            } catch (cancelled: CancellationException) {
                // Cooperative cancellation must reach the coroutine scope; only the storage failure is shown.
                throw cancelled
            } catch (e: Exception) {
                // A storage failure goes to error; a rejected approval goes to actionError below.
                _state.update {
                    it.copy(error = "Your approval couldn't be saved just now. Your drafts aren't affected.")
                }
                return@launch
            }
            // False means nothing was stored because the check or review changed, so the user must
            // re-read the findings.
            if (!saved) {
                _state.update {
                    it.copy(
                        message = "Not approved: the check or the review changed. " +
                            "Look at the findings again, then approve.",
                    )
                }
            }
        }
    }

    fun record(
        kind: ReviewAction,
        note: String = "",
        blockId: String? = null,
        anchor: BlockAnchor? = null,
    ) {
        val current = stored ?: return
        val row = current.row ?: return
        viewModelScope.launch { repository.insertReview(row, kind, note, blockId, anchor) }
    }
}

/** The check's findings, each with the reviewer's decision under its log key. */
internal fun findingsOf(report: CheckReport, review: ReviewState): List<FindingState> = report.findings.map {
    val key = ReviewLog.keyOf(it)
    FindingState(key, it.kind, it.kind.severity, it.message, it.blockIndex, review.findingDecisions[key])
}
