/*
 * Draws one of two parts of the note editor: a save button or the note's text field. Both read the
 * current `NoteEditor` text, and both skip redrawing when the changed flags allow it. Constructor
 * argument order decides `classId`: editor first gives 1, actions first gives 0.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier

// classId 0 draws the save button, classId 1 the note text field.
class ReaderScreenLambda7 : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Byte
    @JvmField
    val editor: NoteEditor
    @JvmField
    val actions: ReaderActions

    constructor(editor: NoteEditor, actions: ReaderActions) {
        this.classId = 1
        this.editor = editor
        this.actions = actions
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        return when (classId.toInt()) {
            0 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                // Mask 3 equal to 2 allows skipping; other values run the body.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The button is enabled only when the text is not blank. For example, an empty
                    // or all-space text disables it. Clicks go to `actions.onSaveNote`.
                    CardKt.Button(actions.onSaveNote, null, !editor.text.isBlank(), null, null, null, null,
                        null, LabelsKt.`_lambda$_433502599`, composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Shows `editor.text` and reports each edit to `actions.onNoteText`. The field
                    // is full width and 160 dp tall, with a label taken from `LabelsKt`.
                    CardKt.OutlinedTextField(editor.text, actions.onNoteText,
                        SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 160.0f),
                        false, null, null, LabelsKt.`_lambda$_1912309205`, null, null, null, false, null, null,
                        null, false, 0, 0, null, null, composer, 12583296, 0, 8388472)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }

    constructor(actions: ReaderActions, editor: NoteEditor) {
        this.classId = 0
        this.actions = actions
        this.editor = editor
    }
}
