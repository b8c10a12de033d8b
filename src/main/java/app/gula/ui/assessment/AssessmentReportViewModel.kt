package app.gula.ui.assessment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.data.DraftRepository
import app.gula.data.db.AssessmentEventKind

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * attemptId is passed in through the assisted Factory, not provided by Hilt.
 */
@HiltViewModel(assistedFactory = AssessmentReportViewModel.Factory::class)
class AssessmentReportViewModel
    @AssistedInject
    constructor(
        private val repository: DraftRepository,
        @Assisted private val attemptId: String,
    ) : ViewModel() {
        private val showOriginal = MutableStateFlow(false)

        // Rebuilt on Dispatchers.Default whenever the attempt or showOriginal changes.
        // ReportUiState() is shown until the first emission.
        val state: StateFlow<ReportUiState> =
            combine(repository.observe(attemptId), showOriginal, ::buildReport)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5_000, Long.MAX_VALUE),
                    ReportUiState(),
                )

        // Stores a DENY correction for one component at one message. It never touches state
        // directly. The launch is cancelled if the ViewModel is cleared before the write ends.
        fun deny(
            messageSeq: Int,
            componentId: String,
        ) {
            viewModelScope.launch {
                repository.addCorrection(attemptId, AssessmentEventKind.DENY, componentId, messageSeq)
            }
        }

        // Same as deny, but records a GRANT event.
        fun grant(
            messageSeq: Int,
            componentId: String,
        ) {
            viewModelScope.launch {
                repository.addCorrection(attemptId, AssessmentEventKind.GRANT, componentId, messageSeq)
            }
        }

        @AssistedFactory
        interface Factory {
            fun create(attemptId: String): AssessmentReportViewModel
        }
    }
