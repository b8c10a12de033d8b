/*
 * Renders the editable body of one entered vitals set: a header with a delete button, one text
 * field per vital column, then notes drawn from state.check. Every field reads its text from the
 * map argument, keyed by StructuredVitals.cellKey, and every edit goes to actions.onEntry, so a
 * field shows a new value only once the caller stores it in map. The notes come from the check's
 * reading (unread mentions and issues) and its comparison with sets in the notes, each drawn by
 * RowNote.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import app.gula.engine.structured.RowComparison
import app.gula.engine.structured.StructuredVitals
import app.gula.engine.structured.VitalColumn
import app.gula.engine.vitals.IssueSeverity
import app.gula.ui.theme.LocalGulaColors

/** Body of one entered vitals row: header, field chips and notes on what was read. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun VitalRowEditorContent(
    state: VitalRowState,
    actions: StructuredActions,
    map: Map<String, String>,
) {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Entered set ${state.id}",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // The click lambda is remembered with actions and state as keys, so it is rebuilt only
            // when either changes. The argument ends in a dot; for id 1 it is "vitals.1.", which a
            // string starting "vitals.10." does not start with.
            IconButton(onClick = remember(actions, state) { { actions.onDeleteRows("vitals.${state.id}.") } }) {
                Icon(Icons.Outlined.Delete, contentDescription = "Remove set ${state.id}")
            }
        }
        val check = state.check
        val reading = check.reading
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // All VitalColumn entries are shown in declaration order, one field each, whether or
            // not map holds a value for it.
            VitalColumn.entries
                .forEach { column ->
                    val key = StructuredVitals.cellKey(state.id, column)
                    // A column with no stored value shows an empty field rather than a
                    // placeholder.
                    val value = map[key] ?: ""
                    // O2 and BP get the wider 104 dp field; every other column is 84 dp.
                    val isWide = column == VitalColumn.O2 || column == VitalColumn.BP
                    val modifier =
                        (if (isWide) Modifier.width(104.0f.dp) else Modifier.width(84.0f.dp))
                    OutlinedTextField(
                        value = value,
                        onValueChange = { actions.onEntry(key, it) },
                        label = { Text(column.label) },
                        singleLine = true,
                        modifier = modifier,
                    )
                }
        }
        // Each mention that could not be read gets its own warning note quoting the original text.
        for (mention in reading.unread) {
            RowNote(
                Icons.Outlined.Warning,
                LocalGulaColors.current.warning,
                "Couldn't read \u201c${mention.text}\u201d. Gula won't guess a value.",
            )
        }
        // Informational issues are not shown on the row.
        val issues = reading.issues.filter { it.severity != IssueSeverity.INFO }
        for (issue in issues) {
            // Once INFO issues are dropped, LIKELY_ERROR issues use the theme's error colour and
            // all other severities use the warning colour.
            val color = if (issue.severity == IssueSeverity.LIKELY_ERROR) {
                MaterialTheme.colorScheme.error
            } else {
                LocalGulaColors.current.warning
            }
            RowNote(Icons.Outlined.Warning, color, issue.message)
        }
        // A null comparison adds no note; Duplicate adds an info note and Conflicting a warning
        // that lists its differences separated by "; ", so differences ["pulse", "BP"] read
        // "pulse; BP".
        when (val comparison = check.comparison) {
            is RowComparison.Duplicate -> RowNote(
                Icons.Outlined.Info,
                LocalGulaColors.current.info,
                "Same values as set ${comparison.setIndex} in your notes. Remove this row if it was entered twice.",
            )
            is RowComparison.Conflicting -> RowNote(
                Icons.Outlined.Warning,
                LocalGulaColors.current.warning,
                "Same time as set ${comparison.setIndex} in your notes, but different: " +
                    "${comparison.differences.joinToString("; ")}.",
            )
            null -> Unit
        }
    }
}

/** One note under a vitals row: an icon and a line of text, both in [color]. */
@Composable
private fun RowNote(icon: ImageVector, color: Color, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The icon has no content description, so screen readers get only the text beside it.
        Icon(icon, contentDescription = null, tint = color)
        Text(text, color = color, style = MaterialTheme.typography.bodySmall)
    }
}
