/*
 * Renders one of two column sections of the scenario detail screen from a DetailUiState. Code 0
 * shows the issue list. Any other code shows a note that every save is kept, followed by one
 * labeled line per stored revision. Each revision line joins its saved time, a status word and its
 * note with a middle dot, and leaves out any part that is null.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.gula.engine.contracts.ReviewStatus
import app.gula.ui.components.dateTime

/** Lambda used by the scenario detail screen; [classId] picks the issues or the revision history. */
internal class DetailLambda21(
    private val state: DetailUiState,
    private val classId: Byte,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        when (classId) {
            0.toByte() -> {
                IssueList(state.issues, null)
            }

            else -> {
                Text(
                    text = "Every save is kept. Practice history points at the revision that was practiced.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Revisions appear in the order state.revisions holds them, and an empty list
                // leaves only the explanatory text.
                for (info in state.revisions) {
                    LabeledLine(
                        "Revision ${info.revision}",
                        listOfNotNull(
                            dateTime(info.savedAt),
                            when (info.status) {
                                ReviewStatus.DRAFT -> {
                                    "draft"
                                }

                                ReviewStatus.IN_REVIEW -> {
                                    "in review"
                                }

                                ReviewStatus.APPROVED -> {
                                    "approved"
                                }

                                // RETIRED is worded as "archived" for display.
                                ReviewStatus.RETIRED -> {
                                    "archived"
                                }

                                // A missing status yields null, which listOfNotNull drops. For
                                // example, a revision with a time and a note but no status reads
                                // "time · note", with no empty slot between them.
                                null -> {
                                    null
                                }
                            },
                            info.note,
                        ).joinToString(" · "),
                        null,
                    )
                }
            }
        }
    }
}
