/*
 * Serves as a one-argument callback in two unrelated roles chosen by classId, with six untyped
 * slots whose meaning depends on that role. For classId 0 it starts a coroutine in the captured
 * scope with the received Uri, a Context and four states; otherwise it places already measured
 * children into a box using sizes held in IntRefs.
 */
package app.gula.ui.style

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.placeInBox
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import app.gula.ui.dictionary.DictionaryViewModelAdd1
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// classId 0: launches the dictionary add job for a picked Uri; any other classId: places the box children
class PastPcrDialogLambda4(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val classId: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (classId) {
            0.toByte() -> {
                // A null argument launches no job, and the call still returns Unit.
                val uri = p1 as Uri?
                if (uri != null) (this.arg0 as CoroutineScope).launch(block = DictionaryViewModelAdd1(this.arg1 as Context, uri, this.arg2 as MutableState<String>, this.arg3 as MutableState<String>, this.arg4 as MutableState<String>, this.arg5 as MutableState<Boolean>, null, 5))
            }
            else -> {
                val placeables = this.arg0 as Array<Placeable>
                val measurables = this.arg1 as List<*>
                val measureScope = this.arg2 as MeasureScope
                val widthRef = this.arg3 as Ref.IntRef
                val heightRef = this.arg4 as Ref.IntRef
                val policy = this.arg5 as BoxMeasurePolicy
                val placementScope = p1 as Placeable.PlacementScope
                // index pairs each placeable with the measurable at the same position, so
                // measurables must be at least as long as placeables; width and height are read
                // from the refs on every pass.
                var index = 0
                for (placeable in placeables) {
                    placeInBox(placementScope, placeable, measurables[index] as Measurable, measureScope.layoutDirection, widthRef.element, heightRef.element, policy.alignment)
                    index++
                }
            }
        }
        return Unit
    }
}
