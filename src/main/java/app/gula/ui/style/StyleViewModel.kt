package app.gula.ui.style

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.data.DraftRepository
import app.gula.engine.style.StylePreference
import app.gula.engine.style.StyleProfile
import app.gula.engine.style.StyleSuggestion

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the clinical-style screen.
 *
 * The [state] combines the current settings, the suggestions observed through the repository
 * and the saved past PCRs. It is computed on [Dispatchers.Default] and shared while subscribed,
 * stopping upstream collection five seconds after the last observer leaves.
 */
class StyleViewModel(
    val settings: DraftRepository,
    repository: DraftRepository,
    val pastPcrs: DraftRepository,
) : ViewModel() {

    /** Everything the Style screen displays. */
    val state: StateFlow<StyleUiState> = combine(
        settings.now,
        repository.observeSuggestions(),
        pastPcrs.observe(),
    ) { current, suggestions, past ->
        StyleUiState(
            styleEnabled = current.styleEnabled,
            profile = current.styleProfile,
            active = current.activePreferences,
            pcrsGenerated = past.size,
            suggestions = suggestions,
            savings = current.savings,
        )
    }.flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            StyleUiState(true, StyleProfile.STANDARD, emptyList(), 0, emptyList(), null),
        )

    /** Apply a suggestion: store its preference with the suggested adoption flag. */
    fun accept(suggestion: StyleSuggestion) {
        // Stores suggestion.adopt rather than true, so accepting can also switch a preference off.
        // The screen updates only once settings.now emits the change, because state is never
        // written here.
        viewModelScope.launch { settings.setStylePreference(suggestion.preference.code, suggestion.adopt) }
    }

    /** Dismiss a suggestion so it isn't suggested again. */
    fun reject(suggestion: StyleSuggestion) {
        // Passes suggestion.key, not the preference code that accept stores.
        viewModelScope.launch { settings.rejectStyleSuggestion(suggestion.key) }
    }

    /** Toggle a preference on/off. */
    fun set(preference: StylePreference, on: Boolean) {
        viewModelScope.launch { settings.setStylePreference(preference.code, on) }
    }

    /** Reset the learned style. */
    fun reset() {
        viewModelScope.launch { settings.resetStyle() }
    }

    /** Clear all saved past PCRs. */
    fun resetPastPcrs() {
        // pcrsGenerated is the size emitted by pastPcrs.observe(), so the count follows that flow
        // rather than this call.
        viewModelScope.launch { pastPcrs.deleteAll() }
    }

    /**
     * Launched in viewModelScope like every write here, so it is cancelled if the ViewModel is
     * cleared before it finishes.
     */
    fun deletePastPcr(id: Long) {
        viewModelScope.launch { pastPcrs.delete(id) }
    }
}
