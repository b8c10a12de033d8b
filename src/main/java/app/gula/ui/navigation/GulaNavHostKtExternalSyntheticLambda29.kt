/*
 * Re-runs one of twenty composable branches with the three values and the Int captured at
 * construction, taking the GapComposer as obj and never reading obj2. classId picks the target,
 * ranging from the app's rail group switch, editor and review screens to foundation
 * text-selection, lazy-layout, dialog and lifecycle-effect composables. In most branches number is
 * the caller's changed flags, passed through Updater.updateChangedFlags with its lowest bit set.
 * Branches 2 and 17 instead pass number as an ordinary argument and use updateChangedFlags(1). The
 * secondary constructors fix classId and place their arguments into first, second and third for
 * branches 17, 2 and 9.
 */
package app.gula.ui.navigation

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUiKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionState
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.internal.Icons
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.window.AndroidDialog_androidKt
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import app.gula.MainActivityKt
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.scenarios.PriorityForm
import app.gula.engine.scenarios.SourceReport
import app.gula.feature.scenarios.ui.CoverageUiState
import app.gula.feature.scenarios.ui.EditorActions
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.simplified.ui.LabelsKt
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.feature.simplified.ui.ReviewDialog
import app.gula.feature.simplified.ui.ReviewUiState

/**
 * Recomposition entry that re-invokes a composable with its captured arguments;
 * [classId] selects the composable and [number] mostly carries the changed flags.
 */
class `GulaNavHostKt$$ExternalSyntheticLambda29`(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val number: Int,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * Stores form as first and actions as second, but the function as third, which is the layout
     * that branch 17 reads back; the trailing Int is discarded.
     */
    constructor(number: Int, form: PriorityForm?, function: Function1<*, *>?, actions: EditorActions?, ignored: Int) :
        this(form, actions, function, number, 17)

    /**
     * Here number is a real argument for SkippableItem_JVlU9Rs rather than flags; the trailing Int
     * is discarded.
     */
    constructor(provider: LazyLayoutItemProvider?, second: Any?, number: Int, third: Any?, ignored: Int) :
        this(provider, second, third, number, 2)

    /**
     * Fixes classId 9, so the stored values reach WrappedAnchor in their argument order.
     */
    constructor(impl: TooltipStateImpl?, state: MutableState<*>?, content: ComposableLambdaImpl?, number: Int) :
        this(impl, state, content, number, 9)

    /**
     * Each cast follows the classId chosen at construction, so a value of the wrong type throws
     * ClassCastException only when this runs, not when the object is built. Always returns Unit.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val item = first as FeatureRailItem?
                val text = second as String?
                val function = third as Function1<*, *>?
                val composer = obj as GapComposer
                // number or 1 sets the lowest bit before Updater.updateChangedFlags: a captured 4
                // is sent in as 5, while 5 stays 5. Every branch below does the same, except 2, 10
                // and 17.
                GulaNavHostKt.GroupSwitch(item, text, function, composer, Updater.updateChangedFlags(number or 1))
            }
            1 -> {
                val colors = first as ContextMenuColors?
                val modifier = second as Modifier?
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                ContextMenuUiKt.ContextMenuColumn(colors, modifier, content, composer, Updater.updateChangedFlags(number or 1))
            }
            2 -> {
                val provider = first as LazyLayoutItemProvider?
                val composer = obj as GapComposer
                // number is the item index argument here, so the flags are built from the constant
                // 1 instead.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                LazyLayoutKt.SkippableItem_JVlU9Rs(provider, second, number, third, composer, updateChangedFlags)
            }
            3 -> {
                // Non-null cast, so a null holder throws. second is passed uncast as the state
                // key, so any value, including null, is accepted.
                val holder = first as LazySaveableStateHolder
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                holder.SaveableStateProvider(second, content, composer, Updater.updateChangedFlags(number or 1))
            }
            4 -> {
                // Non-null cast: this branch throws if no TextLinkScope was captured.
                val scope = first as TextLinkScope
                val values = second as Array<*>?
                val function = third as Function1<*, *>?
                val composer = obj as GapComposer
                scope.StyleAnnotation(values, function, composer, Updater.updateChangedFlags(number or 1))
            }
            5 -> {
                val session = first as TextContextMenuSession?
                val provider = second as TextContextMenuDataProvider?
                val function = third as Function0<*>?
                val composer = obj as GapComposer
                DefaultTextContextMenuDropdownProvider_androidKt.OpenContextMenu(
                    session, provider, function, composer, Updater.updateChangedFlags(number or 1),
                )
            }
            6 -> {
                val modifier = first as Modifier?
                val local = second as ProvidableCompositionLocal<*>?
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                TaskExecutor.ProvideBasicTextContextMenu(modifier, local, content, composer, Updater.updateChangedFlags(number or 1))
            }
            7 -> {
                val provider = first as OffsetProvider?
                val alignment = second as Alignment?
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                SimpleLayoutKt.HandlePopup(provider, alignment, content, composer, Updater.updateChangedFlags(number or 1))
            }
            8 -> {
                val modifier = first as Modifier?
                val state = second as SelectionState?
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                SimpleLayoutKt.SelectionContainer(modifier, state, content, composer, Updater.updateChangedFlags(number or 1))
            }
            9 -> {
                val tooltipState = first as TooltipStateImpl?
                val state = second as MutableState<*>?
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                Icons.Filled.WrappedAnchor(tooltipState, state, content, composer, Updater.updateChangedFlags(number or 1))
            }
            10 -> {
                // The order differs from the other branches: updateChangedFlags runs on number
                // itself, and the lowest bit is set afterwards, so the final value always has that
                // bit set. second and third go to the lambda uncast.
                val lambda = first as ComposableLambdaImpl
                val composer = obj as GapComposer
                lambda.invoke(second, third, composer, Updater.updateChangedFlags(number) or 1)
            }
            11 -> {
                // Same shape as branch 3, but with the runtime's SaveableStateHolderImpl; a null
                // holder throws at this cast.
                val holder = first as SaveableStateHolderImpl
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                holder.SaveableStateProvider(second, content, composer, Updater.updateChangedFlags(number or 1))
            }
            12 -> {
                val state = first as SubcomposeLayoutState?
                val modifier = second as Modifier?
                val function = third as Function2<*, *, *>?
                val composer = obj as GapComposer
                // The measure function is cast only to a two-argument Function2 and is forwarded
                // without being called here.
                RulerKt.SubcomposeLayout(state, modifier, function, composer, Updater.updateChangedFlags(number or 1))
            }
            13 -> {
                val function = first as Function0<*>?
                val properties = second as DialogProperties?
                val content = third as ComposableLambdaImpl?
                val composer = obj as GapComposer
                // The dismiss callback and the properties may be null and are forwarded as they
                // are.
                AndroidDialog_androidKt.Dialog(function, properties, content, composer, Updater.updateChangedFlags(number or 1))
            }
            14 -> {
                val owner = first as LifecycleOwner?
                val scope = second as LifecycleStartStopEffectScope?
                val function = third as Function1<*, *>?
                val composer = obj as GapComposer
                // Start/stop and resume/pause effects share one shape here: an owner, an effect
                // scope and a one-argument function, forwarded in that order.
                MainActivityKt.LifecycleStartEffectImpl(owner, scope, function, composer, Updater.updateChangedFlags(number or 1))
            }
            15 -> {
                val owner = first as LifecycleOwner?
                val scope = second as LifecycleResumePauseEffectScope?
                val function = third as Function1<*, *>?
                val composer = obj as GapComposer
                MainActivityKt.LifecycleResumeEffectImpl(owner, scope, function, composer, Updater.updateChangedFlags(number or 1))
            }
            16 -> {
                val state = first as CoverageUiState?
                val function = second as Function0<*>?
                val function1 = third as Function1<*, *>?
                val composer = obj as GapComposer
                ExportKt.CoverageContent(state, function, function1, composer, Updater.updateChangedFlags(number or 1))
            }
            17 -> {
                // Reads the function from third and the actions from second, matching how the
                // first secondary constructor stored them.
                val form = first as PriorityForm?
                val function = third as Function1<*, *>?
                val actions = second as EditorActions?
                val composer = obj as GapComposer
                // As in branch 2, number is the first argument of PriorityEditor here, so the
                // flags come from the constant 1.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                ExportKt.PriorityEditor(number, form, function, actions, composer, updateChangedFlags)
            }
            18 -> {
                val record = first as ScenarioRecord?
                val report = second as SourceReport?
                val function = third as Function1<*, *>?
                val composer = obj as GapComposer
                // Record, report and callback are forwarded in stored order; nulls are passed
                // through and not checked here.
                ExportKt.ReferencesCard(record, report, function, composer, Updater.updateChangedFlags(number or 1))
            }
            else -> {
                // Every classId outside 0 to 18 falls here and draws ReviewDialogView, so an
                // unexpected value shows the review dialog unless one of the casts below throws.
                val dialog = first as ReviewDialog?
                val state = second as ReviewUiState?
                val actions = third as ReviewActions?
                val composer = obj as GapComposer
                LabelsKt.ReviewDialogView(dialog, state, actions, composer, Updater.updateChangedFlags(number or 1))
            }
        }
        return Unit
    }
}
