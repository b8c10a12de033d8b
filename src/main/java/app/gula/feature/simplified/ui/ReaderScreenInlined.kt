/*
 * Picks the drop target for a drag event during a descendant traversal. For each candidate, it
 * checks two things: that the owner's drag-and-drop manager lists it among interestedTargets, and
 * that the event's root position falls inside it. The first candidate passing both checks is
 * written to match and ends the traversal.
 */
package app.gula.feature.simplified.ui

import androidx.compose.ui.draganddrop.AndroidDragAndDropManager
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.node.HitTestResultKt
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.core.os.BundleKt.contains_Uv8p0NA
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.CreationExtras

import app.gula.AppContainer

import kotlin.jvm.internal.Ref

// Stops at the first descendant that the owner's drag-and-drop manager is
// interested in and that contains the event position, storing it in [match].
internal fun DragAndDropNode.dragTargetTraversal(
    candidate: TraversableNode,
    event: DragAndDropEvent,
    match: Ref.ObjectRef<TraversableNode?>,
): TraversableNode.Companion.TraverseDescendantsAction {
    // This cast throws if a candidate is not a DragAndDropNode.
    val dragAndDropModifierNode = candidate as DragAndDropNode
    // This assumes the node's owner is an AndroidComposeView whose manager is an
    // AndroidDragAndDropManager. Any other owner makes the cast throw.
    val dragAndDrop = (HitTestResultKt.requireOwner(this) as AndroidComposeView)
        .dragAndDropManager as AndroidDragAndDropManager

    // Both checks must pass. Because the traversal stops at the first hit, an earlier overlapping
    // target wins over a later one.
    return if (dragAndDrop.interestedTargets.contains(dragAndDropModifierNode) &&
        contains_Uv8p0NA(dragAndDropModifierNode, WindowCompat.getPositionInRoot(event))
    ) {
        match.element = candidate
        TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
    } else {
        // On a miss, match is left untouched and the search moves to the next descendant.
        TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
    }
}
