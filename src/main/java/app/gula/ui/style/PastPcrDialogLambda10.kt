/*
 * Adapts three composable calls to a single two-argument function of composer and changed mask,
 * picked by classId. Each public constructor fixes classId and packs its arguments into the shared
 * slots arg0 to arg3, so invoke must cast each slot back to the type that constructor stored
 * there.
 */
package app.gula.ui.style

import androidx.compose.foundation.text.selection.TextFieldSelectionHandle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.Button
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// classId 0: Button, enabled only when arg1 is set and arg2 is at least 10; classId 1: TextFieldSelectionHandle;
// classId 2: SubcomposeLayout
class PastPcrDialogLambda10 private constructor(
    val arg0: Any?,
    val arg1: Boolean,
    val arg2: Int,
    val arg3: Any?,
    val classId: Byte
) : Function2<Any?, Any?, Any?> {

    /**
     * Only whether defaults is nonzero is kept: defaults 3 is stored as true and reaches
     * SubcomposeLayout as 1.
     */
    constructor(modifier: Modifier, function: Function2<*, *, *>, changed: Int, defaults: Int) :
        this(modifier, defaults != 0, changed, function, 2)

    /**
     * With flag true, a count of 10 enables the Button and 9 leaves it disabled; the list feeds
     * the button content lambda.
     */
    constructor(onClick: Function0<*>, flag: Boolean, count: Int, list: List<*>) :
        this(onClick, flag, count, list, 0)

    /**
     * Slots are swapped against the parameter order: direction goes to arg0 and isStartHandle to
     * arg1.
     */
    constructor(isStartHandle: Boolean, direction: ResolvedTextDirection, manager: TextFieldSelectionManager, changed: Int) :
        this(direction, isStartHandle, changed, manager, 1)

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId.toInt()) {
            0 -> {
                val composer: GapComposer = p1 as GapComposer
                val changed = p2 as Int
                // Only this branch reads p2; the composer decides from bit 0 of changed and
                // whether its low two bits differ from 2, and skipping keeps the group's earlier
                // output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Button(
                        arg0 as Function0<Unit>,
                        null,
                        arg1 && arg2 >= 10,
                        null, null, null, null, null,
                        rememberComposableLambda(206885042, StyleScreenLambda35(arg3 as List<*>, 2.toByte()), composer), composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val direction = arg0 as ResolvedTextDirection
                // Setting bit 0 turns a stored mask of 4 into 5 before updateChangedFlags adjusts
                // it.
                val updateChangedFlags = Updater.updateChangedFlags(arg2 or 1)
                TextFieldSelectionHandle(arg1, direction, arg3 as TextFieldSelectionManager, p1 as GapComposer, updateChangedFlags)
            }
            else -> {
                val modifier = arg0 as Modifier
                val updateChangedFlags2 = Updater.updateChangedFlags(arg2 or 1)
                SubcomposeLayout(modifier, arg3 as Function2<SubcomposeMeasureScope, Constraints, MeasureResult>, p1 as GapComposer, updateChangedFlags2, if (arg1) 1 else 0)
            }
        }
        return Unit
    }
}
