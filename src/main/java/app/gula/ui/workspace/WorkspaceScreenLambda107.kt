/*
 * Emits content in one of two ways chosen by classId. It is either wrapped in a Row that is
 * start-aligned and vertically centred, or emitted directly in the caller's layout.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

class WorkspaceScreenLambda107(
    private val content: @Composable () -> Unit,
    private val classId: Byte,
) {
    @Composable
    fun invoke(scope: RowScope) {
        // Any nonzero classId takes the Row path, and zero falls through to the bare call.
        if (classId != 0.toByte()) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                content()
            }
            // This return stops content from being emitted a second time below.
            return
        }
        content()
    }
}
