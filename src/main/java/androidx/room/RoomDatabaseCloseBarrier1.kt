/*
 * Bundles many small zero-argument actions behind one function object, picking one by a numeric id
 * and running it against the stored receiver. The actions cover closing a Room database, focus and
 * content-capture handling for Compose and Android views, and resetting or saving parts of
 * view-model UI state. Most view-model actions replace one field of an immutable state value
 * through a compare-and-set retry loop, so updates made at the same time are not lost. A few
 * actions hand longer work to the view model's scope or to its write and guarded methods. Each
 * action casts the receiver to the type it expects.
 */
package androidx.room

import android.os.Build
import android.os.SystemClock
import android.view.View

import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.isKind
import androidx.compose.ui.node.visitAncestors
import androidx.compose.ui.platform.WeakCache
import androidx.core.os.BuildCompat
import androidx.lifecycle.viewModelScope

import app.gula.MainActivityKtGulaRoot21111
import app.gula.data.DraftRepositoryCreateDraft2
import app.gula.engine.simplified.ReviewAction
import app.gula.feature.library.ui.ReaderUiState
import app.gula.feature.library.ui.ReaderViewModel
import app.gula.feature.library.ui.ReaderViewModelToggleBookmark3
import app.gula.feature.scenarios.ui.DetailUiState
import app.gula.feature.scenarios.ui.DetailViewModel
import app.gula.feature.scenarios.ui.DetailViewModel1
import app.gula.feature.scenarios.ui.EditorViewModel
import app.gula.feature.scenarios.ui.ExportLauncher
import app.gula.feature.scenarios.ui.FeedbackUiState
import app.gula.feature.scenarios.ui.FeedbackViewModel
import app.gula.feature.scenarios.ui.HistoryViewModel
import app.gula.feature.scenarios.ui.LibraryViewModel
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.feature.scenarios.ui.PracticeViewModel
import app.gula.feature.scenarios.ui.PracticeViewModel21
import app.gula.feature.simplified.ui.ReviewDialog
import app.gula.feature.simplified.ui.ReviewUiState
import app.gula.feature.simplified.ui.ReviewViewModel
import app.gula.feature.simplified.ui.ReviewViewModel1
import app.gula.ui.workspace.CompareUiKtExternalSyntheticLambda9

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A function reference whose behaviour is chosen by classId, not by the name or signature it
 * passes to FunctionReferenceImpl. The receiver must be an instance of the type the selected case
 * casts to, or invoke throws ClassCastException.
 */
class RoomDatabaseCloseBarrier1(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val classId: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    /**
     * Returns Unit for most ids. Id 1 returns the result of requestFocus, id 2 returns the
     * provider's data, and id 4 returns the WeakCache it builds or null.
     */
    override fun invoke(): Any? =
        when (classId.toInt()) {
            0 ->
                run {
                    val db = receiver as RoomDatabase
                    // The scope and the invalidation tracker are stopped before the pool and the
                    // helper are closed, so work they start does not reach connections that are
                    // already shut.
                    db.coroutineScope.cancel()
                    db.invalidationTracker.stop()
                    val cm = db.connectionManager
                    cm.connectionPool.close()
                    // The support open helper is optional, so only a database that has one closes
                    // it.
                    cm.supportOpenHelper?.close()
                    return Unit
                }
            1 -> (receiver as FocusableNode).focusTargetNode.requestFocus()
            2 -> (receiver as TextContextMenuDataProvider).data()
            3 -> {
                // Flushes pending focus invalidations by delivering each invalidated focus event
                // node exactly one event, then resets the manager for the next round.
                val manager = receiver as FocusInvalidationManager
                val invalidatedTargets = manager.focusTargetNodes
                val invalidatedEvents = manager.focusEventNodes
                val owner = manager.focusOwner
                val activeTarget = owner.activeFocusTargetNode
                if (activeTarget == null) {
                    // Without an active target every invalidated event node becomes inactive.
                    invalidatedEvents.forEach { invalidatedNode ->
                        invalidatedNode.onFocusEvent(FocusStateImpl.Inactive)
                    }
                } else if (activeTarget.isAttached) {
                    // The active target recomputes its own focus state only if it was itself
                    // invalidated, and this happens before its state is read below.
                    if (invalidatedTargets.contains(activeTarget)) {
                        activeTarget.invalidateFocus()
                    }
                    val focusState = activeTarget.focusState
                    // Send a focus event to all the nodes that are invalidated.
                    var focusNodeCount = 0
                    // Walks up from the active target, counting focus targets on the way. An event
                    // node at or below the first target, where the count is 1, gets the target's
                    // own state. One above a second target, where the count is 2, gets
                    // ActiveParent.
                    activeTarget.node.visitAncestors(Nodes.FocusEvent or Nodes.FocusTarget, includeSelf = true) {
                        if (it.isKind(Nodes.FocusTarget)) {
                            focusNodeCount++
                        }
                        if (it is FocusEventModifierNode && it in invalidatedEvents) {
                            it.onFocusEvent(
                                when (focusNodeCount <= 1) {
                                    true -> focusState
                                    false -> FocusStateImpl.ActiveParent
                                }
                            )
                            // Removing each handled node means the Inactive pass below reaches
                            // only nodes that are not on the active target's ancestor path.
                            invalidatedEvents -= it
                        }
                    }
                    invalidatedEvents.forEach { invalidatedNode ->
                        invalidatedNode.onFocusEvent(FocusStateImpl.Inactive)
                    }
                }
                // The owner gives up focus when no target is active or the root node ended up
                // Inactive.
                if (owner.activeFocusTargetNode == null ||
                    owner.rootFocusNode.focusState == FocusStateImpl.Inactive
                ) {
                    owner.clearOwnerFocus()
                }
                // Clearing both sets and the flag lets later invalidations schedule a new flush.
                // If the active target exists but is detached, no events are sent and the pending
                // nodes are dropped here.
                invalidatedTargets.clear()
                invalidatedEvents.clear()
                manager.isInvalidationScheduled = false
                return Unit
            }
            4 ->
                run {
                    val v = receiver as View
                    // The content-capture flag is only applied on API 30 and above.
                    if (Build.VERSION.SDK_INT >= 30) {
                        BuildCompat.Api30Impl.setImportantForContentCapture(v)
                    }
                    v.contentCaptureSession?.let { WeakCache(it, v, 28) }
                }
            // 5 (ReaderViewModel.dismissMessage) moved to ReaderViewModel.kt.
            6 ->
                run {
                    val vm = receiver as ReaderViewModel
                    val state = vm._state

                    val book = vm.book
                    if (book != null) {
                        // getOrNull returns null when current is outside slots, for example index
                        // 3 with two slots, and then nothing is bookmarked.
                        val cur = state.value.slots.getOrNull(state.value.current)
                        if (cur != null) {
                            // The new flag is read once, before the loop, so a retry keeps writing
                            // the same target value rather than flipping it again.
                            val shouldBookmark = !state.value.bookmarked
                            do {
                                val old = state.value as ReaderUiState
                                val updated: ReaderUiState = old.copy(bookmarked = shouldBookmark)
                            } while (!state.compareAndSet(old, updated))
                            val callback = CompareUiKtExternalSyntheticLambda9(vm, shouldBookmark, 5)
                            val task = ReaderViewModelToggleBookmark3(vm, book, cur, shouldBookmark, null)
                            // The persistence task and the callback built with shouldBookmark run
                            // in the view model's scope after the UI state has already been
                            // flipped.
                            vm.viewModelScope.launch(
                                block = MainActivityKtGulaRoot21111(task, callback, vm, null, 25)
                            )
                        }
                    }
                    return Unit
                }
            // 7 (ReaderViewModel.toggleText) moved to ReaderViewModel.kt.
            8 ->
                run { (receiver as EditorViewModel).closePickers() }
            // Ids 9 and 10 both clear the pending export, and ids 11 and 12 both clear its result.
            9 ->
                run { (receiver as ExportLauncher).pending = null }
            10 ->
                run { (receiver as ExportLauncher).pending = null }
            11 ->
                run { (receiver as ExportLauncher).result = null }
            12 ->
                run { (receiver as ExportLauncher).result = null }
            13 ->
                run {
                    val state = (receiver as FeedbackViewModel)._state
                    // The same compare-and-set loop pattern is used here: copy keeps every other
                    // field, and the loop only exits after a write that nobody raced.
                    while (true) {
                        val old = state.value as FeedbackUiState
                        val updated: FeedbackUiState = old.copy(done = false)
                        if (state.compareAndSet(old, updated)) return Unit
                    }
                }
            14 ->
                run { (receiver as HistoryViewModel).message.value = null }
            15 ->
                run { (receiver as LibraryViewModel).message.value = null }
            16 ->
                run {
                    val state = (receiver as PracticeViewModel)._state
                    while (true) {
                        val old = state.value as PracticeUiState
                        val updated: PracticeUiState = old.copy(confirmDelete = null)
                        if (state.compareAndSet(old, updated)) return Unit
                    }
                }
            20 ->
                run {
                    val state = (receiver as DetailViewModel)._state
                    while (true) {
                        val old = state.value as DetailUiState
                        val updated: DetailUiState = old.copy(motion = null)
                        if (state.compareAndSet(old, updated)) return Unit
                    }
                }
            21 ->
                run {
                    val vm = receiver as DetailViewModel
                    // The coroutine block runs through guarded rather than directly in a scope.
                    vm.guarded(DetailViewModel1(vm, null, 1))
                }
            22 ->
                run { (receiver as app.gula.feature.simplified.ui.LibraryViewModel).message.value = null }
            23 ->
                run {
                    val vm = receiver as app.gula.feature.simplified.ui.ReaderViewModel
                    val editing = (vm._state.value as app.gula.feature.simplified.ui.ReaderUiState).noteEditor
                    // Saving needs an open note editor and loaded content. The editor itself is
                    // not closed here, since id 24 clears it.
                    if (editing != null) {
                        val content = vm.content
                        if (content != null) {
                            val span = vm.current()
                            // Text that is empty or only whitespace, such as two spaces, is not
                            // written.
                            if (editing.text.isNotBlank()) {
                                vm.write(
                                    DraftRepositoryCreateDraft2(editing, vm, content, span, null)
                                )
                            }
                        }
                    }
                    return Unit
                }
            24 ->
                run {
                    val state = (receiver as app.gula.feature.simplified.ui.ReaderViewModel)._state
                    while (true) {
                        val old = (state.value as app.gula.feature.simplified.ui.ReaderUiState)
                        val updated: app.gula.feature.simplified.ui.ReaderUiState =
                            old.copy(noteEditor = null)
                        if (state.compareAndSet(old, updated)) return Unit
                    }
                }
            25 ->
                run {
                    val vm = receiver as app.gula.feature.simplified.ui.ReaderViewModel
                    val target =
                        (vm._state.value as app.gula.feature.simplified.ui.ReaderUiState).confirmDelete
                    // The deletion only runs when a confirmation target is set. The target stays
                    // in state afterwards, since id 26 is what clears it.
                    if (target != null) {
                        vm.write(PracticeViewModel21(vm, target, null, 10))
                    }
                    return@run
                }
            26 ->
                run {
                    val state = (receiver as app.gula.feature.simplified.ui.ReaderViewModel)._state
                    while (true) {
                        val old = (state.value as app.gula.feature.simplified.ui.ReaderUiState)
                        val updated: app.gula.feature.simplified.ui.ReaderUiState =
                            old.copy(confirmDelete = null)
                        if (state.compareAndSet(old, updated)) return Unit
                    }
                }
            27 ->
                run {
                    val state = (receiver as app.gula.feature.simplified.ui.ReaderViewModel)._state
                    while (true) {
                        val old = (state.value as app.gula.feature.simplified.ui.ReaderUiState)
                        // Both search fields are cleared in one copy, so no reader sees hits
                        // cleared while a pending jump remains.
                        val updated: app.gula.feature.simplified.ui.ReaderUiState =
                            old.copy(
                                searchHits = null,
                                searchPendingJump = null,
                            )
                        if (state.compareAndSet(old, updated)) return Unit
                    }
                }
            28 ->
                run {
                    val state = (receiver as app.gula.feature.simplified.ui.ReaderViewModel)._state
                    while (true) {
                        val old = (state.value as app.gula.feature.simplified.ui.ReaderUiState)
                        val updated: app.gula.feature.simplified.ui.ReaderUiState =
                            old.copy(entryPicker = null)
                        if (state.compareAndSet(old, updated)) return Unit
                    }
                }
            else ->
                run {
                    // The review dialog's confirm moved to app/gula/feature/simplified/ui/ReviewViewModel.kt (confirmDialog).
                    return Unit
                }
        }
}
