package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.simplified.ReviewOutcome

/**
 * Content of the bottom bar: the current message, the review status or blocker text,
 * and the review action buttons.
 */
@Composable
private fun ReviewBottomBarContent(state: ReviewUiState, actions: ReviewActions) {
    val blockers = state.blockers
    val review = state.review
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This column takes whatever width the buttons leave, so the buttons keep their natural
        // size.
        Column(modifier = Modifier.weight(1f)) {
            state.message?.let { message ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Weight with fill = false lets a short message take only its own width and
                    // makes a long one wrap, so the dismiss button stays beside it on screen.
                    Text(
                        text = message,
                        modifier = Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    TextButton(onClick = actions.onDismissMessage) {
                        Text(approvedBottomBarTextButtonLabel)
                    }
                }
            }
            // Shown when the findings changed after the version was approved.
            if (review.outcome == ReviewOutcome.NEEDS_RECHECK) {
                Text(
                    "You approved this before the check found something new. Look at the new findings, then approve again.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            when {
                // APPROVED is tested first, so an approved version shows only this line even if
                // blockers remain. NEEDS_RECHECK falls through, and its notice above is followed
                // by the ready text or the blocker list.
                review.outcome == ReviewOutcome.APPROVED -> Text(
                    "You approved this version.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                blockers.isEmpty() -> Text(
                    "Ready for your approval once you have read it against the original.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                else -> blockers.forEach { blocker ->
                    Text(blocker, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        OutlinedButton(onClick = { actions.onRunMechanicalCheck() }) {
            Text(approvedOutlinedButtonLabel)
        }
        OutlinedButton(onClick = { actions.onRunQualityCheck() }) {
            Text(approvedOutlinedButton2Label)
        }
        // Approved and needs-recheck share one extra button, disputed has its own.
        when (review.outcome) {
            ReviewOutcome.APPROVED, ReviewOutcome.NEEDS_RECHECK ->
                OutlinedButton(onClick = { actions.onMarkVersionAccepted() }) {
                    Text(bottomBarOutlinedButtonLabel)
                }
            // Any other outcome adds no extra button.
            ReviewOutcome.DISPUTED ->
                OutlinedButton(onClick = { actions.onClearVersionStatus() }) {
                    Text(bottomBarOutlinedButton2Label)
                }
            else -> Unit
        }
        // Copying needs only text and an empty blocker list. The review outcome is not checked, so
        // a version that was never approved can be copied once nothing blocks it.
        Button(
            onClick = { actions.onCopyAndReset() },
            enabled = state.text != null && state.blockers.isEmpty(),
        ) {
            Text(bottomBarButtonLabel)
        }
    }
}
