/*
 * Replays one of two composable calls with arguments captured at construction, picked by classId
 * and run with the composer passed as p1; p2 is never read. The two constructors fill ten slots in
 * different orders, so a slot's type depends on the branch: arg3 is a String for classId 0 but an
 * IchartReport otherwise, and arg7 and arg8 hold actions in one case and a Modifier and
 * IchartFormat in the other.
 */
package app.gula.ui.style

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.gula.engine.ichart.IchartFormat
import app.gula.engine.ichart.IchartReport
import app.gula.ui.workspace.GeneratePreview
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// classId 0: PastPcrDialogContent; any other classId: GeneratePreview
class PastPcrDialogLambda13 private constructor(
    val arg0: String,
    val arg1: List<String>,
    val arg2: Boolean,
    val arg3: Any?,
    val arg4: Function1<String, Unit>,
    val arg5: Function0<Unit>,
    val arg6: Function1<Any?, Unit>,
    val arg7: Any?,
    val arg8: Any?,
    val arg9: Int,
    val classId: Byte
) : Function2<Any?, Any?, Any?> {

    /**
     * Always sets classId 0; text2 lands in arg3 and the two extra actions in arg7 and arg8.
     */
    constructor(
        text: String,
        list: List<String>,
        flag: Boolean,
        text2: String,
        callback: Function1<String, Unit>,
        action: Function0<Unit>,
        callback2: Function1<Any?, Unit>,
        action2: Function0<Unit>,
        action3: Function0<Unit>,
        changed: Int
    ) : this(text, list, flag, text2, callback, action, callback2, action2, action3, changed, 0)

    // The last Int is not stored.
    constructor(
        report: IchartReport,
        flag: Boolean,
        callback: Function1<String, Unit>,
        action: Function0<Unit>,
        modifier: Modifier,
        format: IchartFormat,
        list: List<String>,
        value: Int,
        text: String,
        callback2: Function1<Any?, Unit>,
        changed: Int,
        classId: Byte
    ) : this(text, list, flag, report, callback, action, callback2, modifier, format, value, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                // The stored mask gets bit 0 set, so 0 becomes 1.
                val updateChangedFlags = Updater.updateChangedFlags(arg9 or 1)
                PastPcrDialogContent(
                    arg0, arg1, arg2, arg3 as String, arg4, arg5, arg6, arg7 as Function0<Unit>, arg8 as Function0<Unit>, p1 as GapComposer, updateChangedFlags)
            }
            else -> {
                // This path keeps no mask, so a fixed 1 is passed, while arg9 carries the Int
                // value given to GeneratePreview.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                GeneratePreview(
                    arg3 as IchartReport, arg2, arg4, arg5, arg7 as Modifier, arg8 as IchartFormat, arg1, arg9, arg0, arg6, p1 as GapComposer, updateChangedFlags)
            }
        }
        return Unit
    }
}
