/*
 * Lays out the body of one draft card: a one-line title next to a ⋮ button that opens a dropdown
 * of draft actions, then kind and status badges, a two-line notes preview and an "Edited …" line.
 * The caller owns the menu's open state through `expanded`. The button sets it to true, and both
 * dismissal and every menu item set it back to false. DraftMenuLambda draws the button icon with
 * id 0 and the status-toggle label with id 1. DropdownMenuLambda3 supplies the items. The edited
 * time is measured against the passed-in nowMillis, so the caller decides when that text changes.
 */
package app.gula.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.gula.data.db.Draft
import app.gula.ui.components.KindBadge
import app.gula.ui.components.StatusBadge
import app.gula.ui.components.relativeTime

/** Draft card content: title with a ⋮ menu, kind/status badges, notes preview and edited-ago line. */
@Composable
internal fun ColumnScope.DraftCardBody(draft: Draft, expanded: MutableState<Boolean>, onClick: () -> Unit, onDuplicate: () -> Unit, onExport: () -> Unit, onToggleStatus: () -> Unit, onRename: () -> Unit, onDelete: () -> Unit, nowMillis: Long) {
    // The end padding here is only 4dp, and the inner column adds another 14dp at the end. That
    // puts the ⋮ button closer to the card edge than the badges and preview text below it.
    Column(modifier = Modifier
        .padding(start = 18.dp, top = 8.dp, end = 4.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all the width left over after the button. A long label is
            // therefore cut with an ellipsis instead of pushing the button off the card.
            Text(draft.label, style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis)
            // The Box holds the button and the DropdownMenu together, so the menu is positioned
            // against the button.
            Box {
                IconButton(onClick = { expanded.value = true }) {
                    DraftMenuLambda(draft, 0)
                }
                DropdownMenu(expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }) {
                    // The items receive the same `expanded` state so that each one can close the
                    // menu itself.
                    DropdownMenuLambda3(onClick,
                        onDuplicate,
                        onExport,
                        onToggleStatus,
                        onRename,
                        onDelete,
                        expanded,
                        draft
                    )
                }
            }
        }
        Column(modifier = Modifier
            .padding(end = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                KindBadge(kind = draft.kind)
                StatusBadge(status = draft.status)
            }
            // First non-blank line of the notes (or the PCR text), capped at 160 characters.
            val firstLine = draft.notesText.ifBlank { draft.pcrText }
                .lineSequence()
                .map { it.trim() }
                .firstOrNull { it.isNotEmpty() }
                .orEmpty()
                .let { if (it.length > 160) it.take(160).trimEnd() + "…" else it }
            // Example: notes of "  \n  Patient stable  " are not blank, so the PCR text is ignored
            // and the preview is "Patient stable". A 200-character first line becomes its first
            // 160 characters, trailing spaces trimmed, plus "…". If both texts give nothing, the
            // placeholder shows. minLines = 2 keeps every card the same height in all three cases.
            Text(firstLine.ifEmpty { "No notes yet" },
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis)
            // relativeTime compares updatedAt with nowMillis, so this line only changes when the
            // caller passes a newer time.
            Text("Edited ${relativeTime(draft.updatedAt, nowMillis)}",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** The card's ⋮ menu. Every item closes the menu before running its action. */
@Composable
internal fun DropdownMenuLambda3(onClick: () -> Unit, onDuplicate: () -> Unit, onExport: () -> Unit, onToggleStatus: () -> Unit, onRename: () -> Unit, onDelete: () -> Unit, expanded: MutableState<Boolean>, draft: Draft) {
    DropdownMenuItem(text = { Text("Open") }, onClick = { expanded.value = false; onClick() })
    DropdownMenuItem(text = { Text("Duplicate") }, onClick = { expanded.value = false; onDuplicate() })
    DropdownMenuItem(text = { Text("Rename…") }, onClick = { expanded.value = false; onRename() })
    DropdownMenuItem(text = { Text("Export…") }, onClick = { expanded.value = false; onExport() })
    // The label is read from draft.status when the menu is drawn. It says "Reopen as draft" for
    // COMPLETED and "Mark completed" otherwise. The actual change is left to onToggleStatus.
    DropdownMenuItem(text = { DraftMenuLambda(draft, 1) }, onClick = { expanded.value = false; onToggleStatus() })
    DropdownMenuItem(text = { Text("Delete…") }, onClick = { expanded.value = false; onDelete() })
}
