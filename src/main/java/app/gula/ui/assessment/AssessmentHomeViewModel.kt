/*
 * Turns the repository's attempt stream into home-list state, and sends start and delete requests
 * to the repository in viewModelScope. attemptRow builds each list row and grades points only for
 * finished attempts.
 */
package app.gula.ui.assessment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.data.AssessmentRepository
import app.gula.data.AttemptData
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.engine.assessment.AssessmentGrader
import app.gula.engine.assessment.AssessmentSheet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AssessmentHomeViewModel(
        private val repository: AssessmentRepository,
    ) : ViewModel() {
        /**
         * Mapping and grading run on Dispatchers.Default. The upstream stops five seconds after
         * the last collector leaves, and the Long.MAX_VALUE replay expiry keeps the last list, so
         * a returning screen sees that list instead of the loading state.
         */
        val state: StateFlow<AssessmentHomeUiState> =
            repository
                .observe()
                .map { attempts -> AssessmentHomeUiState(loading = false, attempts = attempts.map(::attemptRow)) }
                .flowOn(Dispatchers.Default)
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5_000, Long.MAX_VALUE),
                    AssessmentHomeUiState(attempts = emptyList(), loading = true),
                )

        /** Opens a new attempt with [mode] and [sheet]; [onStarted] gets its id. */
        fun start(mode: AssessmentMode, sheet: AssessmentSheet, onStarted: (String) -> Unit) {
            // onStarted runs only after repository.start returns; if the scope is cancelled first,
            // it is never called.
            viewModelScope.launch { onStarted(repository.start(mode, sheet)) }
        }

        fun delete(id: String) {
            viewModelScope.launch { repository.delete(id) }
        }
    }

/** The row for one attempt; points are graded only once it is finished, with its corrections. */
internal fun attemptRow(data: AttemptData): AttemptRow {
    // Unfinished attempts get null points, so grading with corrections through record(true) runs
    // only for finished ones. For example, an in-progress attempt with 12 messages shows messages
    // 12 and points null.
    val finished = data.attempt.status == AttemptStatus.FINISHED
    return AttemptRow(
        id = data.attempt.id,
        label = data.label,
        mode = data.attempt.mode,
        finished = finished,
        messages = data.messages.size,
        points = if (finished) AssessmentGrader.grade(data.record(true)).points else null,
        updatedAt = data.attempt.updatedAt,
        sheet = shortName(data.sheet),
        total = data.sheet.totalPoints,
    )
}
