/*
 * Renders one row of a lazy review list from a shared item list, picking the layout by a byte
 * class id fixed at construction. With id SHEET, each entry is cast to SimplifiedBlock and shown
 * as a clickable row: a fixed-width label beside the block text, with a caption naming its kind
 * and cited pages. Any other id casts entries to FindingState and hands them to FindingCard with
 * the same actions. The instance is called like a function with an index, so the caller's list
 * must hold the type matching classId, or the cast throws.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.contracts.SimplifiedBlock

/**
 * Item content shared by the review lists: with [classId] [SHEET] an entry of
 * [items] is rendered as a simplified-text block row, otherwise as a finding card.
 */
class ReviewItemContent(
    private val items: List<Any>,
    private val actions: ReviewActions,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // classId is widened to Int so it can match the Int constant SHEET; every nonzero value
        // falls to the finding branch.
        when (classId.toInt()) {
            SHEET -> {
                val chunk = items[index] as SimplifiedBlock
                // remember is keyed on actions and index, so the click lambda is rebuilt only when
                // one of them changes.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = remember(actions, index) { blockClickAction(actions, index) }),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        PointsColumnLabel(index), Modifier.width(32.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Column(Modifier.weight(1f)) {
                        // Headings are detected by comparing the kind's enum name with "HEADING".
                        Text(chunk.text, style = if (chunk.kind.name == "HEADING")
                            MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium)
                        // Null pages are dropped, and distinct keeps first-seen order: labels
                        // "12", "12", null, "13" give "12, 13".
                        val pages = chunk.sources.mapNotNull { it.page?.label }.distinct()
                        // Study aid takes priority over citations; underscores in kind names
                        // become spaces, so A_B reads "a b".
                        Text(
                            if (chunk.isStudyAid) "Study aid · not from the book"
                            else if (pages.isNotEmpty()) "${chunk.kind.name.lowercase().replace('_', ' ')} · cites page ${pages.joinToString(", ")}"
                            else chunk.kind.name.lowercase().replace('_', ' '),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
            else -> {
                val state = items[index] as FindingState
                FindingCard(state, actions)
            }
        }
    }

    companion object {
        const val SHEET = 0
    }
}
