/*
 * Bundles many small UI callbacks behind one Function0. Each instance holds four untyped captured
 * values and a selector byte, and invoke casts the values to the types the chosen case expects. A
 * value of the wrong type in a slot fails only when invoke runs. The two secondary constructors
 * place their arguments into the slot order that cases 8 and 3 read. Most cases return Unit after
 * launching coroutines, mutating state or calling callbacks. Case 4 returns a new SheetState, and
 * case 11 may return null. Case 6 (a ConditionChange from its form) moved to ScenarioForm.kt, where
 * the editor builds it, so selector 6 now falls to the last case.
 */
package app.gula

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper

import app.gula.diagnostics.PendingCrash
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.contracts.VitalsSnapshot
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.gcs.GcsComponent
import app.gula.engine.gcs.GcsParse
import app.gula.engine.gcs.GcsRating
import app.gula.engine.gcs.GcsResponse
import app.gula.engine.model.MedicationContext
import app.gula.engine.scenarios.ChangeForm
import app.gula.engine.structured.GcsEntry
import app.gula.engine.structured.StructuredGcs
import app.gula.feature.scenarios.ui.EditorActions
import app.gula.feature.scenarios.ui.SkillPicker
import app.gula.ui.dictionary.EntryCheck
import app.gula.ui.workspace.AoCheckKt
import app.gula.ui.workspace.GcsActions
import app.gula.ui.workspace.UnderstoodActions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Several no-argument callbacks in one class; [switching_field] selects which one [invoke] runs
 * with the four captured values.
 */
class MainActivityKtLambda2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val switching_field: Byte,
) : Function0<Any?> {

    /**
     * Fills the slots for case 8: the Function3 goes to first, mutableState2 (the description) to
     * second, mutableState3 (the entry check) to third and mutableState (the term) to fourth.
     */
    constructor(
        function3: Function3<*, *, *, *>,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>,
    ) : this(function3, mutableState2, mutableState3, mutableState, 8)

    /**
     * Fills the slots for case 3, with the scope first and the sheet state second, which is the
     * reverse of this constructor's parameter order.
     */
    constructor(
        sheetState: SheetState,
        coroutineScope: CoroutineScope,
        animatable: Animatable<*, *>,
        function0: Function0<*>,
    ) : this(coroutineScope, sheetState, animatable, function0, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val i = switching_field
        val parameter_0 = first
        val parameter_1 = second
        val parameter_2 = third
        val parameter_3 = fourth
        return when (i.toInt()) {
            0 -> {
                val scope = parameter_0 as CoroutineScope
                val container = parameter_1 as AppContainer
                val crash = parameter_2 as PendingCrash
                val outletClosed = parameter_3 as MutableState<Boolean>
                // The report runs in a coroutine on the captured scope, so invoke returns without
                // waiting for it.
                scope.launch {
                    gulaRootCrashReport(container, crash, outletClosed, 0)
                }
                Unit
            }
            8 -> {
                val use = parameter_0 as Function3<Any?, Any?, Any?, *>
                val term = parameter_3 as MutableState<*>
                val onDuplicate = parameter_1 as MutableState<*>
                val entryCheck = parameter_2 as MutableState<*>
                val value = term.value as String?
                val description = onDuplicate.value as String?
                val check = entryCheck.value as EntryCheck?
                var by: Any? = check?.use
                // A category is passed only for an AsTerm use whose known flag is false. A null
                // check, any other use or a known term passes null as the third argument.
                if (by is EntryUse.AsTerm) {
                    val termUse = by
                    by = if (termUse.known) null else termUse
                } else {
                    by = null
                }
                use.invoke(value, description, (by as EntryUse.AsTerm?)?.category)
                Unit
            }
            1 -> {
                val value0 = parameter_0 as Float
                val state = parameter_1 as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
                val value1 = parameter_2 as Float
                val spec = parameter_3 as InfiniteRepeatableSpec<Float>
                // The animation is rebuilt only when an endpoint changed, so repeated calls with
                // the same range leave a running animation alone.
                if (!value0.equals(state.initialValue) || !value1.equals(state.targetValue)) {
                    state.initialValue = value0
                    state.targetValue = value1
                    // The new animation runs from value0 to value1. The owning transition is
                    // flagged to refresh and to start this child on the next frame.
                    state.animation = TargetBasedAnimation(spec, ArcSplineKt.FloatToVector, value0, value1, null)
                    state.`this$0`.refreshChildNeeded = true
                    state.isFinished = false
                    state.startOnTheNextFrame = true
                }
                Unit
            }
            2 -> {
                val sheet = parameter_0 as SheetState
                sheet.showMotionSpec = parameter_1 as SpringSpec<Float>
                sheet.hideMotionSpec = parameter_2 as SpringSpec<Float>
                sheet.anchoredDraggableMotionSpec = parameter_3 as SpringSpec<Float>
                Unit
            }
            3 -> {
                val scope = parameter_0 as CoroutineScope
                val sheetState = parameter_1 as SheetState
                val fade = parameter_2 as Animatable<*, *>
                val calloutDismissed = parameter_3 as Function0<*>
                // The fade and the sheet action run as two concurrent coroutines only when the
                // sheet is expanded and has a partially expanded anchor. In that branch
                // calloutDismissed is never called.
                if (sheetState.anchoredDraggableState.currentValue == SheetValue.Expanded &&
                    sheetState.anchoredDraggableState.anchors.anchors.containsKey(SheetValue.PartiallyExpanded)
                ) {
                    scope.launch {
                        onCreateSheetAnimate(fade, 14)
                    }
                    scope.launch {
                        modalSheetAction(sheetState, 1)
                    }
                } else {
                    // invokeOnCompletion calls calloutDismissed once this job ends, whether it
                    // finished normally, failed or was cancelled.
                    scope.launch {
                        modalSheetAction(sheetState, 2)
                    }.invokeOnCompletion { calloutDismissed() }
                }
                Unit
            }
            // Returns a fresh SheetState built from the four slots instead of Unit.
            4 -> SheetState(
                parameter_0 as Function0<Nothing>,
                parameter_1 as Function0<Nothing>,
                parameter_2 as SheetValue,
                parameter_3 as Function1<Any?, Nothing>,
            )
            5 -> {
                (parameter_0 as DialogWrapper).updateParameters(
                    parameter_1 as Function0<Unit>,
                    parameter_2 as DialogProperties,
                    parameter_3 as LayoutDirection,
                )
                Unit
            }
            // Branch 6 (a condition change from its form) moved to app/gula/engine/scenarios/ScenarioForm.kt, buildChange.
            7 -> {
                val acts = parameter_0 as EditorActions
                val picker = parameter_1 as SkillPicker
                val sheet = parameter_2 as SkillsSheet
                val step = parameter_3 as SkillStep
                // The reference joins the sheet's manual and assessment type with the step's id.
                // It is set for whatever target the picker holds at call time.
                acts.onSetSkill.invoke(picker.target, SkillReference(sheet.manual, sheet.assessmentType, step.stepId))
                Unit
            }
            9 -> {
                // Records the response as its score text, so a response scoring 4 is picked as "4"
                // for the given id and component.
                val response = parameter_0 as GcsResponse
                val act = parameter_1 as GcsActions
                val id = parameter_2 as String?
                val component = parameter_3 as String?
                AoCheckKt.`ComponentPicker$pick`(act, id, component, response.score.toString())
                Unit
            }
            10 -> {
                // Only a null rating records "NT". When a NotTestable rating is already present,
                // the call does nothing.
                val testable = parameter_0 as GcsRating.NotTestable?
                val act = parameter_1 as GcsActions
                val id = parameter_2 as String?
                val component = parameter_3 as String?
                if (testable == null) AoCheckKt.`ComponentPicker$pick`(act, id, component, "NT")
                Unit
            }
            11 -> {
                /**
                 * 读入：读入结果里无原因的未测试格，若当前条目同一格是带原因的未测试，沿用该原因；
                 * 然后把各格、各格原因与书写总分写回键值，并清空输入。
                 */
                val parsing = parameter_0 as GcsParse
                val entry = parameter_1 as GcsEntry
                val act = parameter_2 as GcsActions
                val input = parameter_3 as MutableState<String>
                // Any parse result other than Read returns null before any key is written, and the
                // input text is kept.
                if (parsing !is GcsParse.Read) return null
                val parsed = parsing.assessment
                val current = entry.assessment
                var merged = parsed
                for (kind in GcsComponent.entries) {
                    val fromRead = parsed.rating(kind)
                    val fromEntry = current.rating(kind)
                    // Example: the read gives a component as NotTestable with no reason, and the
                    // current entry has it as NotTestable with a reason. The merged rating keeps
                    // the read's component and airwayTube flag but takes the entry's reason. A
                    // reason already present in the read is never replaced.
                    if (fromRead is GcsRating.NotTestable && fromEntry is GcsRating.NotTestable &&
                        fromRead.reason == null
                    ) {
                        val reason = fromEntry.reason
                        if (reason != null) {
                            merged = merged.with(
                                kind,
                                GcsRating.NotTestable(
                                    fromRead.component,
                                    reason,
                                    fromRead.airwayTube,
                                ),
                            )
                        }
                    }
                }
                val id = entry.id
                // Insertion order is kept. onEntry therefore sees each component's value and then
                // its reason, in enum order, with the total last.
                val recordings = LinkedHashMap<String, String>()
                for (kind in GcsComponent.entries) {
                    val rating = merged.rating(kind)
                    // Every component key is written on each read, even when empty. A Scored
                    // rating of 5 writes "5", a NotTestable with airwayTube writes "T", and any
                    // other NotTestable writes "NT".
                    val valueText = when (rating) {
                        null -> ""
                        is GcsRating.Scored -> rating.response.score.toString()
                        is GcsRating.NotTestable -> if (rating.airwayTube) "T" else "NT"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    recordings[StructuredGcs.key(id, kind)] = valueText
                    recordings[StructuredGcs.key(id, kind) + ".reason"] =
                        (rating as? GcsRating.NotTestable)?.reason ?: ""
                }
                recordings[StructuredGcs.totalKey(id)] = merged.writtenTotal?.toString() ?: ""
                for ((key, value) in recordings) {
                    act.onEntry.invoke(key, value)
                }
                input.value = ""
                Unit
            }
            12 -> {
                val state = parameter_0 as String?
                val current = parameter_1 as String?
                val onRest = parameter_2 as Function0<*>
                val onStage = parameter_3 as Function1<String?, *>
                // Two nulls count as equal and call onRest. Otherwise onStage receives the current
                // value, which may be null.
                if (state == current)
                    onRest.invoke()
                else
                    onStage.invoke(current)
                Unit
            }
            else -> {
                val put = parameter_0 as UnderstoodActions
                val operator = parameter_1 as String?
                val origin = parameter_2 as MedicationContext
                val block = parameter_3 as MutableState<Boolean>
                // Any selector not matched above lands here. The flag is set to false before
                // onDecide runs, so it is already false if the callback throws or reads it.
                block.value = false
                put.onDecide.invoke(operator, origin.code)
                Unit
            }
        }
    }
}
