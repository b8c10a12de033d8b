/*
 * Renders one text piece of a revision's history entry, chosen by classId: 0 shows the reason
 * label and creation time, 1 shows the first non-blank line of the content, and any other value
 * shows a word count. The label helper maps each RevisionReason to the text shown for it.
 */
package app.gula.ui.workspace

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.gula.data.db.Revision
import app.gula.data.db.RevisionReason
import app.gula.ui.components.dateTime
import app.gula.ui.components.wordCount

class WorkspaceDialogsHistorySheetContent(
    val revision: Revision,
    val classId: Byte
) {

    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            0 -> {
                Text("${label(this.revision.reason)} · ${dateTime(this.revision.createdAt)}")
            }
            1 -> {
                    // Blank lines are skipped and the chosen line is trimmed, so content "\n
                    // Hello  \nWorld" shows "Hello". Content with no non-blank line, including
                    // empty content, shows "(empty)".
                    val firstContentLine = this.revision.content.lineSequence().firstOrNull { it.isNotBlank() }?.trim() ?: "(empty)"
                    // Single line, ellipsized
                    Text(firstContentLine, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            else -> {
                    Text("${wordCount(this.revision.content)} words", style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/** What made a revision, as the history shows it. */
private fun label(reason: RevisionReason): String = when (reason) {
    RevisionReason.AUTOSAVE -> "Autosave"
    RevisionReason.SESSION_END -> "End of session"
    RevisionReason.MANUAL -> "Saved version"
    RevisionReason.BEFORE_RESTORE -> "Before restore"
    RevisionReason.BEFORE_GENERATE -> "Before generating"
    RevisionReason.GENERATED -> "Generated"
}
