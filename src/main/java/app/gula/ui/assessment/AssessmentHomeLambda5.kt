/*
 * Chooses what the assessment home list shows: a centered spinner while loading, EmptyState with
 * emptyBody when there are no attempts, and otherwise a scrolling column of AttemptCards. Each
 * card's buttons forward to AssessmentHomeActions with the attempt's id or sheet name.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AssessmentHomeContent(
    state: AssessmentHomeUiState,
    actions: AssessmentHomeActions,
    nowMs: Long,
    emptyBody: String,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            // Loading is tested before emptiness because the view model's initial state has
            // loading true and an empty list; in the other order, the empty message would show
            // before the first data arrives.
            state.loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            state.attempts.isEmpty() -> {
                EmptyState(
                    title = "gula",
                    body = emptyBody,
                )
            }
            else -> {
                // The 140 dp bottom padding lets the last card scroll well above the bottom edge,
                // and nowMs is passed to every card unchanged.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 140.dp),
                ) {
                    // Items are keyed by attempt id so rows keep their state across deletes; ids
                    // must be unique, since duplicate keys make LazyColumn throw. onViewSheet
                    // passes the sheet's short name, not the attempt id.
                    items(state.attempts, key = { it.id }) { attempt ->
                        AttemptCard(
                            attempt = attempt,
                            nowMs = nowMs,
                            onContinue = { actions.onOpen(attempt.id) },
                            onDelete = { actions.onDelete(attempt.id) },
                            onViewSheet = { actions.onViewSheet(attempt.sheet) },
                        )
                    }
                }

            }
        }

    }
}
