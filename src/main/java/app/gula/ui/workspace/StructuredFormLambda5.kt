/*
 * Adapts a three-argument composable slot, called with a scope, the composer and an Int of flags,
 * into vital-row rendering. With classId 0 it draws VitalRowEditor for the row state, its value
 * map and the actions, passing changed as 0. It skips the group when the flags allow it.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.structured.StructuredVitals
import app.gula.engine.structured.VitalColumn
import app.gula.ui.home.HomeScreenLambda0
import app.gula.ui.home.HomeScreenLambda6

/** Renders a vital-signs row editor (class 0), or one text field per vital column of a row. */
internal class StructuredFormLambda5(
    private val state: VitalRowState,
    private val map: Map<String, String>,
    private val actions: StructuredActions,
    private val classId: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ) {
        when (classId.toInt()) {
            0 -> {
                val item = p1 as androidx.compose.foundation.lazy.LazyItemScopeImpl
                val composer = p2 as androidx.compose.runtime.GapComposer
                val flags = p3 as Int
                // The item scope is not used here. The body runs depending on flags and 0x11:
                // flags 16 give 16, so the second argument is false, while flags 17 give 17 and
                // true. Declining leads to skipToGroupEnd.
                if (composer.shouldExecute(flags and 1, flags and 0x11 != 16)) {
                    app.gula.ui.workspace.VitalRowEditor(
                        state = state,
                        map = map,
                        actions = actions,
                        composer = composer,
                        changed = 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val flow = p1 as androidx.compose.foundation.layout.FlowRowScopeInstance
                val composer = p2 as androidx.compose.runtime.GapComposer
                val flags = p3 as Int
                // The fields of the row: moved into VitalRowEditorContent.
            }
        }
    }
}
