/*
 * Chooses a text composable by kind and passes it value cast to String, while any other kind
 * treats value as a Modifier for an empty Box.
 */
package app.gula.ui.about

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import app.gula.feature.scenarios.ui.Caption
import app.gula.ui.workspace.SectionHeader

internal class TextSectionContent internal constructor(
    val kind: Any,
    val value: Any,
)

@Composable
internal fun TextSectionContent.Render() {
    /**
     * A value of the wrong type for its kind fails the cast with a ClassCastException.
     */
    when (kind) {
        TextKind.Body -> Body(value as String)
        TextKind.Caption -> Caption(value as String)
        TextKind.Header -> SectionHeader(value as String)
        else -> Box(value as Modifier)
    }
}

private sealed class TextKind {
    data object Header : TextKind()
    data object Body : TextKind()
    data object Caption : TextKind()
}
