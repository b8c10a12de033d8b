/*
 * Draws one part of a navigation rail entry from a captured FeatureRailItem. classId 0 draws
 * item.icon as an Icon, and every other value draws item.label as Text with default styling. Both
 * branches take a GapComposer and Int flags, and they call skipToGroupEnd when the composer allows
 * skipping.
 */
package app.gula.ui.navigation

import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer

/**
 * Rail item content for a [FeatureRailItem]: its icon for [classId] 0, otherwise its label.
 */
class `GulaNavHostKt$$ExternalSyntheticLambda21`(
    val item: FeatureRailItem,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * Always returns Unit; the drawing happens through the composer.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = obj as GapComposer
                val flags = obj2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // A null content description marks the icon as decorative for accessibility,
                    // so the label branch carries the readable text.
                    IconKt.Icon_ww6aTOc_2(item.icon, null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = obj as GapComposer
                val flags = obj2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        item.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
