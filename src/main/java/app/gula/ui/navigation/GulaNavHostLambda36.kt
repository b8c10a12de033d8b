/*
 * Packs ten unrelated one-argument callbacks into a single class. The constructor stores four
 * captured values and a classId, and invoke switches on classId to cast the captures and the
 * argument back to their real types before running the matching body. The branches register
 * navigation graph routes, advance an infinite transition each frame, step a mouse-wheel scroll
 * animation, and size lazy-grid prefetches. Others start a text input session, close a text
 * context menu, push a back stack entry, pick a reader page, build an annotation list, or export
 * and insert workspace text. Callers must pass captures in the exact order the chosen branch casts
 * them, or invoke fails with a ClassCastException.
 */
package app.gula.ui.navigation

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState
import androidx.compose.animation.core.durationScale
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider.HandleAndRequestImpl
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.datastore.core.`SimpleActor$$ExternalSyntheticLambda0`
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.gula.engine.library.PageSlot
import app.gula.feature.GulaFeature
import app.gula.feature.library.data.LoadedPage
import app.gula.feature.library.ui.ReaderActions
import app.gula.feature.library.ui.ReaderUiState
import app.gula.feature.library.ui.annotationsHeaderContent
import app.gula.ui.assessment.SkillsManualContentItems
import app.gula.ui.home.HomeContentItems
import app.gula.ui.workspace.ExportTarget
import app.gula.ui.workspace.WorkspaceActions
import app.gula.ui.workspace.WorkspaceTab
import app.gula.ui.workspace.WorkspaceUiState
import app.gula.data.exportFileName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The fields are untyped so that one class can serve every branch. classId values 0 through 9
 * select a branch, and any other value falls through to the generated-text branch at the end.
 */
class GulaNavHostLambda36(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val classId: Byte,
) : (Any?) -> (Any?) {

    /**
     * Reorders its arguments so that onOpenSource lands in third and actions in fourth, which is
     * the order branch 8 reads them in.
     */
    constructor(
        state: ReaderUiState,
        page: LoadedPage,
        actions: ReaderActions,
        onOpenSource: Function1<*, *>,
    ) : this(state, page, onOpenSource, actions, 8)

    /**
     * Feeds branch 3 and stores result as fourth. The index argument is accepted but not kept.
     */
    constructor(
        beforeContentSize: ArrayList<Int>?,
        lastIndex: Ref.IntRef,
        items: List<*>,
        index: Int,
        result: LazyGridMeasureResult,
    ) : this(beforeContentSize, lastIndex, items, result, 3)

    override fun invoke(argument: Any?): Any? {
        when (classId.toInt()) {

            0 -> {
                val features = first as List<GulaFeature>
                val navigator = second as HostFeatureNavigator
                val onOpenSource = third as Function1<*, *>
                val controller = fourth as androidx.navigation.NavHostController
                val builder = argument as androidx.navigation.NavGraphBuilder
                // Each built-in destination is keyed by its route class. Its content lambda
                // captures only what that screen needs, and the trailing number selects the branch
                // inside GulaNavHostLambda39, 41 or 43.
                builder.composable(
                    DraftsDestination::class,
                    content = ComposableLambdaImpl(-1909748618, true, GulaNavHostLambda39(onOpenSource, features, controller, 0))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    AssessmentDestination::class,
                    content = ComposableLambdaImpl(1985120031, true, GulaNavHostLambda39(onOpenSource, features, controller, 1))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    AssessmentChatDestination::class,
                    content = ComposableLambdaImpl(-623947330, true, GulaNavHostLambda41(controller, 0))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    AssessmentReportDestination::class,
                    content = ComposableLambdaImpl(1061952605, true, GulaNavHostLambda41(controller, 8))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    DictionaryDestination::class,
                    content = ComposableLambdaImpl(-1547114756, true, GulaNavHostLambda43(onOpenSource, features, 0))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    StyleDestination::class,
                    content = ComposableLambdaImpl(138785179, true, GulaNavHostLambda43(onOpenSource, features, 1))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    SettingsDestination::class,
                    content = ComposableLambdaImpl(1824685114, true, GulaNavHostLambda43(onOpenSource, features, 2))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    AboutDestination::class,
                    content = ComposableLambdaImpl(-784382247, true, GulaNavHostLambda43(onOpenSource, features, 3))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    CheatOnTestsDestination::class,
                    content = ComposableLambdaImpl(901517688, true, GulaNavHostLambda43(onOpenSource, features, 4))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                builder.composable(
                    WorkspaceDestination::class,
                    content = ComposableLambdaImpl(-1707549673, true, GulaNavHostLambda41(controller, 9))
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
                )
                // Features contribute their own destinations to the graph.
                features.forEach { feature -> feature.registerDestinations(builder, navigator) }
                return Unit
            }

            // Frame callback of an infinite transition. The argument is the current frame time in
            // nanoseconds.
            1 -> {
                val hasAnimation = first as androidx.compose.runtime.MutableState<androidx.compose.runtime.State<Long>?>
                val transition = second as androidx.compose.animation.core.InfiniteTransition
                val startTimeDurationScale = third as kotlin.jvm.internal.Ref.FloatRef
                val scope = fourth as CoroutineScope
                val frameTimeNanos = argument as Long
                // When hasAnimation holds a state, its value replaces the frame clock as the play
                // time; otherwise the raw frame time is used.
                val playTimeNanos = hasAnimation.value?.value ?: frameTimeNanos

                // Restarts the clock on the first frame, when the start time is still
                // Long.MIN_VALUE, or when the coroutine's duration scale has changed since the
                // last start, so scaled time never mixes two scales. Every animation is flagged to
                // re-anchor its offset on the next pass.
                if (
                    transition.startTimeNanos == Long.MIN_VALUE ||
                    startTimeDurationScale.element !=
                        scope.coroutineContext.durationScale
                ) {
                    transition.startTimeNanos = frameTimeNanos
                    transition._animations.forEach { animationState ->
                        animationState.startOnTheNextFrame = true
                    }
                    startTimeDurationScale.element =
                        scope.coroutineContext.durationScale
                }

                val durationScale = startTimeDurationScale.element
                // A scale of zero means animations are disabled, so each one jumps straight to its
                // target value. This branch also keeps the division below from running with a zero
                // divisor.
                if (durationScale == 0f) {
                    transition._animations.forEach { animationState ->
                        val anim = animationState as TransitionAnimationState<Any?, AnimationVector>
                        anim.value = anim.animation.mutableTargetValue
                        anim.startOnTheNextFrame = true
                    }
                } else {
                    // Elapsed time is divided by the scale. For example, 200 ms elapsed at scale 2
                    // gives 100 ms of play time, which slows the animation down.
                    val playTimeNanosScaled =
                        ((playTimeNanos - transition.startTimeNanos) / durationScale).toLong()
                    var allFininshed = true
                    transition._animations.forEachIndexed { _, animation ->
                        val anim = animation as TransitionAnimationState<Any?, AnimationVector>
                        if (!anim.isFinished) {
                            transition.refreshChildNeeded = false
                            // A freshly started animation records the current scaled time as its
                            // offset, so its own play time begins at zero.
                            if (anim.startOnTheNextFrame) {
                                anim.playTimeNanosOffset = playTimeNanosScaled
                                anim.startOnTheNextFrame = false
                            }
                            // For example, a scaled time of 900 ms with an offset of 400 ms places
                            // this animation 500 ms into its run.
                            val finalPlayTime = playTimeNanosScaled - anim.playTimeNanosOffset
                            val targetValue = anim.animation.getValueFromNanos(finalPlayTime)
                            anim.value = targetValue
                            anim.isFinished = anim.animation.isFinishedFromNanos(finalPlayTime)
                            allFininshed = allFininshed && anim.isFinished
                        }
                    }
                    // Finished animations are skipped above and keep their last values. The
                    // transition keeps running while any unfinished one remains, and an empty
                    // animation list leaves it not running.
                    transition.isRunning = !allFininshed
                }
                return Unit
            }

            // One frame of a mouse-wheel scroll animation. animationScope.value is the total
            // distance animated so far, and previousRelativePosition is the part already
            // dispatched.
            2 -> {
                val previousRelativePosition = first as kotlin.jvm.internal.Ref.FloatRef
                val scrollingLogic = second as MouseWheelScrollingLogic
                val postScrollScope = third as NestedScrollScope
                val notifyCallback = fourth as ((Float) -> Boolean)
                val animationScope = argument as AnimationScope<Float, AnimationVector1D>
                // Only the increment since the last dispatch is sent. For example, a value of 30
                // with 18 already dispatched gives a delta of 12.
                val scrollDelta = animationScope.value - previousRelativePosition.element
                // Tiny deltas are neither dispatched nor added to the position, so they build up
                // into the next frame's delta.
                if (!scrollDelta.isLowScrollingDelta()) {
                    val remainDelta = scrollDelta -
                            with(scrollingLogic) {
                                postScrollScope.dispatchMouseWheelScroll(
                                    scrollDelta
                                )
                            }
                    // If the consumer left a noticeable part of the delta unused, the animation
                    // stops at once and the callback below is not notified.
                    if (!remainDelta.isLowScrollingDelta()) {
                        animationScope.cancelAnimation()
                        return Unit
                    } else previousRelativePosition.element += scrollDelta
                }

                // notifyCallback receives the total position consumed so far and returns true to
                // stop the animation early.
                if (notifyCallback(previousRelativePosition.element)) {
                    animationScope.cancelAnimation()
                }
                return Unit
            }

            // Prefetch callback for a lazy grid. It records the main-axis size of each prefetched
            // item and advances lastIndex.
            3 -> {
                val beforeContentSize = first as MutableList<Int>?
                val lastIndex = second as kotlin.jvm.internal.Ref.IntRef
                val itemProviderLambda = third as List<*>
                val result = fourth as androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
                val handle = argument as HandleAndRequestImpl
                val precomposeHandle = handle.precomposeHandle
                // A handle without a precompose result counts as zero placeables and therefore
                // contributes a size of 0.
                val placeablesCount = precomposeHandle?.placeablesCount ?: 0
                // Sum of the precomposed placeables along the main axis.
                val size = (0 until placeablesCount).fold(0) { acc, index ->
                    val v =
                        if (result.orientation == Orientation.Vertical) {
                            handle.precomposeHandle?.getSize(index)?.height ?: 0
                        } else {
                            handle.precomposeHandle?.getSize(index)?.width ?: 0
                        }
                    acc + v
                }
                // Sizes are collected only when the caller supplied a list; with null, the
                // computed sum is discarded.
                beforeContentSize?.add(size)
                // lastIndex stops growing at the list's size, so it never passes the end, however
                // many handles arrive.
                if (lastIndex.element != itemProviderLambda.size) {
                    ++lastIndex.element
                }
                return Unit
            }

            // Disposable effect body that opens a platform text input session, but only while the
            // field has focus.
            4 -> {
                val state = first as LegacyTextFieldState
                val textInputService = second as TextInputService
                val value = third as TextFieldValue
                val imeOptions = fourth as ImeOptions
                val effectScope = argument as DisposableEffectScope
                // Starts an input session while the field has focus.
                if (state.hasFocus) {
                    val processor = state.processor
                    val onValueChange = state.onValueChange
                    val onImeActionPerformed = state.onImeActionPerformed

                    // The ref starts empty and is filled only after startInput returns. This lets
                    // the edit-command callback, built before the session exists, reach the
                    // session later.
                    val ref = Ref.ObjectRef<TextInputSession>()
                    val onEditCommand = `SimpleActor$$ExternalSyntheticLambda0`(processor, onValueChange, ref, 7)

                    val platformTextInputService = textInputService.platformTextInputService
                    platformTextInputService.startInput(
                        value,
                        imeOptions,
                        onEditCommand,
                        onImeActionPerformed,
                    )
                    // The same session object is stored on the service, in the ref and in the
                    // field state, so all three point to one session.
                    val session = TextInputSession(textInputService, platformTextInputService)
                    textInputService._currentInputSession.set(session)
                    ref.element = session
                    state.inputSession = session
                }
                return effectScope.onDispose {}
            }

            // Handles a text context menu action. The toolbar collapses first, then the menu
            // session closes unless onHideHighlight is present and returns false.
            5 -> {
                val onCollapseToolbar = first as (() -> Unit)
                val onHideHighlight = second as (() -> Boolean)?
                val selectionState = third as TextFieldSelectionState
                val showCursorHandleOnToolbarClick = fourth as TextToolbarState?
                val session = argument as TextContextMenuSession
                onCollapseToolbar()
                if (onHideHighlight == null || onHideHighlight()) {
                    session.close()
                }
                // The toolbar state is applied whether or not the session closed, and a null value
                // is passed through unchanged.
                selectionState.setTextToolbarState(showCursorHandleOnToolbarClick)
                return Unit
            }

            // Back stack callback. The flag is set before the insertion so the caller can tell the
            // list was touched.
            6 -> {
                val isListExpectedToHaveChanged = first as kotlin.jvm.internal.Ref.BooleanRef
                val forwardNavListener = second as androidx.navigation.internal.NavControllerImpl
                val listNuked = third as androidx.navigation.NavDestination
                val entry = fourth as android.os.Bundle?
                val currentEntry = argument as androidx.navigation.NavBackStackEntry
                isListExpectedToHaveChanged.element = true
                // Adds an entry for listNuked with the given arguments bundle, which may be null,
                // and an empty list as the last argument.
                forwardNavListener.addEntryToBackStack(
                    listNuked,
                    entry,
                    currentEntry,
                    emptyList(),
                )
                return Unit
            }

            // Table-of-contents pick. onPick returns either a page index or null.
            7 -> {
                val actions = first as ReaderActions
                val scope = second as CoroutineScope
                val pagerState = third as androidx.compose.foundation.pager.DefaultPagerState
                val showTocState = fourth as androidx.compose.runtime.MutableState<Boolean>
                val slot = argument as PageSlot
                // Only a non-null index scrolls the pager. The scroll is launched in scope because
                // scrollToPage suspends.
                actions.onPick(slot)?.let { page ->
                    scope.launch {
                        pagerState.scrollToPage((page))
                    }
                }
                // The table of contents closes in both cases, immediately rather than after the
                // scroll finishes.
                showTocState.value = false
                return Unit
            }

            // Builds the annotation list: a header appears only when annotations exist, followed
            // by one item per annotation. An empty list therefore emits nothing.
            8 -> {
                val ui = first as ReaderUiState
                val page = second as LoadedPage
                val onOpenSource = third as Function1<*, *>
                val actions = fourth as ReaderActions
                val content = argument as LazyListIntervalContent
                if (ui.annotations.isNotEmpty()) {
                    content.item(content = annotationsHeaderContent)
                }
                val annotations = ui.annotations
                // The item count is fixed at the list size read here. The null argument supplies
                // no keys, and HomeContentItems(annotations, 6) fills the content-type slot.
                content.items(
                    annotations.size,
                    null,
                    HomeContentItems(annotations, 6),
                    ComposableLambdaImpl(2039820996, true, SkillsManualContentItems(annotations, page, actions, onOpenSource, 1))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }

            // Export menu pick. Reader mode is switched off first.
            9 -> {
                val actions = first as WorkspaceActions
                val text = second as String
                val ui = third as WorkspaceUiState
                val isReaderModeActive = fourth as androidx.compose.runtime.MutableState<Boolean>
                val target = argument as ExportTarget
                isReaderModeActive.value = false
                // The file name is built from the workspace label, with a flag that is true only
                // for PDF targets.
                actions.onExport(target, text, exportFileName(ui.label, target == ExportTarget.PDF))
                return Unit
            }

            else -> {
                // Inserts generated text after closing the TTS menu. Both the active tab and the
                // previous tab are then set to PCR, so returning to the previous tab also lands on
                // PCR.
                val actions = first as WorkspaceActions
                val showTtsMenu = second as androidx.compose.runtime.MutableState<Boolean>
                val activeTab = third as androidx.compose.runtime.MutableState<WorkspaceTab>
                val previousTab = fourth as androidx.compose.runtime.MutableState<WorkspaceTab>
                val generated = argument as String
                showTtsMenu.value = false
                actions.onInsertGenerated(generated)
                activeTab.value = WorkspaceTab.PCR
                previousTab.value = WorkspaceTab.PCR
                return Unit
            }
        }
    }
}
