/*
 * Implements a single two-argument function object whose behaviour depends on classId: it casts
 * the three captured values to the types that branch expects and uses p1 and p2 as that branch's
 * call arguments. Most branches treat p1 as the composer and forward the captured values to one
 * composable, passing a fixed changed mask. A few branches read p2 as changed bits and emit their
 * content inline, skipping it when nothing changed. The rest are plain callbacks: one adds scroll
 * deltas, one handles cursor drags and one launches a coroutine. Any classId outside 0 to 28 falls
 * through to the report Summary branch.
 */
package app.gula.feature.simplified.ui

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.text.CoreTextFieldRootBox
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.SegmentedButtonContent
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBar_GHTll3U
import androidx.compose.material3.topAppBarColors_5tl4gsc
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.platform.ProvideCommonCompositionLocals
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.platform.WrappedComposition
import androidx.compose.ui.platform.`WrappedComposition$setContent$1$2$1$1`
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.`NavHostKt$NavHost$21$1$1$1`

import app.gula.engine.assessment.AssessmentReport
import app.gula.engine.assessment.Reading
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.scenarios.ScenarioQuery
import app.gula.engine.scenarios.ScoredStep
import app.gula.engine.scenarios.StepMark
import app.gula.engine.scenarios.VitalsForm
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewOutcome
import app.gula.feature.library.LibrarySearchDestination
import app.gula.feature.library.data.ReadingSettings
import app.gula.feature.library.data.SimplifiedOffer
import app.gula.feature.library.ui.BookCard
import app.gula.feature.library.ui.BookCardView
import app.gula.feature.library.ui.LibrarySearchScreen
import app.gula.feature.library.ui.NoteDialog
import app.gula.feature.library.ui.NoteTarget
import app.gula.feature.library.ui.SimplifiedChoicesDialog
import app.gula.feature.scenarios.ui.AreaField
import app.gula.feature.scenarios.ui.BasicsSection
import app.gula.feature.scenarios.ui.CategoryFilterColumns
import app.gula.feature.scenarios.ui.FeedbackField
import app.gula.feature.scenarios.ui.HistoryScreen
import app.gula.feature.scenarios.ui.MinutesMenu
import app.gula.feature.scenarios.ui.ProctorLayout
import app.gula.feature.scenarios.ui.ProctorTabs
import app.gula.feature.scenarios.ui.References
import app.gula.feature.scenarios.ui.SkillLine
import app.gula.feature.scenarios.ui.VitalsEditor
import app.gula.feature.scenarios.ui.HistoryScreenLambda18
import app.gula.ui.about.AboutScreenLambda8
import app.gula.ui.assessment.ReportActions
import app.gula.ui.assessment.ReportUiState
import app.gula.ui.assessment.Summary
import app.gula.ui.assessment.SkillsManualLambda9
import app.gula.ui.home.HomeScreenLambda15
import app.gula.ui.workspace.GenerateUiLambda11
import app.gula.LifecycleEventEffect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/** Lambda shared by several call sites; [classId] selects which body runs on the captured values. */
class LabelsLambda3(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {

  /**
   * Arguments are stored in a different order from the parameter list: first=state,
   * second=function, third=modifier. Branch 6 reads them back in that order. The changed int is
   * not kept.
   */
  constructor(state: SnackbarHostState, modifier: Modifier, function: Function3<*, *, *, *>, changed: Int) :
      this(state, function, modifier, 6.toByte())

  /**
   * Stores manager in first, the content lambda in second and modifier in third, which is the
   * layout branch 2 expects. changed is dropped, and branch 2 supplies its own mask.
   */
  constructor(modifier: Modifier, manager: TextFieldSelectionManager, impl: ComposableLambdaImpl, changed: Int) :
      this(manager, impl, modifier, 2.toByte())

  /**
   * Stores state, content and modifier for branch 3, which reads the state from first and the
   * modifier from third.
   */
  constructor(modifier: Modifier, state: MutableState<*>, impl: ComposableLambdaImpl) :
      this(state, impl, modifier, 3.toByte())

  /**
   * Takes the same values as the primary constructor plus a changed int, which is discarded, so
   * callers passing flags get the same object.
   */
  constructor(first: Any?, second: Any?, third: Any?, changed: Int, classId: Byte) :
      this(first, second, third, classId)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // Composer.Empty marks a remembered slot that has never been written. Branches 3, 8 and 23
    // compare against it to decide whether to build a new cached value.
    val empty = Composer.Empty
    // Each branch must cast first, second and third exactly as its constructor call stored them. A
    // mismatched classId makes a cast throw ClassCastException at invoke time.
    when (classId.toInt()) {
      0 -> {
        val level = first as TrustLevel
        val origin = second as ContentOrigin
        val modifier = third as Modifier
        // p2 is ignored here. The changed mask comes from updateChangedFlags(1), so the callee
        // decides skipping on its own.
        TrustLabel(level, origin, modifier, p1 as GapComposer, Updater.updateChangedFlags(1))
      }
      1 -> {
        // scrolled holds the running total already forwarded. The new delta is the incoming value
        // minus that total, so repeated calls with a growing p1 dispatch only the difference each
        // time.
        val scrolled = first as Ref.FloatRef
        val logic = second as ScrollingLogic
        val nestedScrollScope = third as `ScrollingLogic$nestedScrollScope$1`
        val floatValue = p1 as Float
        // The float delta is passed through reverseIfNeeded and turned into an Offset before
        // scrolling. On the way back the consumed Offset is turned into a float and passed through
        // reverseIfNeeded again, so the result is in the same orientation as p1.
        val delta = logic.toOffset_tuRUvjQ(logic.reverseIfNeeded(floatValue - scrolled.element))
        val outerLogic = nestedScrollScope.`this$0`
        val consumed = logic.reverseIfNeeded(logic.toFloat_k_4lQ0M(outerLogic.performScroll_3eAAhYA(outerLogic.outerStateScope,
            delta, 1)))
        // Only the consumed amount is added. Example: scrolled is 10 and p1 is 25, so the delta is
        // 15. If 12 is consumed, scrolled becomes 22 and the next call with 25 retries the
        // remaining 3.
        scrolled.element += consumed
      }
      2 -> {
        val modifier = third as Modifier
        val textFieldSelectionManager = first as TextFieldSelectionManager
        val composableLambda = second as ComposableLambdaImpl
        // p2 is not read here. The fixed mask updateChangedFlags(385) is used instead of caller
        // bits.
        CoreTextFieldRootBox(modifier, textFieldSelectionManager, composableLambda, p1 as GapComposer, Updater.updateChangedFlags(385))
      }
      3 -> {
        val modifier = third as Modifier
        val state = first as MutableState<*>
        val composableLambda = second as ComposableLambdaImpl
        val composer = p1 as GapComposer
        val intValue = p2 as Int
        // The first argument is bit 0 of p2. The second is false only when the low two bits equal
        // 2. For example, p2=6 gives 6 and 3 = 2, so the body may be skipped, while p2=7 gives 3
        // and forces execution.
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
          var onPositioned = composer.rememberedValue()
          // The positioning callback is built only when the slot is still empty. Later
          // recompositions reuse that first instance, even if another state object is captured.
          if (onPositioned === empty) {
            onPositioned = AboutScreenLambda8(state, 5.toByte())
            composer.updateRememberedValue(onPositioned)
          }
          val globallyPositionedModifier = modifier.onGloballyPositioned(onPositioned as Function1<Any?, Unit>)
          // TopStart alignment with the flag true is the same box measure policy used for each
          // recomposition of this node.
          val boxMeasurePolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
          val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
          val currentCompositionLocalScope = composer.currentCompositionLocalScope()
          val materializedModifier = AbsoluteAlignment.materializeModifier(composer, globallyPositionedModifier)
          // These node steps must run in this order. The node has to be created (when inserting)
          // or reused before the setters below, because each set_impl applies to the current node.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(LayoutNode.Constructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
          Updater.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
          Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
          // Reconciliation happens after the key hash is set and before the modifier is applied,
          // so the materialized modifier goes onto a node that already has its locals and hash.
          Updater.reconcile_impl(composer)
          Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
          `ObjectListKt$$ExternalSyntheticOutline0`.m(0, composer, composableLambda, true)
        } else {
          // When shouldExecute refuses, the whole group, including the layout node, is skipped and
          // the previous result stays.
          composer.skipToGroupEnd()
        }
      }
      4 -> {
        // startOffset accumulates every drag delta since the drag began. The handle position is
        // the drag start plus that total. Example: start (100,40) with deltas (5,0) then (3,2)
        // gives a total of (8,2) and a handle at (108,42).
        val startOffset = first as Ref.LongRef
        val textFieldSelectionState = second as TextFieldSelectionState
        val dragBeginPosition = third as Ref.LongRef
        val change = p1 as PointerInputChange
        val dragDelta = p2 as Offset
        startOffset.element = Offset.plus_MK_Hz9U(startOffset.element, dragDelta.packedValue)
        val handlePosition = Offset.plus_MK_Hz9U(dragBeginPosition.element, startOffset.element)
        textFieldSelectionState.updateHandleDragging_Uv8p0NA(Handle.Cursor, handlePosition)
        // The pointer change is consumed, and haptic feedback runs, only when placing the cursor
        // at the dragged position reports a move. Drags within the same character neither consume
        // the event nor trigger haptics.
        if (textFieldSelectionState.placeCursorAtNearestOffset_k_4lQ0M(textFieldSelectionState.getHandleDragPosition_F1C5BW0())) {
          change.consume()
          val hapticFeedback: HapticFeedback? = textFieldSelectionState.hapticFeedBack
          if (hapticFeedback != null) {
            (hapticFeedback as PlatformHapticFeedback).performHapticFeedback_CdsT49E(9)
          }
        }
      }
      5 -> {
        val function = first as Function2<Any?, Any?, Unit>
        val content = second as ComposableLambdaImpl
        val contentPadding = third as PaddingValues
        // The captured function is passed first, the content lambda second and the padding third,
        // with the fixed mask from updateChangedFlags(1).
        SegmentedButtonContent(function, content, contentPadding, p1 as GapComposer, Updater.updateChangedFlags(1))
      }
      6 ->
        SnackbarHost(first as SnackbarHostState, third as Modifier, second as Function3<SnackbarData, Composer?, Int, Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      7 -> {
        val owner = first as Owner
        val uriHandler = second as AndroidUriHandler
        val composableLambda = third as ComposableLambdaImpl
        // The owner, the URI handler and the content lambda are passed unchanged. p2 is ignored.
        ProvideCommonCompositionLocals(owner, uriHandler, composableLambda, p1 as GapComposer, Updater.updateChangedFlags(1))
      }
      8 -> {
        val wrappedComposition = first as WrappedComposition
        val composeViewContext = second as ComposeViewContext
        val composableLambda = third as ComposableLambdaImpl
        val composer = p1 as GapComposer
        val intValue = p2 as Int
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
          val owner: AndroidComposeView = wrappedComposition.owner
          // Each of the two effects is rebuilt when the wrappedComposition instance changes or its
          // slot is empty. The byte 0 or 1 selects which effect body the object runs.
          val changedInstance = composer.changedInstance(wrappedComposition)
          var firstEffect = composer.rememberedValue()
          if (changedInstance || firstEffect === empty) {
            firstEffect = `WrappedComposition$setContent$1$2$1$1`(wrappedComposition, null, 0.toByte())
            composer.updateRememberedValue(firstEffect)
          }
          // Both LaunchedEffect calls are keyed on owner, so the effects restart when the view
          // owner changes, not when the remembered lambda alone changes.
          Updater.LaunchedEffect(composer, owner, firstEffect as Function2<Any?, Any?, Any?>)
          val changedInstance1 = composer.changedInstance(wrappedComposition)
          var secondEffect = composer.rememberedValue()
          if (changedInstance1 || secondEffect === empty) {
            secondEffect = `WrappedComposition$setContent$1$2$1$1`(wrappedComposition, null, 1.toByte())
            composer.updateRememberedValue(secondEffect)
          }
          Updater.LaunchedEffect(composer, owner, secondEffect as Function2<Any?, Any?, Any?>)
          // The locals are provided after both effects are registered, and the content lambda is
          // passed with a changed mask of 0.
          composeViewContext.`ProvideCompositionLocals$ui`(owner, composableLambda, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      9 -> {
        val event = first as Lifecycle.Event
        val lifecycleOwner = second as LifecycleOwner
        val onEvent = third as Function0<Unit>
        // The event, the lifecycle owner and the callback are forwarded with
        // updateChangedFlags(7).
        LifecycleEventEffect(event, lifecycleOwner, onEvent, p1 as GapComposer, Updater.updateChangedFlags(7))
      }
      10 -> {
        val scope = first as CoroutineScope
        val transitionState = second as SeekableTransitionState<*>
        val entry = third as NavBackStackEntry
        val floatValue = p1 as Float
        // Each invocation launches a new coroutine in scope with the received float, so calls with
        // several values start several independent coroutines.
        scope.launch(block = `NavHostKt$NavHost$21$1$1$1`(floatValue, transitionState, entry, null) as suspend CoroutineScope.() -> Unit)
      }
      11 -> {
        val title = first as String
        val number = second as Int?
        val onNavigationClick = third as Function0<Unit>
        val composer = p1 as GapComposer
        val intValue = p2 as Int
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
          // The container colour is read from the surface entry of the current LocalColorScheme at
          // composition time, so a theme change recolours the bar.
          val colors: TopAppBarColors = topAppBarColors_5tl4gsc((composer.consume(LocalColorScheme) as ColorScheme).surface,
            composer)
          // The title content comes from LabelsLambda1 built on title and number, and the
          // navigation slot comes from HomeScreenLambda15 built on onNavigationClick. Both are
          // wrapped in rememberComposableLambda with fixed keys so they stay stable across
          // recompositions.
          TopAppBar_GHTll3U(rememberComposableLambda(1568011132,
            LabelsLambda1(title, number, 1.toByte()), composer), null,
            rememberComposableLambda(-1127807106,
              HomeScreenLambda15(onNavigationClick, 2.toByte()), composer), null, 0.0f,
            null, colors, composer, 390, 186)
        } else {
          // When the bar is skipped, the previous bar remains as composed.
          composer.skipToGroupEnd()
        }
      }
      12 ->
        BookCardView(first as BookCard, second as ReadingSettings, third as Reading, p1 as GapComposer, Updater.updateChangedFlags(1))
      13 ->
        LibrarySearchScreen(first as LibrarySearchDestination, second as Function0<Unit>, third as Function2<BookCard, String, Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      14 ->
        SimplifiedChoicesDialog(first as SimplifiedOffer.Choices, second as Function0<Unit>, third as Function1<BookCard, Unit>, p1 as GapComposer, Updater.updateChangedFlags(57))
      15 ->
        NoteDialog(first as NoteTarget, second as Function0<Unit>, third as Function1<String, Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      16 ->
        SkillLine(first as SkillReference, second as Function0<Unit>, third as Function0<Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      17 ->
        References(first as List<SkillReference>, second as Function1<SkillReference, Unit>, third as Function0<Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      18 ->
        VitalsEditor(first as VitalsForm, second as Function1<VitalsForm, Unit>, third as Function0<Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      19 ->
        AreaField(first as String, second as Function1<String, Unit>, third as Modifier, p1 as GapComposer, Updater.updateChangedFlags(385))
      20 ->
        BasicsSection(first as ScenarioForm, second as CategoryCatalog, third as Function1<ScenarioForm, Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      21 ->
        FeedbackField(first as String, second as String, third as Function1<String, Unit>, p1 as GapComposer, Updater.updateChangedFlags(7))
      22 ->
        HistoryScreen(first as Function0<Unit>, second as Function1<ScenarioRecord, Unit>, third as Function1<Any?, Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      23 -> {
        val query = first as ScenarioQuery
        val scenarioClass = second as ScenarioClass
        val onClick = third as Function1<ScenarioClass, Unit>
        val composer = p1 as GapComposer
        val intValue = p2 as Int
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
          // A chip is selected when the query's classification equals this branch's class.
          // Example: with a query set to class A, the chip for class B is drawn unselected.
          val selected = query.classification == scenarioClass
          // The four checks are joined with or, not ||, so every changed call runs on each pass
          // and its slot stays in step. The click lambda is rebuilt when any one of them reports a
          // change.
          val changed = composer.changed(onClick) or composer.changedInstance(query) or composer.changed(selected) or
              composer.changed(scenarioClass.ordinal)
          var onSelect = composer.rememberedValue()
          if (changed || onSelect === empty) {
            onSelect = GenerateUiLambda11(onClick, query, selected, scenarioClass, 2.toByte())
            composer.updateRememberedValue(onSelect)
          }
          // The chip label comes from HistoryScreenLambda18 for this class, and the cached
          // onSelect lambda is passed as the click callback.
          FilterChip(selected, onSelect as Function0<Unit>,
            rememberComposableLambda(1077408158,
              HistoryScreenLambda18(scenarioClass, 1.toByte()), composer), null, false,
            null, null, null, null, null, composer, 384, 4088)
        } else {
          composer.skipToGroupEnd()
        }
      }
      24 ->
        CategoryFilterColumns(first as CategoryCatalog, second as ScenarioQuery, third as Function1<ScenarioQuery, Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      25 ->
        ProctorTabs(first as ProctorLayout, second as ScenarioRecord, third as Function1<Any?, Unit>, p1 as GapComposer, Updater.updateChangedFlags(1))
      26 ->
        MinutesMenu(first as String, second as Long?, third as Function1<Long?, Unit>, p1 as GapComposer, Updater.updateChangedFlags(7))
      // MinutesMenu receives a label, a nullable minutes value and a callback that accepts null,
      // so clearing the value passes through as null.
      27 -> {
        val scoredStep = first as ScoredStep
        val mark = second as StepMark
        val onSetMark = third as Function1<StepMark, Unit>
        val composer = p1 as GapComposer
        val intValue = p2 as Int
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
          // Row items come from SkillsManualLambda9, which is built on the scored step, the
          // current mark and the callback. They wrap across lines, with 6.0f passed as the spacing
          // value.
          FlowRow(null,
            Arrangement.SpacedAligned(6.0f, true,
              `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
            null, null, 0, 0,
            rememberComposableLambda(-1804498052,
              SkillsManualLambda9(scoredStep, mark, onSetMark, 19.toByte()), composer),
            composer, 1572912, 61)
        } else {
          composer.skipToGroupEnd()
        }
      }
      // The else branch below also catches every id above 28 and any negative byte, and it casts
      // to the report types. Such ids therefore end in Summary or in a failed cast.
      28 ->
        ModeReviewLabel(first as ReadingMode, second as ReviewOutcome, third as Modifier, p1 as GapComposer, Updater.updateChangedFlags(1))
      else ->
        Summary(first as ReportUiState, second as AssessmentReport, third as ReportActions, p1 as GapComposer, Updater.updateChangedFlags(1))
    }
    // Every branch, including the plain callbacks, returns Unit, so callers cannot tell which
    // branch ran from the return value.
    return Unit
  }
}
