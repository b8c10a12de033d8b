/*
 * Draws the inside of a card for one missing item, or the whole MissingCard when built through the
 * three-argument constructor. The inside is the item's question as a heading, its hint in a
 * smaller muted style, and a row that wraps with 8 dp gaps whose content comes from
 * UnderstoodPanelLambda9 with variant 1.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import app.gula.engine.review.MissingItem

public final class UnderstoodPanelLambda30(
    private val item: MissingItem,
    private val actions: UnderstoodActions,
) {
    // 0 draws the card's content, 1 draws the whole MissingCard again.
    private var variant = 0

    /**
     * Calling this constructor with any changed value selects variant 1.
     */
    public constructor(item: MissingItem, actions: UnderstoodActions, changed: Int) : this(item, actions) {
        variant = 1
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    public operator fun invoke() {
        // Variant 1 returns right after MissingCard, so the question, hint and row are drawn only
        // by variant 0.
        if (variant != 0) {
            MissingCard(item, actions)
            return
        }
        val question = item.question
        Text(
            text = question,
            style = MaterialTheme.typography.titleSmall,
        )
        val hint = item.hint
        Text(
            text = hint,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = {
                UnderstoodPanelLambda9(
                    item,
                    actions,
                    1,
                )(this)
            },
        )
    }
}
