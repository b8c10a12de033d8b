/*
 * Starts a drag on a draggable node, handing it the calling coroutine scope.
 */
package app.gula.feature.library.data

import androidx.compose.foundation.gestures.DraggableNode
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.startDrag(node: DraggableNode, offset: Offset) {
    node.onDragStarted(this, offset)
}
