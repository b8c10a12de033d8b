/*
 * Captures a tag's text, icon, container color and content color so that invoking the object from
 * composable code calls Tag with those values in that order.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Draws one Tag again. */
public final class UnderstoodPanelLambda65(
    private val text: String,
    private val icon: ImageVector,
    private val containerColor: Color,
    private val contentColor: Color,
) {
    @Composable
    public operator fun invoke() {
        Tag(
            text,
            icon,
            containerColor,
            contentColor,
        )
    }
}
