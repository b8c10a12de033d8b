package app.gula.ui.workspace

import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import app.gula.data.db.Revision
import app.gula.ui.components.dateTime
import app.gula.ui.components.wordCount

/**
 * Slot content for one revision row: classId 0 gives reason and date, 1 a preview line, and any
 * other value the word count.
 */
class WorkspaceDialogsHistorySheetContent(
    val revision: Revision,
    val classId: Byte
) : (Any?, Any?) -> Any? {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = p0 as GapComposer
                val changedFlags = (p1 as Number).toInt()
                // Skips and keeps the prior output when bit 0 is clear and the low pair reads 2.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        "${label(this.revision.reason)} · ${dateTime(this.revision.createdAt)}",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p0 as GapComposer
                val changedFlags = (p1 as Number).toInt()
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // This is the first non-blank line, trimmed. For "\n  Draft one \nmore" it
                    // shows "Draft one". Blank or empty content shows "(empty)".
                    val firstContentLine = this.revision.content.lineSequence().firstOrNull { it.isNotBlank() }?.trim() ?: "(empty)"
                    // Single line, ellipsized
                    TextKt.Text_Nvy7gAk(
                        firstContentLine,
                        null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 0, 24960, 241662
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p0 as GapComposer
                val changedFlags = (p1 as Number).toInt()
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        "${wordCount(this.revision.content)} words",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
