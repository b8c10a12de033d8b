package app.gula.ui.home

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.DraftFilter
import app.gula.data.DraftRepository
import app.gula.data.db.Draft
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * View model powering the drafts list. Combines the underlying drafts flow with the search text and
 * the selected filter so the screen only has to observe a single immutable [HomeUiState].
 */
class HomeViewModel(
    val repository: DraftRepository
) : ViewModel() {
    /**
     * Read through snapshotFlow below, so every text edit produces a fresh state emission.
     */
    val search = TextFieldState()
    val filter = MutableStateFlow(DraftFilter.ALL)

    /**
     * Stays in the loading state with no drafts until all three sources have emitted once. The
     * flow wrapper delays calling observe() until first collection, and the 5000 ms grace period
     * keeps upstream alive across brief gaps in subscribers, such as a rotation.
     */
    val state: StateFlow<HomeUiState> = combine(
        flow { emitAll(repository.observe()) },
        snapshotFlow { search.text.toString() },
        filter
    ) { drafts, query, selected ->
        homeState(drafts, query, selected)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HomeUiState(true, emptyList(), 0, DraftFilter.ALL))

    /** Deletes or duplicates a draft in the background. */
    fun delete(id: String) { viewModelScope.launch { repository.delete(id) } }
    fun duplicate(id: String) { viewModelScope.launch { repository.duplicate(id) } }

    // The state follows the drafts flow, so it shows the new status once the write lands.
    fun setStatus(draftId: String, status: DraftStatus) {
        viewModelScope.launch {
            repository.setStatus(draftId, status)
        }
    }

    /** Renames a draft; a blank title is refused by the repository. */
    fun rename(id: String, title: String) { viewModelScope.launch { repository.rename(id, title) } }

    /** "Delete all drafts…": every draft and its history. */
    fun deleteAll() { viewModelScope.launch { repository.deleteAll() } }

    /** Creates a draft of [kind] and hands its id on, so the new draft opens. */
    fun create(kind: DraftKind, onCreated: (String) -> Unit) {
        viewModelScope.launch { onCreated(repository.createDraft(kind)) }
    }
}

/**
 * Drafts matching the selected filter whose label, notes or PCR text contain every search term.
 */
internal fun homeState(
    drafts: List<Draft>,
    query: String,
    filter: DraftFilter,
): HomeUiState {
    // A blank query gives no terms, and all() on no terms is true, so every draft matching the
    // filter is shown. Example: "  Chest  PAIN " gives "chest" and "pain".
    val terms = query.trim().lowercase(Locale.ROOT).split(Regex("\\s+")).filter { it.isNotEmpty() }
    val visible = drafts.filter { draft ->
        val matchesFilter = when (filter) {
            DraftFilter.ALL -> true
            DraftFilter.CALLS -> draft.kind == DraftKind.CALL
            DraftFilter.PRACTICE -> draft.kind == DraftKind.PRACTICE
            DraftFilter.COMPLETED -> draft.status == DraftStatus.COMPLETED
        }
        matchesFilter && terms.all { term ->
            draft.label.lowercase(Locale.ROOT).contains(term) ||
                draft.notesText.lowercase(Locale.ROOT).contains(term) ||
                draft.pcrText.lowercase(Locale.ROOT).contains(term)
        }
    }
    // The total is the unfiltered draft count.
    return HomeUiState(false, visible, drafts.size, filter)
}

