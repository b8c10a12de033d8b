/*
 * Builds the history screen's state by combining stored practice runs, scenarios, the category
 * catalog, the current filter and a pending message, and routes run deletion through a guarded
 * storage call. The mapping runs on Dispatchers.Default, and the shared StateFlow stays subscribed
 * upstream for five seconds after the last collector leaves.
 */
package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.launchGuarded

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

class HistoryViewModel(val container: ScenariosContainer) : ViewModel() {

    /**
     * Written by the UI; every new value re-runs the combine, so filtering needs no separate call.
     */
    val filter = MutableStateFlow(HistoryFilter())
    /**
     * Applied last via copy, so it overrides any message historyState itself produced.
     */
    val message = MutableStateFlow<String?>(null)

    val state: StateFlow<HistoryUiState> = combine(
        container.practice.observeAll(),
        container.scenarios.observeAll(),
        container.settings.observeCatalog(),
        filter,
        message,
    ) { runs, scenarios, catalog, f, msg ->
        historyState(runs, scenarios, catalog, f).copy(message = msg)
    }.flowOn(Dispatchers.Default)
        // A failing source turns into a storage-error state instead of crashing the screen.
        .catch { emit(HistoryUiState(loading = false, storageError = true)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HistoryUiState())

    /** Deletes the run [runId]; a storage failure shows as the message. */
    fun delete(runId: String) {
        viewModelScope.launchGuarded({ message.value = "Scenarios can't use their storage right now, so the run wasn't deleted." }) {
            container.practice.delete(runId)
        }
    }
}
