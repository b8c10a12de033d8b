package app.gula.feature.scenarios.ui

import androidx.core.view.MenuHostHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.feature.scenarios.ScenariosContainer
import app.gula.ui.home.HomeViewModelState2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

/**
 * catch comes after flowOn, so it sees failures from the combine and the mapping.
 * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector leaves,
 * so a brief gap does not restart the combine. New collectors first see CoverageUiState().
 */
class CoverageViewModel(container: ScenariosContainer) : ViewModel() {
    // Scenarios, catalog and practice runs are combined and mapped off the main thread.
    val state: StateFlow<CoverageUiState> =
        MenuHostHelper(
            combine(
                container.scenarios.observeAll(),
                container.settings.observeCatalog(),
                container.practice.observeAll(),
                HomeViewModelState2(4, null, 5.toByte())
            ),
            28.toByte()
        ).flowOn(context = Dispatchers.Default)
            .catch(HistoryViewModelState2(3, null, 2.toByte()))
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(
                    stopTimeoutMillis = 5_000
                ),
                initialValue = CoverageUiState()
            )
}
