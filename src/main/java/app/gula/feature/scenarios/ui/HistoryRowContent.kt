/*
 * Lays out one practice-history entry as a horizontal row: a text column that takes the leftover
 * width, then open, repeat and delete controls. The column stacks the title, an optional trust
 * badge, a metadata line and a progress line, all built from the row and its run. Each button only
 * forwards to HistoryActions or to HistoryRowAction, passing the run, its scenario id or the
 * caller's deleting state. The row keeps no state of its own.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.label
import app.gula.engine.scenarios.TimerState
import app.gula.ui.components.dateTime

@Composable
fun ColumnScope.HistoryRowContent(
    row: HistoryRow,
    actions: HistoryActions,
    deleting: MutableState<HistoryRow?>,
) = Row(
    Modifier
        .padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(12.dp),
) {
    // The weight(1f) lets the text column shrink, so the three buttons keep their natural width.
    Column(
        Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(row.title, style = MaterialTheme.typography.titleMedium)
        row.trust?.let { BadgeRow { TrustBadge(it) } }
        val run = row.run
        Text(
            listOfNotNull(
                run.scenarioId,
                "revision ${run.scenarioRevision}",
                row.classification?.label,
                row.difficulty?.label,
                dateTime(run.startedAt),
            ).joinToString(" · "),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        // Unfinished runs still show the time elapsed so far, with a suffix that marks it as
        // partial.
        val elapsedLine = if (run.finished)
            "Finished · ${TimerState.format(run.elapsedMs)}"
        else
            "Not finished · ${TimerState.format(run.elapsedMs)} so far"
        Text(
            "$elapsedLine · ${if (row.notesWritten) "feedback written" else "no feedback yet"}",
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    OutlinedButton(onClick = {
        actions.onOpen(row.run)
    }) { Text(if (row.run.finished) "Feedback" else "Continue") }
    Button(onClick = {
        actions.onRepeat(row.run.scenarioId)
    }) { Text("Repeat") }
    IconButton(onClick = {
        HistoryRowAction(row, deleting)()
    }) { Icon(Icons.Filled.Delete, contentDescription = "Delete this run") }
}

/** Marks [row] as the one whose delete waits for its confirmation (moved from ui/home/HomeDraftAction.kt). */
private class HistoryRowAction(
    private val row: HistoryRow,
    private val state: MutableState<HistoryRow?>,
) : () -> Unit {
    override fun invoke() {
        state.value = row
    }
}
