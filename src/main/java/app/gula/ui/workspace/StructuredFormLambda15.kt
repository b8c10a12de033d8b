/*
 * Adapts a two-argument composable call into a FieldEditor invocation for one field state, its
 * text and the actions to use. The first argument is cast to the composer, and the second must be
 * an Int of flags, which is checked but not passed on. FieldEditor gets changed flags built from 1
 * whatever classId holds.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.Updater

import app.gula.engine.structured.FieldState

/** Renders the editor for a field state. */
internal class StructuredFormLambda15(
    private val state: FieldState,
    private val text: String,
    private val actions: StructuredActions,
    changed: Int,
    private val classId: Byte,
) : (Any?, Any?) -> Unit {
    override fun invoke(
        composerArg: Any?,
        flagsArg: Any?,
    ) {
        val composer = composerArg as androidx.compose.runtime.GapComposer
        flagsArg as Int
        when (classId.toInt()) {
            0 -> {
                app.gula.ui.workspace.FieldEditor(
                    state = state,
                    text = text,
                    actions = actions,
                    composer = composer,
                    changed = Updater.updateChangedFlags(1),
                )
            }

            else -> {
                app.gula.ui.workspace.FieldEditor(
                    state = state,
                    text = text,
                    actions = actions,
                    composer = composer,
                    changed = Updater.updateChangedFlags(1),
                )
            }
        }
    }
}
