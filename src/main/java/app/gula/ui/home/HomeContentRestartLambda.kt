/*
 * Captures every argument of one HomeContent call, so that invoking the object later redraws
 * HomeContent with exactly those values.
 */
package app.gula.ui.home

import androidx.compose.runtime.Composable
import app.gula.feature.simplified.ui.ReviewActions

class HomeContentRestartLambda(
  private val state: HomeUiState,
  private val actions: ReviewActions,
  private val onOpen: (Any?) -> Unit,
  private val onRename: (Any?) -> Unit,
  private val onDelete: (Any?) -> Unit,
  private val onShare: (Any?) -> Unit,
  private val onMove: (Any?, Any?) -> Unit,
  private val onSearch: (Any?) -> Unit,
  private val timestamp: Long,
  @Suppress("UNUSED_PARAMETER") changed: Int,
) {
  @Composable
  operator fun invoke() {
    // The changed flag is dropped here, and only the nine stored values are passed on, in
    // constructor order.
    HomeContent(state, actions, onOpen, onRename, onDelete, onShare, onMove, onSearch, timestamp)
  }
}
