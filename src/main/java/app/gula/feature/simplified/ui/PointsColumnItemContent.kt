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
            // 0 (an essential point) moved to ReviewScreen.kt (PointCard).
            // 1 (an import warning) and 2 (a chapter's progress) moved to
            // feature/library/ui/PageView.kt (ImportStatusBody).
            // 3 (a finding for information) moved to ReviewScreen.kt (TabBody).
            else -> {
                val chatItem = items[index] as ChatItem
                ChatBubble(chatItem)
            }
        }
    }
}
