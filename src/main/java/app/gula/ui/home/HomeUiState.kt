package app.gula.ui.home

import app.gula.data.DraftFilter
import app.gula.data.db.Draft

/** Screen state: the drafts under a filter, how many drafts there are in all, and whether they are
 * still loading. */
data class HomeUiState(
    val loading: Boolean,
    val drafts: List<Draft>,
    val totalCount: Int,
    val filter: DraftFilter,
)
