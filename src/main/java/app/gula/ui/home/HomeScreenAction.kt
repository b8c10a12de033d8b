/*
 * Runs one of several two-argument actions picked by a byte tag, so a single function-reference
 * class can stand for many callbacks. Each branch casts the inherited receiver and both arguments
 * to the types its action needs, then calls into that receiver. The cases are focus changes on a
 * focusable node, Room transactions, reader and category view-model updates, workspace saves, and
 * a JSON element check. Most branches return Unit, while the transaction and JSON branches return
 * their own value.
 */
package app.gula.ui.home

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.node.observeReads
import androidx.lifecycle.viewModelScope
import androidx.room.RoomDatabase

import app.gula.data.db.DraftStatus
import app.gula.engine.assessment.TranscriptCheckResult
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.library.PageLabels
import app.gula.engine.library.PageLookup
import app.gula.engine.library.PageNumberMode
import app.gula.engine.library.PageSlot
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.simplified.ReviewAction
import app.gula.feature.scenarios.ui.CategoriesViewModel
import app.gula.feature.scenarios.ui.EditorViewModel
import app.gula.feature.scenarios.ui.RefTarget
import app.gula.feature.simplified.ui.FindingState
import app.gula.feature.simplified.ui.ReviewViewModel
import app.gula.ui.assessment.AssessmentChatViewModel
import app.gula.ui.assessment.AssessmentReportViewModel
import app.gula.ui.workspace.WorkspaceViewModel

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonElementMarker

/**
 * The first six parameters go to FunctionReferenceImpl unchanged, and classId is kept so that
 * invoke can choose the branch. If a receiver or argument has a different type from what its tag
 * expects, the cast fails with a ClassCastException.
 */
class HomeScreenAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {
    /**
     * The result is whatever the chosen branch yields: Unit, the transaction's result, or the
     * Boolean from the JSON check.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val result: Any? = when (classId) {
            // Branch 0 (HomeViewModel.setStatus) moved to HomeViewModel.kt.
            1.toByte() -> { val p0 = p1 as FocusStateImpl; val p1 = p2 as FocusStateImpl
                val receiver = this@HomeScreenAction.receiver as FocusableNode
                // Focus changed: notify, pin or release the item, and emit the focus interactions.
                if (receiver.isAttached) {
                    val focused = p1.isFocused
                    // Work is done only on a real change, because p0 holds the old state and p1
                    // the new one. For example, focused before and focused after does nothing.
                    if (focused != p0.isFocused) {
                        receiver.onFocusChange?.invoke(focused)
                        if (focused) {
                            // UNDISPATCHED makes bringIntoView start at once on the current
                            // thread, before the pinning below, instead of waiting for a dispatch.
                            receiver.coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                                receiver.bringIntoView()
                            }
                            var pinnable: LazyLayoutPinnableItem? = null
                            // The pinnable container is fetched inside observeReads, so the
                            // snapshot state it reads is observed by the node.
                            receiver.observeReads { pinnable = receiver.retrievePinnableContainer() }
                            val pinned = pinnable
                            pinned?.pin()
                            // The handle is stored so that the unfocus path can release the same
                            // item and clear it.
                            receiver.pinnedHandle = pinned
                            val layoutCoordinates = receiver.globalLayoutCoordinates
                            // Focused bounds are reported only when the coordinates exist and
                            // their tail node is still attached.
                            if (layoutCoordinates != null && layoutCoordinates.tail.isAttached) {
                                receiver.focusedBoundsObserver?.onFocusBoundsChanged(layoutCoordinates)
                            }
                        } else {
                            receiver.pinnedHandle?.release()
                            receiver.pinnedHandle = null
                            receiver.focusedBoundsObserver?.onFocusBoundsChanged(null)
                        }
                        receiver.invalidateSemantics()
                        val interactionSource = receiver.interactionSource
                        if (interactionSource != null) {
                            val focusedInteraction = receiver.focusedInteraction
                            if (focused) {
                                // Any earlier Focus is closed with a matching Unfocus first, so
                                // focusedInteraction holds at most one open Focus.
                                if (focusedInteraction != null) {
                                    receiver.emitWithFallback(interactionSource, FocusInteraction.Unfocus(focusedInteraction))
                                    receiver.focusedInteraction = null
                                }
                                val focus = FocusInteraction.Focus()
                                receiver.emitWithFallback(interactionSource, focus)
                                receiver.focusedInteraction = focus
                            } else if (focusedInteraction != null) {
                                receiver.emitWithFallback(interactionSource, FocusInteraction.Unfocus(focusedInteraction))
                                receiver.focusedInteraction = null
                            }
                        }
                    }
                }
                Unit
            }
            // Tags 2 and 3 do the same work. They run the block p0 in a Room transaction on the
            // receiver database and resume p1 with the block's result.
            2.toByte() -> { val p0 = p1 as (Any?) -> Any?; val p1 = p2 as Continuation<Any?>
                TaskExecutor.compatTransactionCoroutineExecute(this@HomeScreenAction.receiver as RoomDatabase, p1, p0)
            }
            3.toByte() -> { val p0 = p1 as (Any?) -> Any?; val p1 = p2 as Continuation<Any?>
                TaskExecutor.compatTransactionCoroutineExecute(this@HomeScreenAction.receiver as RoomDatabase, p1, p0)
            }
            // Branch 4 (ReaderViewModel.goTo) moved to ReaderViewModel.kt.
            5.toByte() -> { val p0 = p1 as Int?; val p1 = p2 as String
                // The name is fully qualified because another ReaderViewModel, in the simplified
                // package, is used under tag 10.
                val receiver = this@HomeScreenAction.receiver as app.gula.feature.library.ui.ReaderViewModel
                receiver.annotate(p0, false, p1)
                Unit
            }
            6.toByte() -> { val p0 = p1 as Collection<*>; val p1 = p2 as Boolean
                val receiver = this@HomeScreenAction.receiver as CategoriesViewModel
                // If setEnabled throws, the failure is sent to receiver.fail rather than escaping
                // the scope.
                receiver.viewModelScope.launchGuarded({ receiver.fail(it) }) {
                    receiver.setEnabled(p0, p1)
                }
                Unit
            }
            7.toByte() -> { val p0 = p1 as String; val p1 = p2 as CategoryGroup
                val receiver = this@HomeScreenAction.receiver as CategoriesViewModel
                receiver.viewModelScope.launchGuarded({ receiver.fail(it) }) {
                    receiver.setGroup(p0, p1)
                }
                Unit
            }
            // Branches 8 and 9 (attach a picked passage or skills step in the scenario editor) moved to
            // app/gula/feature/scenarios/ui/EditorScreen.kt, onAddReference and onSetSkill.
            10.toByte() -> { val p0 = p1 as Number; val p1 = p2 as Boolean
                val receiver = this@HomeScreenAction.receiver as app.gula.feature.simplified.ui.ReaderViewModel
                // A fractional position is cut short by toInt. For example, 3.7 with true stores
                // the pair (3, true).
                receiver.visible.value = p0.toInt() to p1
                Unit
            }
            // Body 11 (a finding marked fine or wrong) moved to app/gula/feature/simplified/ui/ReviewViewModel.kt, decide.
            // Body 12 (use a dictation alternative) moved to app/gula/ui/assessment/AssessmentChatViewModel.kt, useAlternative.
            // Bodies 13 and 14 (grant, deny a component from the report) moved to app/gula/ui/assessment/SkillsManual.kt, AssessmentReportScreen.
            15.toByte() -> { val p0 = p1 as String; val p1 = p2 as String
                val receiver = this@HomeScreenAction.receiver as WorkspaceViewModel
                receiver.viewModelScope.launch { receiver.repo.setDecision(p0, p1) }
                Unit
            }
            16.toByte() -> { val p0 = p1 as String; val p1 = p2 as String
                val receiver = this@HomeScreenAction.receiver as WorkspaceViewModel
                // The in-memory value is set at once, and only the repository write is deferred to
                // a coroutine.
                receiver.entries[p0] = p1
                // Any save for this key that is still running is cancelled first, so only the
                // latest value is written. For example, typing "a" then "ab" quickly cancels the
                // "a" save if it has not finished.
                receiver.entrySaves.remove(p0)?.cancel()
                receiver.entrySaves[p0] = receiver.viewModelScope.launch {
                    receiver.repo.setEntry(p0, p1)
                }
                Unit
            }
            else -> { val p0 = p1 as SerialDescriptor; val p1 = (p2 as Number).toInt()
                val receiver = this@HomeScreenAction.receiver as JsonElementMarker
                // This is true only when the element is required and its descriptor is nullable.
                // The result is stored on the marker and also returned as the branch's Boolean.
                val unmarkedNull = !p0.isElementOptional(p1) && p0.getElementDescriptor(p1).isNullable
                receiver.isUnmarkedNull = unmarkedNull
                unmarkedNull
            }
        }
        // Because result is typed Any?, a caller that needs a specific type must cast it.
        return result
    }
}
