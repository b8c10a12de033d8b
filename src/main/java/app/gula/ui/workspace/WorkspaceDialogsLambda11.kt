/*
 * Holds a list and a MutableState and, depending on classId, either fills a lazy list with
 * revision cards or places content with motion frame-of-reference placement switched on. The
 * constructor used fixes classId: passing the state first gives 1, passing the list first gives 0.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.`Placeable$PlacementScope`
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import app.gula.engine.library.`ReferenceResolver$$ExternalSyntheticLambda0`
import kotlin.time.`InstantKt$$ExternalSyntheticLambda0`

class WorkspaceDialogsLambda11 : (Any?) -> Any? {
    val classId: Byte
    val state: MutableState<*>
    val list: ArrayList<*>

    constructor(state: MutableState<*>, list: ArrayList<*>) {
        classId = 1
        this.state = state
        this.list = list
    }

    constructor(list: ArrayList<*>, state: MutableState<*>) {
        classId = 0
        this.list = list
        this.state = state
    }

    override fun invoke(p0: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val content = p0 as LazyListIntervalContent
                val keySelector = `InstantKt$$ExternalSyntheticLambda0`(21.toByte())
                val size = this.list.size
                val key = `Latch$await$2$2`(keySelector, this.list, 28.toByte())
                val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(this.list, 5.toByte())
                val itemContent = WorkspaceDialogsHistorySheetItems(this.list, this.state, 0.toByte())
                // Items are registered with the list's size at this moment. The key, content type
                // and content all read the same list, and the content uses variant 0 of the item
                // class, so every element must be a Revision.
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
            }
            else -> {
                val scope = p0 as `Placeable$PlacementScope`
                val place = `ReferenceResolver$$ExternalSyntheticLambda0`(this.list, 1.toByte())
                // Place the content with frame-of-reference placement switched on for motion
                scope.motionFrameOfReferencePlacement = true
                place.invoke(scope)
                // The flag is reset right after placing, so later placements in this scope run
                // with it off.
                scope.motionFrameOfReferencePlacement = false
                this.state.value
            }
        }
        return Unit
    }
}
