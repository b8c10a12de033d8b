/*
 * Composable content that draws category.label as a Text with default styling, whichever classId
 * is set. Each call reads the change mask in o1 and lets the GapComposer decide whether to run the
 * body or skip the group.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer

import app.gula.engine.scenarios.ScenarioCategory

public class EditorScreenKtExternalSyntheticLambda172(
    @JvmField val category: ScenarioCategory,
    // Selects which of the merged lambda bodies this instance runs
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                // Only the low two bits of the mask are checked. A value of 2 passes false as the
                // second argument, while 0, 1 or 3 pass true, and bit 0 alone is the first
                // argument.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(category.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(category.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
