package app.gula.feature.simplified.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.gula.engine.library.ChapterProgress
import app.gula.engine.library.ImportWarning
import app.gula.engine.simplified.CoverageState
import app.gula.feature.library.ui.ChapterProgressRow
import app.gula.ui.assessment.ChatBubble
import app.gula.ui.assessment.ChatItem
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

/**
 * Lazy list item content, selected by [classId]: review points, import warnings,
 * chapter progress rows, findings, or chat bubbles. [items] holds the list for that kind.
 */
internal class PointsColumnItemContent(
    private val items: List<*>,
    private val classId: Byte,
) {
    /**
     * Called once per visible row; index must be within items.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Any classId other than 0 to 3 renders a chat bubble. Each branch casts items[index] to
        // its own kind, so a list that does not match classId throws ClassCastException.
        when (classId.toInt()) {
            0 -> {
                val state = items[index] as PointState
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(
                            MaterialTheme.colorScheme.surfaceContainerLow,
                            RoundedCornerShape(8.dp),
                        )
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The kind is shown as its enum constant name, lowercased with underscores
                        // turned into spaces, so A_B reads "a b".
                        Label(state.kind.name.lowercase().replace('_', ' '), Tone.NEUTRAL, Icons.Default.Info)
                        // The safety label appears only when safety is non-null.
                        when (val safety = state.safety) {
                            null -> {}
                            else -> Label(safety.label, Tone.WARNING, Icons.Default.Warning)
                        }
                    }
                    Text(
                        text = state.statement,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium,
                    )
                    // Each coverage state maps to exactly one label, tone and icon.
                    when (state.coverage) {
                        // Block numbers are joined with commas: blocks [2, 5] give "Restated in
                        // passage 2, 5". An empty list leaves only "Restated in passage ".
                        CoverageState.COVERED -> Label(
                            "Restated in passage " + state.blocks.joinToString(", ") { it.toString() },
                            Tone.SUCCESS,
                            Icons.Default.CheckCircle,
                        )

                        CoverageState.WORDS_MISSING -> Label(
                            "Restated, but words or numbers are missing",
                            Tone.WARNING,
                            Icons.Default.Warning,
                        )

                        CoverageState.NOT_CITED -> Label(
                            "Not restated",
                            Tone.ERROR,
                            Icons.Default.Warning,
                        )

                        CoverageState.NOT_REQUIRED -> Label(
                            "Not in the quick review (on purpose)",
                            Tone.NEUTRAL,
                            Icons.Default.Info,
                        )
                    }
                }
            }
            // 1 (an import warning) and 2 (a chapter's progress) moved to
            // feature/library/ui/PageView.kt (ImportStatusBody).
            3 -> {
                val state = items[index] as FindingState
                // Findings render as plain bullet lines, without the card background used for
                // points.
                Text(
                    text = "• " + state.message,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            else -> {
                val chatItem = items[index] as ChatItem
                ChatBubble(chatItem)
            }
        }
    }
}
