/*
 * Serves many unrelated flow consumers with a single FlowCollector: classId decides how owner is
 * cast and where each emitted value goes. The destinations are stylus handwriting, cursor-anchor
 * updates, an autofill flag, an interaction counter, an animation scale factor, a data store
 * reload, saved chat input, a channel, or a one-value capture. Each branch casts owner, and often
 * value, unchecked, so a classId paired with the wrong owner fails on the first emit.
 */
package app.gula.ui.workspace

import android.os.Build
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.platform.MotionDurationScaleImpl
import androidx.compose.ui.platform.WeakCache
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import app.gula.data.db.Draft
import app.gula.ui.assessment.AssessmentChatViewModel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

// Several collectors share this class; classId selects which one runs.
class WorkspaceViewModelCollector(
    val owner: Any,
    private val classId: Byte
) : FlowCollector<Any?> {

    suspend override fun emit(value: Any?) {
        when (classId.toInt()) {
            // 0 (the workspace's draft collector) is in WorkspaceViewModelLambda.
            1 -> {
                val cache = owner as WeakCache
                // startStylusHandwriting with a View needs API 34; on older devices the emission
                // is ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    cache.getImm().startStylusHandwriting(cache.values as View)
                    return
                }
                return
            }
            2 -> {
                (owner as WeakCache).startStylusHandwriting()
                return
            }
            3 -> {
                val cursorAnchorInfo = value as CursorAnchorInfo
                val composeImm = (owner as CursorAnchorInfoController).composeImm
                // Forwards each new anchor to the input method for the view held in
                // composeImm.values.
                composeImm.requireImm().updateCursorAnchorInfo(composeImm.values as View, cursorAnchorInfo)
                return
            }
            4 -> {
                (owner as TextFieldDecoratorModifierNode).autofillHighlightOn = false
                return
            }
            5 -> {
                val interaction = value as Interaction
                val mutableState = this.owner as ParcelableSnapshotMutableIntState
                // Press and Focus add one, while Release, Unfocus and Cancel subtract one, so a
                // nonzero count means some press or focus is still open. For example, Press,
                // Focus, Release leaves 1.
                if (interaction is PressInteraction.Press) {
                    mutableState.intValue = mutableState.intValue + 1
                    return
                } else if (interaction is FocusInteraction.Focus) {

                    mutableState.intValue = mutableState.intValue + 1
                    return
                } else if (interaction is PressInteraction.Release) {

                    mutableState.intValue = mutableState.intValue - 1
                    return
                } else if (interaction is FocusInteraction.Unfocus) {

                    mutableState.intValue = mutableState.intValue - 1
                    return
                } else {
                    // Interactions other than the five handled here leave the count unchanged.
                    if (interaction !is PressInteraction.Cancel) {
                        return
                    }
                    mutableState.intValue = mutableState.intValue - 1
                    return
                }
            }
            6 -> {
                // Any Number type is accepted, so a Double 0.5 is stored as 0.5f.
                val floatValue = (value as Number).toFloat()

                (this.owner as MotionDurationScaleImpl)._scaleFactor = floatValue
                return
            }
            7 -> {
                val dataStore = this.owner as DataStoreImpl<*>
                // Reload from disk unless the store has already reached its final state.
                if (dataStore.inMemoryCache.currentState !is Final<*>) {
                    dataStore.readDataAndUpdateCache(true)
                }
                return
            }
            8 -> {
                val it2 = value as String

                (owner as AssessmentChatViewModel).saved.set("input", it2)
                return
            }
            9 -> {
                // Null values travel through the channel as the NULL marker.
                (owner as ProducerCoroutine<Any?>).send(value ?: NULL)
                return
            }
            else -> {
                (this.owner as Ref.ObjectRef<Any?>).element = value
                throw AbortFlowException(this)
            }
        }
    }
}
