/*
 * Backs the settings screen: state merges the settings flow with the observed draft list into a
 * SettingsUiState via SettingsViewModelState kind 0, and each setter launches its repository call
 * in viewModelScope, which cancels it if the view model is cleared.
 */
package app.gula.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.DraftRepository
import app.gula.data.SettingsRepository
import app.gula.data.GulaSettings
import app.gula.data.ThemeMode
import app.gula.engine.review.DetailLevel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Settings screen: the current settings and the number of saved drafts. */
class SettingsViewModel(val settings: SettingsRepository, val drafts: DraftRepository) : ViewModel() {
    /**
     * Before both flows emit, collectors see dark theme, secure screen on, standard detail and
     * zero drafts; upstream stays active five seconds after the last collector leaves.
     */
    val state: StateFlow<SettingsUiState> = combine(settings.settings, drafts.observe()) { s, list ->
        SettingsViewModelState(0).combineValues(s, list) as SettingsUiState
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SettingsUiState(GulaSettings(ThemeMode.DARK, true, DetailLevel.STANDARD, emptySet(), emptySet()), 0))

    fun setSecureScreen(enabled: Boolean) {
        viewModelScope.launch { SettingsViewModelSetSecureScreen(0, this@SettingsViewModel, enabled)(this) }
    }

    fun setTheme(mode: ThemeMode) {
        viewModelScope.launch { settings.setThemeMode(mode) }
    }

    fun setDetailLevel(level: DetailLevel) {
        viewModelScope.launch { settings.setDetailLevel(level) }
    }

    /** Deletes every draft with its history; the repository vacuums after the wipe. */
    fun deleteAllDrafts() {
        viewModelScope.launch { drafts.deleteAll() }
    }
}
