package app.gula.ui.home

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.DraftFilter
import app.gula.data.DraftRepository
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
    ) { drafts, _, selected ->
        HomeUiState(false, drafts, drafts.size, selected)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HomeUiState(true, emptyList(), 0, DraftFilter.ALL))

    /** Deletes or duplicates a draft in the background. */
    fun delete(id: String) { viewModelScope.launch { repository.delete(id) } }
    fun duplicate(id: String) { viewModelScope.launch { repository.duplicate(id) } }
}
