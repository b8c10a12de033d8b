/*
 * Draws the inside of a card for one review contradiction, or the whole ContradictionCard when
 * built through the four-argument constructor. The inside is a heading chosen by kind, the
 * message, one clickable source snippet per fact, a sentence on whether the facts go into the PCR,
 * and a wrapping row filled by StructuredFormLambda7. Tapping a snippet sends that fact's span to
 * actions.onShowInNotes.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.review.Contradiction
import app.gula.engine.review.ContradictionKind

public final class UnderstoodPanelLambda25(
    private val contradiction: Contradiction,
    private val source: String,
    private val actions: UnderstoodActions,
) {
    // 0 draws the card's content, 1 draws the whole ContradictionCard again.
    private var variant = 0

    /**
     * Calling this constructor with any changed value selects variant 1.
     */
    public constructor(
        contradiction: Contradiction,
        source: String,
        actions: UnderstoodActions,
        changed: Int,
    ) : this(contradiction, source, actions) {
        variant = 1
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    public operator fun invoke() {
        if (variant != 0) {
            ContradictionCard(contradiction, source, actions)
            return
        }
        val label = if (contradiction.kind == ContradictionKind.CONFLICT) "Your notes disagree" else "Check this"
        Text(
            text = label,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            text = contradiction.message,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Facts are drawn in list order; with no facts the card still shows the heading, message,
        // PCR sentence and row.
        for (fact in contradiction.facts) {
            val snippet = sourceSnippet(
                fact.fact.span,
                source,
            )
            Text(
                text = snippet,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier =
                    Modifier.clickable(
                        onClickLabel = "Show in notes",
                        onClick =
                            remember(actions, fact) {
                                // remember keyed on actions and fact keeps one handler per fact
                                // across recompositions; variant 1 makes it call onShowInNotes
                                // rather than onUndo.
                                UnderstoodPanelLambda34(
                                    actions,
                                    fact,
                                    1,
                                )
                            },
                    ),
            )
        }
        // This tests the label text, so it follows kind: CONFLICT gives the "Neither" sentence,
        // any other kind the "Both" one; the two label literals must change together.
        val behavior =
            if (label == "Your notes disagree") {
                "Neither is written in the PCR until you fix your notes or confirm both are right."
            } else {
                "Both are written in the PCR."
            }
        Text(
            text = behavior,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Children wrap to new lines with 8 dp between them; StructuredFormLambda7 is built with
        // variant 4 and invoked on this FlowRow scope.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = {
                StructuredFormLambda7(
                    actions,
                    contradiction,
                    4,
                )(this)
            },
        )
    }
}
