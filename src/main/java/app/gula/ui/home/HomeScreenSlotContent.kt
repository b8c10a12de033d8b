/*
 * Renders one fixed piece of home-screen content per classId, acting as a three-argument function
 * whose second argument is the composer and whose third is an Int flag value. Each call first asks
 * the composer, through shouldExecute with bits taken from that value, whether to draw; if not, it
 * skips to the end of the current group instead. When drawing, a when over classId picks one of 29
 * numbered cases. Most of them emit a single text label, two lead with an add icon and a spacer,
 * and one draws the GulaMark with padding. Any classId outside 0 to 28 falls through to the final
 * label.
 */
package app.gula.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.`padding_qDBjuR0$default`
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import app.gula.ui.components.GulaMark_9IZ8Weo
import kotlin.math.add

// Slot contents used by the home screen, chosen by classId; each draws only when the composer asks for it.
class HomeScreenSlotContent(
    val classId: Byte
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * classId is read on every call, so a given instance always draws the same content; the flag
     * value passed to shouldExecute is the only runtime input that changes whether anything is
     * drawn.
     */
    override fun invoke(
        scope: Any?,
        composer: Any?,
        value: Any?
    ) {
        // Every branch builds its modifiers from this empty Modifier companion, so no modifier
        // supplied through the arguments reaches the drawn content.
        val companion = Modifier
        // Both casts convert the generic Function3 arguments. A composer that is not a
        // GapComposer, or a value that is null or not an Int, throws here before anything is
        // drawn.
        val gapComposer = composer as GapComposer
        val intValue = value as Int
        // The first argument is the lowest bit of the value. The second is false only when bit 4
        // is set and bit 0 is clear, because 0x11 masks bits 0 and 4 and only that combination
        // equals 16. For example, 16 gives 0 and false, 17 gives 1 and true, and 0 gives 0 and
        // true.
        if (gapComposer.shouldExecute(intValue and 0x1, (intValue and 0x11) != 16)) {
            // classId is a Byte widened to Int, so any value from -128 to 127 can reach this when,
            // but only 0 to 28 have their own branch.
            when (this.classId.toInt()) {
                0 -> {
                    // Icon, spacer and label are emitted in this order. The icon's modifier sizes
                    // it to 18, and the spacer after it is given only a width of 8.
                    Icon_ww6aTOc_2(add, null, size_3ABfNKs(companion, 18f), 0L, gapComposer, 432, 8)
                    Spacer(gapComposer, width_3ABfNKs(companion, 8f))
                    Text_Nvy7gAk(
                        "New PCR", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                // Labels repeat across classIds: Cancel is drawn for 1, 2, 8, 11, 18 and 26, and
                // New PCR for 0 (with icon) and 7 (text only). Editing one branch does not change
                // the others that show the same text.
                1 -> {
                    Text_Nvy7gAk(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                2 -> {
                    Text_Nvy7gAk(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                3 -> {
                    Icon_ww6aTOc_2(add, null, size_3ABfNKs(companion, 18f), 0L, gapComposer, 432, 8)
                    // Unlike case 0, whose spacer is given only a width, this spacer is passed
                    // through size with 8, which sets both its width and its height.
                    Spacer(gapComposer, size_3ABfNKs(companion, 8f))
                    Text_Nvy7gAk(
                        "Add entry", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                4 -> {
                    Text_Nvy7gAk(
                        "Reset dictionary…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                5 -> {
                    Text_Nvy7gAk(
                        "Add to dictionary", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                6 -> {
                    Text_Nvy7gAk(
                        "Don't suggest again", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                7 -> {
                    Text_Nvy7gAk(
                        "New PCR", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                8 -> {
                    Text_Nvy7gAk(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                // This is the only branch that draws no text. The mark receives a padded Modifier
                // built from the same empty companion, with 20 and 12 among the padding values,
                // and 26 as its next argument.
                9 -> GulaMark_9IZ8Weo(
                    `padding_qDBjuR0$default`(companion, 0f, 20f, 0f, 12f, 5),
                    26f,
                    0L,
                    gapComposer,
                    54,
                    4
                )
                10 -> {
                    Text_Nvy7gAk(
                        "Delete all drafts…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                11 -> {
                    Text_Nvy7gAk(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                12 -> {
                    Text_Nvy7gAk(
                        "Import a text or Word (.docx) file…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                13 -> {
                    Text_Nvy7gAk(
                        "Reset writing style…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                14 -> {
                    Text_Nvy7gAk(
                        "Add a past PCR", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                15 -> {
                    Text_Nvy7gAk(
                        "Delete all past PCRs…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                16 -> {
                    Text_Nvy7gAk(
                        "No", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                17 -> {
                    Text_Nvy7gAk(
                        "Add to notes", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                18 -> {
                    Text_Nvy7gAk(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                19 -> {
                    Text_Nvy7gAk(
                        "Back", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                20 -> {
                    Text_Nvy7gAk(
                        "Replace PCR", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                21 -> {
                    Text_Nvy7gAk(
                        "Close", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                22 -> {
                    Text_Nvy7gAk(
                        "Restore this version", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                23 -> {
                    Text_Nvy7gAk(
                        "Copy", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                24 -> {
                    Text_Nvy7gAk(
                        "Save text file…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                25 -> {
                    Text_Nvy7gAk(
                        "Save PDF…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                26 -> {
                    Text_Nvy7gAk(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                27 -> {
                    Text_Nvy7gAk(
                        "Open GCS calculator", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                28 -> {
                    Text_Nvy7gAk(
                        "Start an assessment", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
                else -> {
                    // Reached for classId 29 and for every value outside 0 to 28, including
                    // negative bytes, so an unexpected id still shows this label rather than
                    // drawing nothing.
                    Text_Nvy7gAk(
                        "Use this score", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 6, 0, 262142
                    )
                }
            }
        } else {
            // When shouldExecute returns false, no branch runs and the composer is told to skip to
            // the end of the current group, so nothing is emitted on this pass.
            gapComposer.skipToGroupEnd()
        }
    }
}
