package app.gula.ui.workspace

import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Matrix

/** Kinds 0..11 toggle a section key in the expanded state; any other kind maps a matrix
 * to screen coordinates through the node's attached layout coordinates. */
private class UnderstoodPanelToggle(
    private val target: Any,
    private val kind: Byte,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Kinds 0..11 need a set state and a String. Other kinds need the node and a Matrix, and
        // do nothing when coordinates are absent or detached.
        if (kind in 0..11) toggle(target as MutableState<Set<String>>, value as String)
        else (target as LegacyAdaptingPlatformTextInputModifierNode)
            .layoutCoordinates
            ?.takeIf { it.isAttached }
            ?.transformToScreen(value as Matrix)
    }
}
