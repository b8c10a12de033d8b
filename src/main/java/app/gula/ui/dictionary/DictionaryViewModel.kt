/*
 * Turns the repository's stored entries, dismissed suggestions and saved draft answers into one
 * screen state, and passes the screen's edits on to the repository. The view model's state flow
 * rebuilds the state with dictionaryState whenever any of the three streams emits, and does that
 * work off the main thread. Dismissed suggestions are stored as a lowercase "phrase=meaning" key.
 * dictionaryState builds the same key, so a rejected suggestion stays hidden.
 */
package app.gula.ui.dictionary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.DictionaryRepository
import app.gula.data.DictionarySaveError
import app.gula.data.db.DictionaryEntryRow
import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.dictionary.PersonalDictionary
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
    val repository: DictionaryRepository,
) : ViewModel() {

    /** Read off the main thread. */
    val state: StateFlow<DictionaryUiState> = combine(
        repository.observeRows(),
        repository.observeRejected(),
        repository.observeAnswers(),
        ::dictionaryState,
    )
        .flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            DictionaryUiState(emptyList(), emptyList(), true),
        )

    /** Adds a suggestion to the dictionary. */
    fun accept(suggestion: DictionarySuggestion) {
        // The suggestion's meaning is stored as the abbreviation, and the "suggested" origin is
        // what dictionaryState later reads to flag the row.
        viewModelScope.launch {
            repository.add(
                phrase = suggestion.phrase,
                abbreviation = suggestion.meaning,
                category = null,
                origin = "suggested",
            )
        }
    }

    /** Remembers a dismissed suggestion. */
    fun reject(suggestion: DictionarySuggestion) {
        viewModelScope.launch {
            // This key must match the rejectionKey built in dictionaryState; for example, phrase "
            // ABC " with meaning "Yes" gives "abc=yes".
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
        onDone: (DictionarySaveError?) -> Unit,
    ) {
        viewModelScope.launch {
            // onDone runs in viewModelScope once the repository returns, and it receives the
            // repository's result unchanged.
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
        onDone: (DictionarySaveError?) -> Unit,
    ) {
        viewModelScope.launch {
            onDone(repository.update(id, phrase, meaning, category))
        }
    }

    fun delete(id: Long) {
        viewModelScope.launch { repository.delete(id) }
    }

    /** Removes every entry and forgets the dismissed suggestions. */
    fun reset() {
        viewModelScope.launch { repository.reset() }
    }
}

internal fun dictionaryState(
    rows: List<DictionaryEntryRow>,
    rejected: Set<String>,
    answers: List<Map<String, String>>,
): DictionaryUiState {
    val entries = rows.map {
        // A stored category code with no matching FactCategory becomes null rather than failing.
        val category = it.category?.let { code ->
            FactCategory.entries.firstOrNull { entryCategory -> entryCategory.code == code }
        }
        DictionaryEntry(it.phrase, it.meaning, category, it.enabled)
    }
    val dictionary = PersonalDictionary.of(entries)
    // zip relies on entries keeping the order of rows. The use is computed on an enabled copy, so
    // a disabled row still shows what it would do.
    val rowStates = rows.zip(entries) { entity, entry ->
        EntryRowState(
            entity.id,
            entity.phrase,
            entity.meaning,
            entry.category,
            entity.enabled,
            PersonalDictionary.use(entry.copy(enabled = true)),
            entity.origin == "suggested",
        )
    }
    // Answers to "q:" questions, grouped by question, one set of values per draft
    val recurring = answers.flatMap { draft ->
        draft.entries
            .filter { (key, value) -> key.startsWith("q:") && value != "ask" }
            .groupBy { (key, _) -> key.removePrefix("q:").substringBefore('#') }
            .mapValues { (_, value) -> value.map { it.value }.toSet() }
            .toList()
    }.groupBy({ it.first }, { it.second })
    // Each draft gives one value set per question, and keys such as "q:ABC#1" and "q:ABC#2" merge
    // under ABC. A phrase answered x in two drafts gives [{x},{x}], which flattens to x. Answers
    // of x and y give no single value, so no suggestion.
    val suggestions = recurring.mapNotNull { (phrase, values) ->
        val value = values.flatten().toSet().singleOrNull() ?: return@mapNotNull null
        val ambiguous = PersonalDictionary.AMBIGUOUS[phrase]
        // A suggestion needs four things: a phrase listed in AMBIGUOUS, answers from at least two
        // drafts, a value among that phrase's ambiguous options, and no existing answer entry for
        // the phrase.
        if (ambiguous == null || values.size < 2 || value !in ambiguous || phrase in dictionary.answers) {
            return@mapNotNull null
        }
        // The lookups above use the phrase as asked, but the suggestion shows it uppercased, so
        // the key lowercases it again to match reject().
        val normalisedPhrase = phrase.uppercase(Locale.ROOT)
        val rejectionKey =
            "${normalisedPhrase.trim().lowercase(Locale.ROOT)}=${value.trim().lowercase(Locale.ROOT)}"
        if (rejectionKey in rejected) {
            return@mapNotNull null
        }
        DictionarySuggestion(
            normalisedPhrase,
            value,
            EntryUse.AsAnswer(phrase, value),
            "You answered “$normalisedPhrase” as $value in ${values.size} drafts.",
            null,
        )
    }
    // Suggestions are sorted by their uppercased phrase. The last flag is false here, unlike the
    // true in the view model's initial state.
    return DictionaryUiState(rowStates, suggestions.sortedBy { it.phrase }, false)
}
