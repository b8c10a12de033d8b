/*
 * Composable content that emits a single Text for a field: its hint when classId is 0, and its
 * label for any other value.
 */
package app.gula.ui.workspace

import androidx.compose.material3.Text

import app.gula.engine.structured.StructuredField

/** Shows a field's hint (class 0) or label as text. */
internal class StructuredFormLambda20(
    private val field: StructuredField,
    private val classId: Byte,
) : (Any?, Any?) -> Unit {
    override fun invoke(
        composerArg: Any?,
        flagsArg: Any?,
    ) {
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as androidx.compose.runtime.GapComposer
                val flags = flagsArg as Int
                // The low two bits of the flags decide whether to emit: flags 2 make the second
                // argument false, while flags 3 make it true. When shouldExecute declines,
                // skipToGroupEnd skips the group's content instead of emitting it again.
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    Text(field.hint)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = composerArg as androidx.compose.runtime.GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    Text(field.label)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
