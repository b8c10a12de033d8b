/*
 * Builds one attempt's report from the repository stream and a showOriginal toggle, and writes
 * grant and deny corrections back through the repository. The state comes only from combine over
 * repository.observe and the toggle. Corrections written here therefore show once that stream
 * emits again; nothing here sets the state directly.
 */
package app.gula.ui.assessment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.data.AssessmentRepository
import app.gula.data.AttemptData
import app.gula.data.db.AssessmentEventKind
import app.gula.engine.assessment.AssessmentGrader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * One attempt's report, graded with its corrections or, on request, as originally said.
 */
class AssessmentReportViewModel(
        private val repository: AssessmentRepository,
        private val attemptId: String,
    ) : ViewModel() {
        /**
         * Toggle for grading without corrections; any change reruns buildReport with the latest
         * attempt data.
         */
        internal val showOriginal = MutableStateFlow(false)

        /**
         * Until the first attempt data arrives, collectors see the default ReportUiState().
         */
        val state: StateFlow<ReportUiState> =
            combine(repository.observe(attemptId), showOriginal, ::buildReport)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5_000, Long.MAX_VALUE),
                    ReportUiState(),
                )

        /**
         * deny and grant return at once without waiting for the write; unlike reviewUsage, the
         * caller cannot await or catch its failure.
         */
        fun deny(
            messageSeq: Int,
            componentId: String,
        ) {
            viewModelScope.launch {
                repository.addCorrection(attemptId, AssessmentEventKind.DENY, componentId, messageSeq)
            }
        }

        fun grant(
            messageSeq: Int,
            componentId: String,
        ) {
            viewModelScope.launch {
                repository.addCorrection(attemptId, AssessmentEventKind.GRANT, componentId, messageSeq)
            }
        }

        /** Grants or denies a component's credit in one message, back on the corrected view. */
        suspend fun reviewUsage(componentId: String, messageSeq: Int, allow: Boolean) {
            // This suspends until the repository call finishes, so the caller can wait for it or
            // handle its failure.
            repository.addCorrection(
                attemptId,
                if (allow) AssessmentEventKind.GRANT else AssessmentEventKind.DENY,
                componentId,
                messageSeq,
            )
        }

        /** Takes a correction back. */
        suspend fun undoCorrection(eventId: Long) {
            // eventId is the id carried by a CorrectionRow, which is copied from the stored event
            // row.
            repository.removeCorrection(eventId)
        }
    }

/** The report state for an attempt; null data is a deleted or unknown attempt. */
internal fun buildReport(data: AttemptData?, showOriginal: Boolean): ReportUiState {
    if (data == null) return ReportUiState(loading = false, missing = true)
    // Grading without corrections always runs, because originalPoints is filled even on the
    // corrected view.
    val original = AssessmentGrader.grade(data.record(false))
    // Only GRANT and DENY events that have both a component and a message seq become rows. For
    // example, a GRANT for c1 at seq 3 becomes CorrectionRow(id, true, c1, 3), while a DENY with
    // no seq is dropped.
    val corrections = data.events.mapNotNull { row ->
        val componentId = row.componentId
        val messageSeq = row.messageSeq
        when {
            componentId == null || messageSeq == null -> null
            row.kind == AssessmentEventKind.GRANT -> CorrectionRow(row.id, true, componentId, messageSeq)
            row.kind == AssessmentEventKind.DENY -> CorrectionRow(row.id, false, componentId, messageSeq)
            else -> null
        }
    }
    // If two messages share a seq, associateBy keeps the later one.
    return ReportUiState(
        loading = false,
        label = data.label,
        mode = data.attempt.mode,
        finishedAt = data.attempt.finishedAt,
        report = if (showOriginal) original else AssessmentGrader.grade(data.record(true)),
        originalPoints = original.points,
        showingOriginal = showOriginal,
        corrections = corrections,
        messages = data.messages.associateBy { it.seq },
        takenUnder = "Sheet: " + data.sheet.title,
    )
}
