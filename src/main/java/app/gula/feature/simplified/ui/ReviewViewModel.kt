/*
 * Loads one stored text for review, runs the checks on it with its section's facts, and builds the
 * screen state from the report and the original. It then follows the text's review log, folding
 * each emitted review state against the saved report into findings, decisions and blockers. The
 * load has to finish first, because the folding and the recording of review entries do nothing
 * until the text and report are held. Dialog input is edited in the screen state and carried out
 * on confirm, which records a log entry or starts an approval.
 */
package app.gula.feature.simplified.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.simplified.Finding
import app.gula.engine.simplified.BlockAnchor
import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.ReviewState
import app.gula.engine.simplified.Severity
import app.gula.engine.simplified.anchorFor
import app.gula.engine.simplified.approvalDate
import app.gula.engine.simplified.withOwnerReview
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
     * Holds every screen value; load, collapse and the dialog and tab actions replace parts of it
     * through copy.
     */
    private val _state = MutableStateFlow(
        ReviewUiState(
            true, false, null, null, ReviewState.NONE, OriginalState.Loading,
            emptyList(), emptyList(), emptyList(), false, emptyList(), ReviewTab.FINDINGS, null, null,
        ),
    )

    val state: StateFlow<ReviewUiState> = _state.asStateFlow()

    /**
     * Set once by load and read by collapse to derive the review standing and the finding lists.
     */
    private var report: CheckReport? = null
    /**
     * Set once by load; collapse and record return early while it is still null.
     */
    private var stored: StoredText? = null

    init {
        // Runs in viewModelScope, so the load is cancelled together with the view model.
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        try {
            val text = repository.text(textId)
            // An unknown id ends loading and marks the text as missing, with no check run.
            if (text == null) {
                _state.update { it.copy(loading = false, missing = true) }
                return
            }
            stored = text
            val row = text.row
            // Facts may be absent; the check still runs, and factsAvailable records whether any
            // were found.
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
                    points = checked.coverage.map { entry ->
                        PointState(
                            entry.point.id, entry.point.kind, entry.point.statement,
                            entry.state, entry.blockIndices, entry.point.safety,
                        )
                    },
                    tab = if (checked.open.isEmpty()) ReviewTab.TEXT else ReviewTab.FINDINGS,
                )
            }

            // Subscribed only after report and stored are set, so collapse never drops an emission
            // for lack of them. A flow error ends the subscription, and the last folded state
            // stays on screen.
            repository.reviewFlow(row)
                .onEach { review -> collapse(review) }
                .catch { }
                .launchIn(viewModelScope)
        } catch (e: Exception) {
            // Any failure while reading, checking or mapping ends loading with a general error
            // message.
            _state.update {
                it.copy(loading = false, error = "This text couldn't be opened for review. Your drafts aren't affected.")
            }
        }
    }

    /** The review as the log stands, against the check's report: standing, findings open and for information, blockers. */
    private fun collapse(state: ReviewState) {
        val stored = stored ?: return
        val report = report ?: return
        // The standing is the log read against this report, so decisions and blockers follow the
        // current findings.
        val standing = state.standing(report)
        // Decisions are keyed by the log key, and stateOf looks each finding up by that same key.
        val decisions = standing.findingDecisions
        fun stateOf(f: Finding) = FindingState(
            key = ReviewLog.keyOf(f),
            kind = f.kind,
            severity = f.kind.severity,
            message = f.message,
            blockIndex = f.blockIndex,
            decision = decisions[ReviewLog.keyOf(f)],
        )
        _state.update { s ->
            s.copy(
                text = stored.original.withOwnerReview(standing, standing.approvalDate()),
                review = standing,
                findings = report.open.map(::stateOf),
                info = report.findings.filter { it.kind.severity == Severity.INFO }.map(::stateOf),
                blockers = standing.blockers(report),
            )
        }
    }

    fun selectTab(tab: ReviewTab) = _state.update { it.copy(tab = tab) }

    fun openDialog(dialog: ReviewDialog?) = _state.update { it.copy(dialog = dialog) }

    /** Opens the correction dialog on a block of the text, its wording to start from. */
    fun correct(block: Int) {
        // A missing text or an index outside its blocks opens no dialog.
        _state.value.text?.blocks?.getOrNull(block)?.let { sentence ->
            openDialog(
                ReviewDialog.Correction(
                    blockIndex = block,
                    wording = sentence.text,
                    original = sentence.text,
                ),
            )
        }
    }

    /** The text typed into the open dialog. */
    fun dialogText(text: String) {
        // Rewrites the text of whichever text dialog is open, keeping a correction's block
        // index and original; any other dialog, or none, is left unchanged.
        _state.update { st ->
            st.copy(
                dialog = when (val dialog = st.dialog) {
                    is ReviewDialog.Correction -> ReviewDialog.Correction(
                        blockIndex = dialog.blockIndex,
                        wording = text,
                        original = dialog.original,
                    )

                    is ReviewDialog.Dispute -> ReviewDialog.Dispute(text)
                    is ReviewDialog.Note -> ReviewDialog.Note(text)
                    else -> dialog
                },
            )
        }
    }

    /** Carries out the open dialog, then closes it. */
    fun confirmDialog() {
        // Works from one snapshot, so the dialog read here is the one closed at the end.
        val ui = _state.value
        val v = ui.dialog
        when {
            // Approval needs loaded text and no blockers; otherwise the dialog closes without
            // approving.
            v == ReviewDialog.Approve ->
                if (ui.text != null && ui.blockers.isEmpty()) {
                    approve()
                }
            // Blank notes are dropped, and other notes are stored trimmed, so "  ok " is recorded
            // as "ok".
            v is ReviewDialog.Dispute ->
                v.note.takeIf { it.isNotBlank() }
                    ?.let { record(ReviewAction.DISPUTE, note = it.trim()) }
            v is ReviewDialog.Note ->
                v.note.takeIf { it.isNotBlank() }
                    ?.let { record(ReviewAction.NOTE, note = it.trim()) }
            v is ReviewDialog.Correction -> {
                // Without a stored original the dialog stays open.
                val doc = stored?.original ?: return
                val c = v
                // Unchanged or blank wording records nothing. The check compares before trimming,
                // so wording "abc " against original "abc" passes and records "abc".
                c.wording.takeIf { it.isNotBlank() && it != c.original }
                    ?.let {
                        record(
                            ReviewAction.CORRECTION,
                            note = it.trim(),
                            anchor = anchorFor(doc, c.blockIndex)
                        )
                    }
            }
            v == ReviewDialog.Withdraw ->
                record(ReviewAction.WITHDRAW)
            // Any other non-null dialog kind throws; with no dialog open, only the closing step
            // runs.
            v != null -> throw NoWhenBranchMatchedException()
        }
        // Closes the dialog whether or not anything was recorded.
        openDialog(null)
    }

    fun dismissMessage() = _state.update { it.copy(message = null) }

    fun approve() {
        viewModelScope.launch {
            val saved = try {
                // Saving reports false when the check or the review changed since it was shown;
                // that case gets a message, not an error.
                container.checks.approve(textId)
            } catch (cancelled: CancellationException) {
                // Cooperative cancellation must reach the coroutine scope; only the storage failure is shown.
                throw cancelled
            } catch (e: Exception) {
                _state.update {
                    it.copy(error = "Your approval couldn't be saved just now. Your drafts aren't affected.")
                }
                return@launch
            }
            // A refused approval leaves the review as it was and asks for another look at the
            // findings.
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

    /** A finding marked fine (true) or needing a fix (false), under its log key. */
    fun decide(finding: FindingState, fine: Boolean) {
        // The finding's message becomes the note and its log key goes in as the block id, which is
        // how later decisions find it again.
        record(if (fine) ReviewAction.FINDING_FINE else ReviewAction.FINDING_WRONG, finding.message, finding.key)
    }

    fun record(
        kind: ReviewAction,
        note: String = "",
        blockId: String? = null,
        anchor: BlockAnchor? = null,
    ) {
        // Nothing is recorded before load has stored the text or when it has no row.
        val current = stored ?: return
        val row = current.row ?: return
        // Launched without waiting; failures of the insert are not shown on the screen.
        viewModelScope.launch { repository.insertReview(row, kind, note, blockId, anchor) }
    }
}

