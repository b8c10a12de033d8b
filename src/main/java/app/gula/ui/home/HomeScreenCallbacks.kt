/*
 * Packs up to three captured values and an action id into one zero-argument callback, so many
 * click handlers on the home screen and related screens share a single class. invoke() casts arg0
 * to arg2 back to the types the chosen branch expects and forwards them to an action holder or a
 * function, often also clearing or setting a MutableState. The casts hold only when the id and the
 * argument order match the branch; a mismatch throws ClassCastException at click time, not at
 * construction. Each branch returns Unit.
 */
package app.gula.ui.home

import androidx.compose.runtime.MutableState

import app.gula.data.db.AssessmentMode
import app.gula.data.db.Draft
import app.gula.data.db.Revision
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.Evidence
import app.gula.engine.assessment.ItemResult
import app.gula.engine.gcs.GcsRating
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.MedicationContext
import app.gula.engine.review.OpenQuestion
import app.gula.engine.structured.StructuredField
import app.gula.ui.assessment.AssessmentHomeActions
import app.gula.ui.assessment.AttemptRow
import app.gula.ui.dictionary.DictionaryActions
import app.gula.ui.dictionary.EntryRowState
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.style.PastPcrRow
import app.gula.ui.style.StyleActions
import app.gula.ui.workspace.AoCheckKt
import app.gula.ui.workspace.GcsActions
import app.gula.ui.workspace.StructuredActions
import app.gula.ui.workspace.UnderstoodActions
import app.gula.ui.workspace.WorkspaceActions

/**
 * Click callbacks with up to three captured values; [classId] selects the action.
 */
class HomeScreenCallbacks(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val classId: Byte,
) : Function0<Any?> {
    /**
     * Stores the states swapped (state1 as arg2, state2 as arg1) to match branch 5, so with this
     * constructor state1 is cleared and state2 receives the entry id.
     */
    constructor(state: EntryRowState, state1: MutableState<Any?>, state2: MutableState<Any?>) : this(state, state2, state1, 5)
    /**
     * Puts the function first so branch 6 finds it in arg0, while s and s1 become arg1 and arg2.
     */
    constructor(s: String, s1: String, function: Function1<Any?, Any?>) : this(function, s, s1, 6)
    override fun invoke(): Any? {
        val kind = classId
        val unit = Unit
        val third = arg2
        val second = arg1
        val first = arg0
        when (kind) {
            // Branch 0 (confirming a draft's deletion) moved to HomeScreen.kt, HomeContent.
            1.toByte() -> {
                val actions = first as AssessmentHomeActions
                val row = second as AttemptRow
                val state = third as MutableState<Any?>
                // The delete callback runs before the state is cleared, so the state still holds
                // its old value while onDelete executes; branches 4 and 7 keep the same order.
                actions.onDelete.invoke(row.id)
                state.value = null
                return unit
            }
            2.toByte() -> {
                val actions = first as AssessmentHomeActions
                val sheet = second as AssessmentSheet
                val state = third as MutableState<*>
                // The mode is read from the state at click time, not when the callback was built,
                // so later changes are picked up; a null or non-AssessmentMode value throws here.
                actions.onStart.invoke(state.value as AssessmentMode, sheet)
                return unit
            }
            3.toByte() -> {
                val result = first as ItemResult
                val function = second as Function2<Any?, Any?, Any?>
                val evidence = third as Evidence
                // The primary id comes first, then alsoIds in order: for id a with alsoIds [b, c],
                // function runs three times as (a, seq), (b, seq), (c, seq), all with the same
                // messageSeq.
                val list = listOf(result.id) + result.alsoIds
                val size = list.size
                var i = 0
                while (i < size) {
                    val item = list[i]
                    i++
                    function.invoke(item, evidence.messageSeq)
                }
                return unit
            }
            4.toByte() -> {
                val actions = first as DictionaryActions
                val state = second as EntryRowState
                val state1 = third as MutableState<Any?>
                actions.onDelete.invoke(state.id)
                state1.value = null
                return unit
            }
            5.toByte() -> {
                val state = first as EntryRowState
                val state1 = third as MutableState<Any?>
                val state2 = second as MutableState<Any?>
                state1.value = null
                // The clear of arg2 happens before arg1 gets the entry id; see the secondary
                // constructor for which caller state lands in which slot.
                state2.value = state.id
                return unit
            }
            6.toByte() -> {
                val value = second as String
                val other = third as String
                val function = first as Function1<Any?, Any?>
                // Choosing the entry equal to other does nothing, so the function receives a
                // FeatureRail only for a different value.
                if (value != other) {
                    function.invoke(FeatureRail(value))
                }
                return unit
            }
            7.toByte() -> {
                val actions = first as StyleActions
                val row = second as PastPcrRow
                val state = third as MutableState<Any?>
                actions.onDeletePastPcr.invoke(row.id)
                state.value = null
                return unit
            }
            8.toByte() -> {
                // The fourth argument is always an empty string on this path.
                AoCheckKt.`ComponentPicker$pick`(
                    first as GcsActions,
                    second as String,
                    third as String,
                    ""
                )
                return unit
            }
            9.toByte() -> {
                val actions = first as GcsActions
                val key = second as String
                val testable = third as GcsRating.NotTestable
                // airwayTube maps to "T"; otherwise the entry is "NT".
                actions.onEntry.invoke(key, if (testable.airwayTube) "T" else "NT")
                return unit
            }
            10.toByte() -> {
                val actions = first as StructuredActions
                val field = second as StructuredField
                val value = third as String
                actions.onEntry.invoke(field.key, value)
                return unit
            }
            11.toByte() -> {
                val actions = first as UnderstoodActions
                val question = second as OpenQuestion
                val value = third as String
                actions.onDecide.invoke(question.key, value)
                return unit
            }
            12.toByte() -> {
                val actions = first as UnderstoodActions
                val key = second as String
                val context = third as MedicationContext
                val onDecide = actions.onDecide
                // Uses the same onDecide path as branch 11, with the medication context's code as
                // the decision for the given key.
                onDecide.invoke(key, context.code)
                return unit
            }
            13.toByte() -> {
                val actions = first as UnderstoodActions
                val fact = second as ClinicalFact
                (third as MutableState<Any?>).value = false
                actions.onShowInNotes.invoke(fact.span)
                return unit
            }
            14.toByte() -> {
                val function = first as Function1<Any?, Any?>
                val revision = second as Revision
                (third as MutableState<Any?>).value = null
                function.invoke(revision.id)
                return unit
            }
            else -> {
                // Every id not matched above lands here and casts arg0 to WorkspaceActions; the
                // state is cleared before the text in arg1 reaches onCopyPcr.
                val actions = first as WorkspaceActions
                val value = second as String
                (third as MutableState<Any?>).value = null
                actions.onCopyPcr.invoke(value)
                return unit
            }
        }
    }
}
