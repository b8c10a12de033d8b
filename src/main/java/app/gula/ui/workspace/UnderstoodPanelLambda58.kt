/*
 * Row content that draws one missing answer's label as plain Text when invoked with the enclosing
 * RowScope.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.gula.engine.review.MissingAnswer

public final class UnderstoodPanelLambda58(
    private val answer: MissingAnswer,
) {
    @Composable
    public operator fun invoke(
        scope: RowScope,
    ) {
        Text(text = answer.label)
    }
}
