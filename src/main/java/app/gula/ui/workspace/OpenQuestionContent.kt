package app.gula.ui.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.gula.engine.review.OpenQuestion

/**
 * Body of an open question: the ambiguous term, its source snippet and one chip per option.
 */
private class OpenQuestionContent(
    private val question: OpenQuestion,
    private val source: String,
    private val actions: UnderstoodActions,
) : @Composable () -> Unit {
    /**
     * FlowRow needs the experimental layout opt-in.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke() {
        val q = question.question
        Text("\u201c${q.term}\u201d — which did you mean?", style = MaterialTheme.typography.titleSmall)
        Text(
            sourceSnippet(q.span, source),
            style = MaterialTheme.typography.bodyMedium,
        )
        // Chips wrap onto new rows when they don't fit, with 8 dp between them. An empty options
        // list shows no chips.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            q.options.forEach { opt ->
                ActionChip(onClick = { actions.onChooseOption(question, opt) }, label = { Text(opt.label) })
            }
        }
    }
}
