/*
 * Suspend helpers that each read one value from the object passed in and return it or hand it on;
 * they share no state, so call order does not matter.
 */
package androidx.datastore.core

import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material3.TooltipStateImpl
import androidx.core.view.MenuHostHelper
import androidx.emoji2.text.EmojiProcessor
import app.gula.feature.simplified.SimplifiedContainer
import app.gula.feature.simplified.ui.ReviewActions
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs the block in the caller's coroutine and returns its result unchanged.
 */
suspend fun runCreateDraft(block: suspend () -> Any?): Any? = block()

suspend fun showContextMenuForSelection(manager: SelectionManager) {
    val contextTextAndSelection = manager.contextTextAndSelection
    // Without context text and selection there is nothing to show, so it returns early.
    if (contextTextAndSelection == null) {
        return
    }
    // Nothing happens when platformSelectionBehaviors is null.
    manager.platformSelectionBehaviors?.onShowContextMenuOrSelectionToolbar(
        contextTextAndSelection.component1(),
        contextTextAndSelection.component2(),
    )
}

suspend fun awaitTooltipTransition(impl: TooltipStateImpl) =
    suspendCancellableCoroutine { continuation ->
        val transition = impl.transition
        // The continuation is stored in impl.job only after the target state is set, and the call
        // stays suspended until that continuation is resumed or cancelled.
        transition.targetState = true
        impl.job = continuation
    }

suspend fun loadBookStructures(menuHostHelper: MenuHostHelper): List<Any?> {
    val reviewActions = menuHostHelper.mMenuProviders as ReviewActions
    val iterable = reviewActions.books()
    // Yields one structure per book, in the order books() returns them.
    return iterable.map { it.structure }
}

suspend fun currentEmoji(menuHostHelper: MenuHostHelper): Any? {
    val processor = menuHostHelper.mMenuProviders as EmojiProcessor
    return processor.current()
}

suspend fun databaseFromContainer(container: SimplifiedContainer): Any? {
    val featureStorage = container.storage
    return featureStorage.database()
}
