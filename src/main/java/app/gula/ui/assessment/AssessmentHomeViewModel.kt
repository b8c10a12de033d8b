package app.gula.ui.assessment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.data.DraftRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class AssessmentHomeViewModel
    @Inject
    constructor(
        private val repository: DraftRepository,
    ) : ViewModel() {
        // Starts with loading = true, and the first repository emission clears it, even when that
        // emission is an empty list. Upstream stops 5 seconds after the last subscriber leaves,
        // and Long.MAX_VALUE keeps the last state instead of resetting it.
        val state: StateFlow<AssessmentHomeUiState> =
            repository
                .observeDecisions()
                .map { attempts -> AssessmentHomeUiState(loading = false, attempts = attempts) }
                .flowOn(Dispatchers.Default)
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5_000, Long.MAX_VALUE),
                    AssessmentHomeUiState(attempts = emptyList(), loading = true),
                )
    }
