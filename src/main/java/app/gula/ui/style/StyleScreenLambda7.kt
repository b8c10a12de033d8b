/*
 * Draws one fixed piece of Compose UI per instance: a whole screen, a short text label or an icon,
 * chosen by the classId byte given at construction and never changed afterward. Compose calls
 * invoke with its composer and a changed bitmask. Two ids hand straight off to other composables,
 * while each remaining id first asks the composer through shouldExecute and then emits exactly one
 * Text or Icon call. Apart from classId no state is held, so the same instance gives the same
 * output on every recomposition.
 */
package app.gula.ui.style

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.`Modifier$Companion`

import app.gula.ui.components.GulaIcons
import app.gula.ui.workspace.Legend

/**
 * Shared body of several small composable lambdas; [classId] selects which one runs.
 * Each skippable body only draws when the composer asks for it, otherwise it skips its group.
 */
class StyleScreenLambda7(val classId: Byte) : Function2<GapComposer, Int, Unit> {

    /**
     * Accepts an extra Int and discards it, keeping only classId, so a two-argument caller gets
     * the same object the primary constructor builds.
     */
    constructor(unused: Int, classId: Byte) : this(classId)

    /**
     * The changed bitmask comes from the calling composition and is only read by the label and
     * icon branches; the screen branches ignore it.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        // Byte ids 0 through 28 each have their own branch; any other value, including negative
        // bytes such as -1, and values like 29 or 127, falls to the else branch and draws the same
        // text.
        when (classId.toInt()) {
            // Cases 0 and 1 skip the shouldExecute check and pass updateChangedFlags(1) rather
            // than the caller's changed value, so the incoming flags never reach StyleScreen or
            // Legend.
            0 -> StyleScreen(Updater.updateChangedFlags(1), composer)
            1 -> Legend(Updater.updateChangedFlags(1), composer)
            // Example: changed = 2 gives (2 and 3) == 2, so the second argument is false and the
            // first is 0, which leaves the composer free to skip; changed = 1 or 3 makes the
            // second argument true.
            2 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The 6 and 0 after composer are changed flags for this call, and 262142 is the
                // default mask shared by every plain label here; all optional arguments stay at
                // their zero or null values.
                TextKt.Text_Nvy7gAk("A&O check", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                // Skipping must close the current group, otherwise the composer's slot table would
                // fall out of step with the groups it expects on the next pass.
                composer.skipToGroupEnd()
            }
            3 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Oriented", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            4 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Not oriented", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            5 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Export PCR", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            6 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The icon is announced with a content description; the 48 and 12 flag pair is the
                // same for every icon here that has a description and no modifier.
                IconKt.Icon_ww6aTOc_2(TaskExecutor.getClose(), "Close GCS calculator", null, 0L, composer, 48, 12)
            } else {
                composer.skipToGroupEnd()
            }
            7 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // This icon has no content description and is sized to 18 through a Modifier,
                // which is why its trailing flags, 432 and 8, differ from those of the other icon
                // calls.
                IconKt.Icon_ww6aTOc_2(TaskExecutor.getCheck(), null,
                    SizeKt.size_3ABfNKs(`Modifier$Companion`.`$$INSTANCE`, 18.0f), 0L, composer, 432, 8)
            } else {
                composer.skipToGroupEnd()
            }
            8 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Time (optional)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            9 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("e.g. 1412", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            10 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Or type a score", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            11 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The whole line is one literal shown as given, with no formatting or parsing of
                // the scores inside it.
                TextKt.Text_Nvy7gAk("E3 V4 M6 · GCS 13 (E3 V4 M6) · E4 VT M6 · E3 VNT M6", null, 0L, 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            12 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Why not testable?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            13 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Breathing tube: write as VT", null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            14 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Feedback on your PCR", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            15 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Show in notes", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            16 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Confirm this reading", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            17 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The text color is read from the error entry of the ColorScheme found through
                // composer.consume, so it follows whichever scheme surrounds this lambda. This is
                // the one label that passes a color, and its last mask, 262138, differs from the
                // 262142 used by the others.
                TextKt.Text_Nvy7gAk("Gula misread this", null,
                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
            } else {
                composer.skipToGroupEnd()
            }
            18 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Rename draft", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            19 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Label", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            20 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The curly quotes and the dash are part of the literal and reach Text unchanged.
                TextKt.Text_Nvy7gAk("Use a neutral label, like “Chest pain – practice”. Never a patient's name.",
                    null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            21 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back to drafts", null, 0L, composer, 48, 12)
            } else {
                composer.skipToGroupEnd()
            }
            22 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Unlike the other icons, which come from TaskExecutor getters, this one uses
                // GulaIcons.History; the flag pair 48 and 12 is the same.
                IconKt.Icon_ww6aTOc_2(GulaIcons.History, "Version history", null, 0L, composer, 48, 12)
            } else {
                composer.skipToGroupEnd()
            }
            23 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("PCR narrative", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            24 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("Call notes", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            25 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Same literal as case 23, so ids 23 and 25 draw identical text.
                TextKt.Text_Nvy7gAk("PCR narrative", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            26 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                IconKt.Icon_ww6aTOc_2(TaskExecutor.getMoreVert(), "More actions", null, 0L, composer, 48, 12)
            } else {
                composer.skipToGroupEnd()
            }
            27 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("A&O", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            28 -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextKt.Text_Nvy7gAk("GCS", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            else -> if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Reached for every classId outside 0 to 28, so it acts as the fallback label as
                // well as its own case.
                TextKt.Text_Nvy7gAk("Save version", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262142)
            } else {
                // As in every skippable branch, skipping here emits nothing, and the label drawn
                // on the previous pass stays in place.
                composer.skipToGroupEnd()
            }
        }
    }
}
