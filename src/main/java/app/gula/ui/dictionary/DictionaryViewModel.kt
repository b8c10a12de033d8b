package app.gula.ui.dictionary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.DraftRepository
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.model.FactCategory
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Backs the dictionary screen. */
class DictionaryViewModel(
    val repository: DraftRepository,
) : ViewModel() {

    /** Read off the main thread. */
    val state: StateFlow<DictionaryUiState> = combine(
        repository.observeEntries(),
        repository.observeDecisions(),
        repository.observeSuggestions(),
    ) { entries, decisions, suggestions ->
        DictionaryUiState(
            entries,
            // Suggestions already decided on are not shown again.
            suggestions.filterNot {
                // The key is the phrase and meaning, trimmed and lowercased with Locale.ROOT and
                // joined by "=", so " Apple " and "Fruit" give "apple=fruit". It must match the
                // key built in reject, or dismissed suggestions come back. Locale.ROOT keeps the
                // key the same whatever the device language.
                decisions.contains(
                    it.phrase.trim().lowercase(Locale.ROOT) + "=" +
                        it.meaning.trim().lowercase(Locale.ROOT),
                )
            },
            false,
        )
    }
        .flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            DictionaryUiState(emptyList(), emptyList(), true),
        )

    /** Adds a suggestion to the dictionary. */
    fun accept(suggestion: DictionarySuggestion) {
        viewModelScope.launch {
            // Origin "suggested" tells these entries apart from the "added" ones entered by hand.
            repository.add(
                phrase = suggestion.phrase,
                meaning = suggestion.meaning,
                category = null,
                origin = "suggested",
            )
        }
    }

    /** Remembers a dismissed suggestion. */
    fun reject(suggestion: DictionarySuggestion) {
        viewModelScope.launch {
            // This key must be built exactly as the filter in state builds it.
            repository.reject(
                suggestion.phrase.trim().lowercase(Locale.ROOT) + "=" +
                    suggestion.meaning.trim().lowercase(Locale.ROOT),
            )
        }
    }

    /** Adds an entry by hand and reports the result to [onDone]. */
    fun add(
        phrase: String,
        meaning: String,
        category: FactCategory?,
        onDone: (Any?) -> Unit,
    ) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so onDone is called on the main thread.
            // It is skipped if the ViewModel is cleared first.
            onDone(repository.add(phrase, meaning, category, "added"))
        }
    }

    /** Enables or disables an entry. */
    fun setEnabled(id: Long, enabled: Boolean) {
        viewModelScope.launch {
            repository.setEnabled(id, enabled)
        }
    }

    /** Applies a correction and reports the result to [onDone]. */
    fun update(
        id: Long,
        phrase: String,
        meaning: String,
        category: FactCategory?,
        onDone: (Enum<*>) -> Unit,
    ) {
        viewModelScope.launch {
            onDone(repository.update(id, phrase, meaning, category))
        }
    }

}
