/*
 * Runs one of many small, argument-free actions, chosen by classId, for the crash report screen,
 * Compose foundation and runtime internals, and the library, scenario editor and assessment chat
 * screens. Each constructor only stores a branch number and up to three captured values. invoke
 * casts those values back to the types its branch expects and performs the action. Most branches
 * return Unit, but branch 2 returns an item provider, branch 3 a rectangle or null, branch 4 true,
 * and branch 7 a stack trace. Stored values and branch number must match, or invoke fails with a
 * ClassCastException.
 */
package app.gula.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.collection.MutableScatterMap
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$5$1`
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.VerticalRuler
import androidx.compose.ui.node.LookaheadCapablePlaceable
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.spatial.RectList
import androidx.compose.ui.unit.IntSize
import androidx.core.os.roundToIntRect
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewModelScope
import app.gula.MainActivityKtGulaRoot111
import app.gula.MainActivityKtStorageGate11
import app.gula.getPoolingContainerListenerHolder
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.Reading
import app.gula.engine.contracts.Opqrst
import app.gula.engine.contracts.PatientDetails
import app.gula.engine.contracts.SampleHistory
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.SearchHit
import app.gula.engine.ichart.IchartComposer
import app.gula.engine.ichart.IchartSection
import app.gula.engine.model.Assertion
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.review.ReviewedFact
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.ChangeForm
import app.gula.engine.scenarios.CollectionScope
import app.gula.engine.scenarios.DifficultyFilter
import app.gula.engine.scenarios.FindingForm
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.scenarios.ScenarioQuery
import app.gula.feature.library.data.SimplifiedOffer
import app.gula.feature.library.ui.BookCard
import app.gula.feature.library.ui.PageLink
import app.gula.feature.library.ui.ReaderActions
import app.gula.feature.library.ui.SearchActions
import app.gula.feature.scenarios.ui.BookPicker
import app.gula.feature.scenarios.ui.CategoriesActions
import app.gula.feature.scenarios.ui.`ChangeEditor$change`
import app.gula.feature.scenarios.ui.EditorActions
import app.gula.feature.scenarios.ui.EditorScreenKtExternalSyntheticLambda178
import app.gula.feature.scenarios.ui.HistoryActions
import app.gula.feature.scenarios.ui.HistoryFilter
import app.gula.feature.scenarios.ui.HistoryRow
import app.gula.feature.scenarios.ui.LibraryActions
import app.gula.feature.scenarios.ui.ProctorLayout
import app.gula.ui.assessment.AssessmentChatViewModel
import app.gula.ui.assessment.AssessmentChatViewModelSend1
import app.gula.ui.assessment.OnDeviceSpeech
import app.gula.ui.assessment.SpeechState
import app.gula.ui.home.HomeScreenKtExternalSyntheticLambda16
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Zero-argument callbacks of several screens sharing one class; [classId] selects the
 * callback and [first], [second] and [third] hold its captured values.
 */
class CrashReportScreenKtExternalSyntheticLambda1 : Function0<Any?> {
    /**
     * Picks the branch in invoke; any value without its own case, such as 12, 13, 17, 21 to 24, a
     * negative value or anything above 28, runs the final else branch.
     */
    @JvmField val classId: Byte
    /**
     * What first, second and third hold depends wholly on classId; invoke casts them on every call
     * and never checks them beforehand.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(composer: GapComposer, list: ChangeList, reader: SlotReader, reference: MovableContentStateReference) {
        // Always builds the branch 6 action, which reads the composer, change list and reader from
        // first, second and third; the reference argument is not stored in any field.
        this.classId = 6
        this.first = composer
        this.second = list
        this.third = reader
    }

    // Takes the last two captures in swapped order; the flag only tells this overload apart.
    constructor(classId: Byte, first: Any?, third: Any?, second: Any?, marker: Boolean) {
        this.classId = classId
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * General form with the captures in field order and the branch number last.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Each branch reads only its own three captures, so one instance always performs the same
        // action, however many times it is invoked.
        when (classId.toInt()) {
            0 -> {
                val context = first as Context
                val report = second as String
                val mutableState = third as MutableState<Boolean>
                // If no clipboard service is returned, the copy is skipped, but the copied flag is
                // still set to true below.
                context.getSystemService(ClipboardManager::class.java)
                    ?.setPrimaryClip(ClipData.newPlainText("Gula crash report", report))
                mutableState.value = true
                return Unit
            }
            1 -> {
                val contentInViewNode = first as ContentInViewNode
                val animationState = second as UpdatableAnimationState
                val bringIntoViewSpec = third as BringIntoViewSpec
                val bringIntoViewRequests = contentInViewNode.bringIntoViewRequests
                // Resume every pending request whose bounds are already fully visible.
                while (true) {
                    val beyondBoundsItems = bringIntoViewRequests.beyondBoundsItems
                    if (beyondBoundsItems.size == 0) {
                        break
                    }
                    val currentBounds = (beyondBoundsItems.last() as ContentInViewNode.Request).currentBounds()
                    val visible = currentBounds == null || contentInViewNode.isMaxVisible(currentBounds)
                    if (!visible) {
                        break
                    }
                    val items = bringIntoViewRequests.beyondBoundsItems
                    (items.removeAt(items.size - 1) as ContentInViewNode.Request).continuation
                        .resumeWith(Result.success(Unit))
                }
                // Focus tracking is switched off once the focused rectangle is fully visible, and
                // stays on when that rectangle is null.
                if (contentInViewNode.trackingFocusedChild) {
                    val focusedRect = contentInViewNode.getFocusedRect()
                    if (focusedRect != null && contentInViewNode.isMaxVisible(focusedRect)) {
                        contentInViewNode.trackingFocusedChild = false
                    }
                }
                // The remaining delta, computed with IntSize.Zero as the size argument, is written
                // into the animation state's value.
                animationState.value = contentInViewNode.calculateScrollDelta(bringIntoViewSpec, IntSize.Zero)
                return Unit
            }
            2 -> {
                val derivedState = first as DerivedSnapshotState<*>
                val lazyListState = second as LazyListState
                val itemScope = third as LazyItemScopeImpl
                // Reads the derived interval content, then pairs it with the list state's nearest
                // range to build the key to index map the provider uses.
                val intervalContent = derivedState.value as LazyListIntervalContent
                val keyIndexMap = RectList(
                    lazyListState.scrollPosition.nearestRangeState.value as IntRange,
                    intervalContent
                )
                return LazyListItemProviderImpl(lazyListState, intervalContent, itemScope, keyIndexMap)
            }
            3 -> {
                val bringIntoViewResponderNode = first as BringIntoViewResponderNode
                // A null local rectangle means there is nothing to reveal, and null is returned
                // without touching the responder.
                val localRect = BringIntoViewResponderNode.`bringIntoView$localRect`(
                    bringIntoViewResponderNode,
                    second as NodeCoordinator,
                    third as () -> Rect?
                )
                if (localRect != null) {
                    val responder = bringIntoViewResponderNode.responder
                    // A size of -1 x -1 means the viewport has not been measured yet.
                    if (responder.viewportSize == IntSize(-1, -1)) {
                        throwIllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // The rectangle is shifted by the negative of the responder's relocation
                    // offset within the viewport, or within a zero size when none is known.
                    return localRect.translate(
                        -responder.relocationOffset(localRect, responder.getViewportSizeOrZero(), Offset.Zero)
                    )
                }
                return null
            }
            4 -> {
                val sheetState = first as SheetState
                val coroutineScope = second as CoroutineScope
                val sheetState2 = third as SheetState
                // The sheet only opens if its confirmValueChange accepts Expanded; the branch
                // returns true whether or not it opens.
                if (sheetState.anchoredDraggableState.confirmValueChange.invoke(SheetValue.Expanded)) {
                    coroutineScope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(sheetState2, null, 6))
                }
                return true
            }
            5 -> {
                val tooltipStateImpl = first as TooltipStateImpl
                val coroutineScope = second as CoroutineScope
                val mutableState = third as MutableState<Boolean>
                // When the tooltip is not visible, nothing is launched and the flag keeps its
                // value.
                if (tooltipStateImpl.isVisible) {
                    coroutineScope.launch(block = MainActivityKtGulaRoot111(tooltipStateImpl, null, 2))
                    mutableState.value = false
                }
                return Unit
            }
            6 -> {
                // Runs the movable content against the given reader and change list, then restores the composer.
                val gapComposer = first as GapComposer
                val changeList = second as ChangeList
                val slotReader = third as SlotReader
                // Each of the three nested try blocks puts back exactly the state it swapped out,
                // so the change list, the reader, the node count overrides, the provider updates
                // and implicitRootStart are all restored even if the movable content throws. The
                // content runs with overrides and provider updates set to null and
                // implicitRootStart set to false.
                val composerChangeListWriter = gapComposer.changeListWriter
                val previousChangeList = composerChangeListWriter.changeList
                try {
                    composerChangeListWriter.changeList = changeList
                    val previousReader = gapComposer.reader
                    val nodeCountOverrides = gapComposer.nodeCountOverrides
                    val providerUpdates = gapComposer.providerUpdates
                    gapComposer.nodeCountOverrides = null
                    gapComposer.providerUpdates = null
                    try {
                        gapComposer.reader = slotReader
                        val implicitRootStart = composerChangeListWriter.implicitRootStart
                        try {
                            composerChangeListWriter.implicitRootStart = false
                            gapComposer.invokeMovableContentLambda(null, null)
                        } finally {
                            composerChangeListWriter.implicitRootStart = implicitRootStart
                        }
                    } finally {
                        gapComposer.reader = previousReader
                        gapComposer.nodeCountOverrides = nodeCountOverrides
                        gapComposer.providerUpdates = providerUpdates
                    }
                } finally {
                    composerChangeListWriter.changeList = previousChangeList
                }
                return Unit
            }
            7 -> {
                val gapAnchor = first as GapAnchor?
                val slotWriter = second as SlotWriter
                val operationErrorContext = third as OperationErrorContext
                // With an anchor, the writer advances by the gap between the anchor's index and
                // its current group; for example, an anchor at index 12 with current group 9 means
                // advanceBy(3). With no anchor, it stays where it is.
                if (gapAnchor != null) {
                    slotWriter.advanceBy(slotWriter.anchorIndex(gapAnchor) - slotWriter.currentGroup)
                }
                val buildTrace = WindowCompat.buildTrace(slotWriter, null, slotWriter.currentGroup, null)
                // The group offset comes from the last frame of the writer trace, and it is null
                // when that trace is empty.
                val groupOffset = (buildTrace.lastOrNull() as ComposeStackTraceFrame?)?.groupOffset
                var buildStackTrace = operationErrorContext.buildStackTrace(groupOffset)
                // The first frame of the operation trace is rebuilt with its group key, a null
                // second field and the writer's offset; for example, [A, B, C] becomes [A', B, C].
                // Nothing changes when there is no offset or that trace is empty.
                if (groupOffset != null && buildStackTrace.isNotEmpty()) {
                    val composeStackTraceFrame = buildStackTrace.first() as ComposeStackTraceFrame
                    val rest = buildStackTrace.drop(1)
                    buildStackTrace = listOf(ComposeStackTraceFrame(composeStackTraceFrame.groupKey, null, groupOffset)) + rest
                }
                // Frames from the writer come first, followed by those from the operation context.
                return ComposeStackTrace(buildTrace + buildStackTrace, operationErrorContext.sourceInformationEnabled)
            }
            8 -> {
                val awaiter = first as AwaiterQueue.Awaiter
                val searchActions = second as SearchActions
                val intRef = third as Ref.IntRef
                // The awaiter is cancelled first, and the counter is adjusted after it.
                awaiter.cancel()
                val atomicInt = searchActions.onMode as AtomicInt
                val element = intRef.element
                var current: Int
                // Bits 27 to 30 are compared with element. For example, with current 0x18000005,
                // shifting right by 27 and masking with 0xf gives 3; if element is 3, then
                // 0x18000004 is stored. Otherwise the value is written back unchanged, and a
                // failed compareAndSet rereads the value and retries.
                do {
                    current = atomicInt.get()
                } while (!atomicInt.compareAndSet(current, if ((current ushr 27 and 0xf) == element) current - 1 else current))
                return Unit
            }
            9 -> {
                val function2 = first as Function2<Any?, Any?, Any?>
                val objectRef = second as Ref.ObjectRef<*>
                val verticalRuler = third as VerticalRuler
                val lookaheadCapablePlaceable = objectRef.element as LookaheadCapablePlaceable
                var rulerScopes = lookaheadCapablePlaceable._rulerScopes
                // The map of ruler scopes and each ruler's scope are created on first use and
                // reused on later calls for the same ruler.
                if (rulerScopes == null) {
                    rulerScopes = MutableScatterMap()
                    lookaheadCapablePlaceable._rulerScopes = rulerScopes
                }
                var rulerScope = rulerScopes[verticalRuler]
                if (rulerScope == null) {
                    rulerScope = LookaheadCapablePlaceable.ResettableRulerScope(lookaheadCapablePlaceable)
                    rulerScopes[verticalRuler] = rulerScope
                }
                // Cleared before each run, so the flag only reflects coordinate access during this
                // call.
                rulerScope.coordinatesAccessed = false
                function2.invoke(rulerScope, verticalRuler)
                return Unit
            }
            10 -> {
                val function1 = first as Function1<Any?, Any?>
                val nodeCoordinator = second as NodeCoordinator
                val booleanRef = third as Ref.BooleanRef
                // The scope is a single shared object; function1 fills in its shape, clip, size
                // and other fields before they are compared with this coordinator's cached values.
                val layerScope = NodeCoordinator.graphicsLayerScope
                function1.invoke(layerScope)
                val sameShape = nodeCoordinator.lastShape == layerScope.shape
                val clipChanged = nodeCoordinator.lastClip != layerScope.clip
                val outline = layerScope.shape.createOutline(layerScope.size, layerScope.layoutDirection, layerScope.graphicsDensity)
                layerScope.outline = outline
                // booleanRef reports whether the new outline bounds differ from the cached ones; a
                // null outline is compared as null against the cache.
                val sameBounds = nodeCoordinator.graphicsOutlineBoundsCache == outline?.bounds
                booleanRef.element = !sameBounds
                // Cached shape, clip and bounds are refreshed only when at least one of them
                // changed.
                if (!sameShape || clipChanged || !sameBounds) {
                    nodeCoordinator.lastShape = layerScope.shape
                    nodeCoordinator.lastClip = layerScope.clip
                    var outlineBounds = Rect.Zero
                    // The cache keeps the exact outline bounds, or Rect.Zero when there is no
                    // outline.
                    nodeCoordinator.graphicsOutlineBoundsCache = layerScope.outline?.bounds ?: outlineBounds
                    val bounds = layerScope.outline?.bounds
                    if (bounds != null) {
                        val rounded = roundToIntRect(bounds)
                        outlineBounds = Rect(
                            rounded.left.toFloat(),
                            rounded.top.toFloat(),
                            rounded.right.toFloat(),
                            rounded.bottom.toFloat()
                        )
                    }
                    // Unlike the cache, lastOutlineBounds holds the new outline bounds with each
                    // edge turned into a whole number, or Rect.Zero when there is no outline.
                    nodeCoordinator.lastOutlineBounds = outlineBounds
                    // Semantics are invalidated only after an earlier run of the layer block, and
                    // only when the clip changed, or clipping is on and the shape changed.
                    if (nodeCoordinator.wasLayerBlockInvoked && (clipChanged || nodeCoordinator.lastClip && !sameShape)) {
                        nodeCoordinator.layoutNode.invalidateSemantics()
                    }
                }
                // Set only after the checks above, so the first run never invalidates semantics.
                nodeCoordinator.wasLayerBlockInvoked = true
                return Unit
            }
            11 -> {
                val view: View = first as AbstractComposeView
                val attachListener = second as View.OnAttachStateChangeListener
                val poolingListener = third as `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
                // Removes both listeners the view was given, the attach listener from the view and
                // the pooling listener from its holder's list.
                view.removeOnAttachStateChangeListener(attachListener)
                getPoolingContainerListenerHolder(view).listeners.remove(poolingListener)
                return Unit
            }
            // Branch 13 (the patient details from the scenario form) moved to app/gula/engine/scenarios/ScenarioForm.kt, patientDetails.
            14 -> {
                val reading = first as Reading
                val bookCard = second as BookCard
                val pageLink = third as PageLink
                (reading.text as Function2<Any?, Any?, Any?>).invoke(bookCard.documentKey, pageLink.pageKey)
                return Unit
            }
            15 -> {
                val reading = first as Reading
                val documentKey = second as String
                val pageLink = third as PageLink
                (reading.text as Function2<Any?, Any?, Any?>).invoke(documentKey, pageLink.pageKey)
                return Unit
            }
            16 -> {
                val simplifiedOffer = first as SimplifiedOffer
                val readerActions = second as ReaderActions
                val choicesState = third as MutableState<SimplifiedOffer.Choices?>
                // A section is opened at once through onSimplified, while a set of choices is
                // stored in the state, and nothing else is called for it.
                when (simplifiedOffer) {
                    is SimplifiedOffer.Section -> readerActions.onSimplified.invoke(simplifiedOffer.simplifiedId)
                    is SimplifiedOffer.Choices -> choicesState.value = simplifiedOffer
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            // Branch 17 (the categories screen's Add) moved to app/gula/feature/scenarios/ui/PracticeScreens.kt, CategoriesScreen.
            18 -> {
                val function1 = first as Function1<Any?, Any?>
                val value = second as String
                val mutableState = third as MutableState<Boolean>
                // The value is handed on first, and then the flag is set to false.
                function1.invoke(value)
                mutableState.value = false
                return Unit
            }
            19 -> {
                val editorActions = first as EditorActions
                val bookPicker = second as BookPicker
                val searchHit = third as SearchHit
                // Adds the search hit's reference to whatever target the picker holds.
                editorActions.onAddReference.invoke(bookPicker.target, searchHit.reference)
                return Unit
            }
            20 -> {
                val findingForm = first as FindingForm
                // Passes the change callback and form to ChangeEditor$change together with a new
                // EditorScreenKtExternalSyntheticLambda178 built from the finding form.
                `ChangeEditor$change`(
                    second as Function1<Any?, Any?>,
                    third as ChangeForm,
                    EditorScreenKtExternalSyntheticLambda178(findingForm, 1)
                )
                return Unit
            }
            // Branches 21-24 (the History filter bar's category, difficulty and class toggles, and the delete after its
            // confirmation) moved to app/gula/feature/scenarios/ui/PracticeScreens.kt, HistoryFilterBar and HistoryContent.
            25 -> {
                val libraryActions = first as LibraryActions
                val scenarioQuery = second as ScenarioQuery
                val collectionScope = third as CollectionScope
                // Only the scope of the query changes; every other field is copied.
                libraryActions.onQuery.invoke(scenarioQuery.copy(scope = collectionScope))
                return Unit
            }
            26 -> {
                val libraryActions = first as LibraryActions
                val scenarioQuery = second as ScenarioQuery
                val difficultyFilter = third as DifficultyFilter
                // Only the difficulty of the query changes; every other field is copied.
                libraryActions.onQuery.invoke(scenarioQuery.copy(difficulty = difficultyFilter))
                return Unit
            }
            27 -> {
                val proctorLayout = first as ProctorLayout
                val currentLayout = second as ProctorLayout
                val function1 = third as Function1<Any?, Any?>
                // Picking the layout that is already current calls nothing.
                if (proctorLayout != currentLayout) {
                    function1.invoke(proctorLayout)
                }
                return Unit
            }
            28 -> {
                val onDeviceSpeech = first as OnDeviceSpeech
                val assessmentChatViewModel = second as AssessmentChatViewModel
                // Stop listening before sending what is in the input field.
                if ((third as MutableState<SpeechState>).value is SpeechState.Listening) {
                    val handler = onDeviceSpeech.handler
                    val speechState = onDeviceSpeech._state
                    // Both the screen's state and the speech object's own state must show
                    // Listening before the stop steps run.
                    if (speechState.value is SpeechState.Listening) {
                        onDeviceSpeech.wanted = false
                        handler.removeCallbacks(onDeviceSpeech.restart)
                        handler.removeCallbacks(onDeviceSpeech.tick)
                        // Empty results are delivered before the object is marked inactive and the
                        // recognizer is cancelled, and the state is set to Idle last.
                        onDeviceSpeech.deliver(emptyList(), emptyList())
                        onDeviceSpeech.active = false
                        onDeviceSpeech.recognizer?.cancel()
                        speechState.value = SpeechState.Idle
                    }
                }
                val message = assessmentChatViewModel.input.text.toString().trim()
                // Blank input is ignored, as is input that equals sendingText, so pressing send
                // again with the same text starts no second send.
                if (message.isNotEmpty() && message != assessmentChatViewModel.sendingText) {
                    assessmentChatViewModel.sendingText = message
                    val dictations = assessmentChatViewModel._dictations.value as List<*>
                    // dictated is the dictation entries joined with single spaces, each mapped by
                    // the transform, then trimmed.
                    val dictated = dictations.joinToString(" ", transform = HomeScreenKtExternalSyntheticLambda16(20)).trim()
                    // With no dictations, the message is TYPED. If the message is exactly the
                    // dictated text, it is VOICE, and any other message is VOICE_EDITED.
                    val source = if (dictations.isEmpty()) {
                        MessageSource.TYPED
                    } else if (message == dictated) {
                        MessageSource.VOICE
                    } else {
                        MessageSource.VOICE_EDITED
                    }
                    assessmentChatViewModel.viewModelScope.launch(
                        block = AssessmentChatViewModelSend1(assessmentChatViewModel, message, source, dictated, null)
                    )
                }
                return Unit
            }
            else -> {
                val onDeviceSpeech = first as OnDeviceSpeech
                val assessmentChatViewModel = second as AssessmentChatViewModel
                val function0 = third as Function0<Any?>
                // The speech object is released before the view model work is launched with the
                // given callback.
                onDeviceSpeech.release()
                assessmentChatViewModel.viewModelScope.launch(
                    block = MainActivityKtStorageGate11(assessmentChatViewModel, function0, null, 22)
                )
                return Unit
            }
        }
    }
}
