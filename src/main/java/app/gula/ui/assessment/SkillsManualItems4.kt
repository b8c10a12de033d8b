/*
 * Renders the manual rows into a lazy list, one item per row, each inside a column capped at 900
 * dp wide. The row's subtype picks what is drawn: a header shows its title and an optional note, a
 * step goes to StepCard with a focus flag, a criterion prints as numbered text, and a question
 * goes to QuestionRow. Only a matching step gets the focus flag, while focusItem is passed
 * unchanged to every step card.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.assessment.AssessmentSheet

/** One lazy item per manual row; the step matching [focusStep] is shown as focused. */
internal fun LazyListScope.manualRows(
    rows: List<ManualRow>,
    sheet: AssessmentSheet,
    focusStep: Int?,
    focusItem: String?,
) {
    items(rows) { row ->
        Column(Modifier.widthIn(max = 900.dp).fillMaxWidth()) {
            // A step is focused only when focusStep is non-null and equals the step number after
            // toInt(). For example, focusStep 3 flags the step numbered 3, and a null focusStep
            // flags none.
            when (row) {
                is ManualRow.Header -> {
                    Text(
                        text = row.title,
                        modifier = Modifier.padding(top = 12.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // With a null note only the title is drawn. Otherwise the note follows in a
                    // smaller, muted style.
                    row.note?.let { note ->
                        Text(
                            text = note,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                is ManualRow.Step -> StepCard(
                    sheet,
                    row.step,
                    focusStep != null && row.step.number.toInt() == focusStep,
                    focusItem,
                )
                is ManualRow.Criterion -> Text(
                    text = "${row.number}. ${row.text}",
                    style = MaterialTheme.typography.bodyMedium,
                )
                is ManualRow.Question -> QuestionRow(row.question)
            }
        }
    }
}
