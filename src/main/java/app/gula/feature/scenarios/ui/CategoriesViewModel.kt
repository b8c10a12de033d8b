package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.launchGuarded

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

// Kotlin of the decompiled CategoriesViewModel.java (its flows were library internals).
class CategoriesViewModel(val container: ScenariosContainer) : ViewModel() {
    /**
     * Starts null and is one of the combined inputs, so each new message makes state emit again.
     */
    val message = MutableStateFlow<String?>(null)

    // The catalog, the disabled categories and the message merge into one state. Failures go
    // to the catch handler before stateIn. Collection stops 5000 ms after the last subscriber
    // leaves, so short gaps don't restart it. The last value never expires, and a default
    // CategoriesUiState shows until the first emission.
    val state: StateFlow<CategoriesUiState> = combine(
        container.settings.observeCatalog(),
        container.settings.observeDisabled(),
        message,
    ) { catalog, disabled, msg -> CategoriesUiState(loading = false, catalog = catalog, disabled = disabled, message = msg) }
        .catch { emit(CategoriesUiState(loading = false, storageError = true)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CategoriesUiState())

    /** Switches [slugs] on or off (the setting "disabled-categories"). */
    fun setEnabled(slugs: List<String>, enabled: Boolean) = write {
        val disabled = container.settings.observeDisabled().first()
        container.settings.setDisabled(if (enabled) disabled - slugs.toSet() else disabled + slugs)
    }

    /** Adds a custom category [label] in the group named [group]. */
    fun add(label: String, group: String) = write { container.settings.addCategory(label, group) }

    private fun write(block: suspend () -> Unit) {
        viewModelScope.launchGuarded({ message.value = "Scenarios can't use their storage right now, so this wasn't saved." }) { block() }
    }
}
