/*
 * Renders the scenario editor as Compose UI: each invoke call, chosen by classId, emits either a
 * lazy-list item that wraps a titled EditorSection or the column body shown inside that section.
 * The item cases 0 to 3 and 5 build new instances of this same class with classId 10, 9, 8, 11 and
 * 6, and hand them to rememberComposableLambda as section content, while case 4 hands off to
 * PatientSection. Each body reads values from the shared ScenarioForm and passes them to Field,
 * ChoiceRow, SwitchRow or VitalsEditor, with change callbacks built around the same function and
 * kept in the composer's remembered slots. Rows are emitted inline by opening a reusable layout
 * node, writing its measure policy, locals, key hash and modifier, and closing it with end(true),
 * so every opened node must be closed in the same order.
 */
package app.gula.feature.scenarios.ui

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.`GestureNodeKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.`LayoutNode$$ExternalSyntheticLambda4`
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.unit.Dp
import app.gula.engine.contracts.FeedbackKind
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.scenarios.ScenarioForm
import app.gula.feature.scenarios.ScenariosFeatureLambda33
import app.gula.ui.home.HomeScreenLambda1

/**
 * Composable bodies of the scenario editor's sections; [classId] selects which one runs.
 */
class EditorScreenLambda19(
    @JvmField val form: ScenarioForm,
    @JvmField val function: (Any?) -> Unit,
    @JvmField val classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Secondary constructor that takes the callback before the form; it only reorders the
     * arguments for the primary constructor, so both orders build identical instances with the
     * same classId.
     */
    constructor(function: (Any?) -> Unit, form: ScenarioForm, classId: Byte) : this(form, function, classId)

    /**
     * Compose calls this with the receiver scope in p1, the composer in p2 and the packed change
     * flags in p3. Every branch casts these before using them, so a scope of the wrong kind for
     * the chosen classId throws ClassCastException. The result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The node setters and the layout-node constructor are read once here because the inline
        // rows in the branches below use this same set for every node they open.
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val layoutNodeConstructor = LayoutNode.Constructor
        // Composer.Empty is what rememberedValue returns for a slot that has never been written,
        // so comparing against emptySlot tells the first composition apart from a stored callback.
        val emptySlot = Composer.Empty

        // Cases 0 to 5 are lazy-list items and the remaining branches are section bodies inside a
        // column. Any value outside 0 to 10 lands in the else branch, and that is how the Scene
        // item's classId 11 reaches the scene body. For example, case 3 builds
        // EditorScreenLambda19(form, function, 11); its invoke finds no case 11 and draws the
        // scene fields.
        when (classId.toInt()) {
            10 -> {
                p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                // The body runs unless the bits of p3 report unchanged inputs and the composer
                // allows skipping. If it is skipped, skipToGroupEnd below keeps the output from
                // the last pass. The same check guards every branch in this method.
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Fixed help text in the bodySmall style. Reading LocalTypography through
                    // consume makes this Text recompose when the theme's typography changes.
                    Text(
                        "Asked after every run, besides the standard feedback (steps completed, missed items, findings overlooked, priorities discussed, comments).",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        p2.consume(LocalTypography).bodySmall,
                        p2,
                        6,
                        0,
                        131070
                    )
                    // Draws one row per feedback field, in list order; an empty feedbackFields
                    // list leaves only the help text. Remembered slots are read by position, so
                    // each iteration takes the next four slots (prompt callback, kind label, kind
                    // callback, remove callback). The row at index 2 therefore reuses what index 2
                    // stored on the previous pass, and rebuilds it when changedInstance sees a
                    // different field object there.
                    for (feedbackField in form.feedbackFields) {
                        val vertical = Alignment.CenterVertically
                        // Builds a row layout with 8 dp gaps and children centred vertically. The
                        // row holds a weighted question field, the kind chooser and the remove
                        // button, so its two gaps take 16 dp and the question field receives the
                        // width the other two leave.
                        val rowPolicy = rowMeasurePolicy(
                            Arrangement.SpacedAligned(
                                Dp(8.0f),
                                true,
                                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)
                            ),
                            vertical,
                            p2,
                            54
                        )
                        // The key hash, the current composition locals and the materialized
                        // modifier are captured before the node is opened. The Updater calls below
                        // then write them onto the node.
                        val rowHash = p2.compositeKeyHashCode.hashCode()
                        val rowLocals = p2.currentCompositionLocalScope()
                        val rowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                        // Opens the row's layout node. On the first composition a new LayoutNode
                        // is created; on later passes the existing one is reused. The matching
                        // end(true) after the IconButton closes it; without that end, the next
                        // iteration's row would be nested inside this one.
                        p2.startReusableNode()
                        if (p2.inserting) {
                            p2.createNode(layoutNodeConstructor)
                        } else {
                            p2.useNode()
                        }
                        Updater.set_impl(p2, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(p2, rowLocals, setResolvedCompositionLocals)
                        Updater.set_impl(p2, rowHash, setCompositeKeyHash)
                        Updater.reconcile_impl(p2)
                        Updater.set_impl(p2, rowModifier, setModifier)
                        // The field shows feedbackField.prompt and reports edits only through
                        // onPromptChange; nothing in this method writes to the form directly.
                        val prompt = feedbackField.prompt
                        // The prompt callback is rebuilt when either the outer function or this
                        // row's feedbackField changed. changedInstance compares by identity, so a
                        // new field object with equal contents still triggers a rebuild.
                        val promptChanged = p2.changed(function) or p2.changedInstance(feedbackField)
                        var onPromptChange = p2.rememberedValue()
                        if (promptChanged || onPromptChange == emptySlot) {
                            // EditorScreenLambda122 is built from function, this field and a
                            // selector: 0 here for the prompt, and 1 further down for the kind.
                            onPromptChange = EditorScreenLambda122(function, feedbackField, 0)
                            p2.updateRememberedValue(onPromptChange)
                        }
                        // Only the question field carries a weight in this row, so it alone
                        // stretches. For example, on a 360 dp row with a 120 dp chooser and a 48
                        // dp button, it gets 360 − 120 − 48 − 16 = 176 dp.
                        Field("Question", prompt, onPromptChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                        // The chooser receives every FeedbackKind entry in declaration order,
                        // together with the field's current kind.
                        val kindEntries = FeedbackKind.entries
                        val kind = feedbackField.kind
                        var kindLabel = p2.rememberedValue()
                        // ScenariosFeatureLambda33(19) captures nothing from this row, so it is
                        // created once, when the slot is empty, and is never rebuilt afterwards.
                        if (kindLabel == emptySlot) {
                            kindLabel = ScenariosFeatureLambda33(19)
                            p2.updateRememberedValue(kindLabel)
                        }
                        // The kind callback uses the same rebuild trigger as the prompt callback:
                        // a new function or a different field instance.
                        val kindChanged = p2.changed(function) or p2.changedInstance(feedbackField)
                        var onKindChange = p2.rememberedValue()
                        if (kindChanged || onKindChange == emptySlot) {
                            onKindChange = EditorScreenLambda122(function, feedbackField, 1)
                            p2.updateRememberedValue(onKindChange)
                        }
                        ChoiceRow(kindEntries, kind, kindLabel as (Any?) -> Unit, onKindChange as (Any?) -> Unit, p2, 384)
                        // The remove callback captures function and this exact feedbackField. Each
                        // row's button therefore carries its own field object rather than an index
                        // into the list.
                        val removeChanged = p2.changed(function) or p2.changedInstance(feedbackField)
                        var onRemove = p2.rememberedValue()
                        if (removeChanged || onRemove == emptySlot) {
                            onRemove = `LayoutNode$$ExternalSyntheticLambda4`(function, feedbackField, 17)
                            p2.updateRememberedValue(onRemove)
                        }
                        // The button gets the remembered callback and the content value
                        // `_lambda$_972017108`. That content is the same object for every row and
                        // is not rebuilt per iteration.
                        IconButton(
                            onRemove as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            `_lambda$_972017108`,
                            p2,
                            1572864,
                            62
                        )
                        // Closes the row node opened by startReusableNode at the top of this
                        // iteration.
                        p2.end(true)
                    }
                } else {
                    // Skipped pass: the help text and every feedback row stay as they were last
                    // composed.
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Proctor instructions body: a single full-width Field whose value is
            // form.instructions.
            9 -> {
                p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    val instructions = form.instructions
                    val instructionsChanged = p2.changed(function)
                    var onInstructionsChange = p2.rememberedValue()
                    // The callback is rebuilt only when function changes. The form value is passed
                    // straight to Field on every pass, so a new value shows without rebuilding the
                    // callback.
                    if (instructionsChanged || onInstructionsChange == emptySlot) {
                        onInstructionsChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 28)
                        p2.updateRememberedValue(onInstructionsChange)
                    }
                    // The label asks for one instruction per line, but this code does not split
                    // the text; it hands the whole string to Field.
                    Field(
                        "One per line",
                        instructions,
                        onInstructionsChange as (Any?) -> Unit,
                        null,
                        false,
                        false,
                        false,
                        p2,
                        24582,
                        104
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Dispatch body: a full-width text field, followed by a row that holds location type
            // and time of day side by side.
            8 -> {
                p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    val dispatchText = form.dispatchText
                    val dispatchChanged = p2.changed(function)
                    var onDispatchChange = p2.rememberedValue()
                    if (dispatchChanged || onDispatchChange == emptySlot) {
                        onDispatchChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 21)
                        p2.updateRememberedValue(onDispatchChange)
                    }
                    Field("What dispatch says", dispatchText, onDispatchChange as (Any?) -> Unit, null, false, false, false, p2, 24582, 104)
                    // Top-aligned row with 10 dp gaps. Its two weighted fields split the free
                    // width evenly, so on a 330 dp row each gets (330 − 10) / 2 = 160 dp.
                    val rowPolicy = rowMeasurePolicy(
                        Arrangement.SpacedAligned(
                            Dp(10.0f),
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)
                        ),
                        Alignment.Top,
                        p2,
                        6
                    )
                    val rowHash = p2.compositeKeyHashCode.hashCode()
                    val rowLocals = p2.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                    // Opens the row node; the end(true) after the time of day field closes it.
                    p2.startReusableNode()
                    if (p2.inserting) {
                        p2.createNode(layoutNodeConstructor)
                    } else {
                        p2.useNode()
                    }
                    Updater.set_impl(p2, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(p2, rowLocals, setResolvedCompositionLocals)
                    Updater.set_impl(p2, rowHash, setCompositeKeyHash)
                    Updater.reconcile_impl(p2)
                    Updater.set_impl(p2, rowModifier, setModifier)
                    // Both row fields get fresh callbacks only when function changes. Each
                    // callback is built from function plus its own number: 22 for location type
                    // and 23 for time of day.
                    val locationType = form.locationType
                    val locationChanged = p2.changed(function)
                    var onLocationChange = p2.rememberedValue()
                    if (locationChanged || onLocationChange == emptySlot) {
                        onLocationChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 22)
                        p2.updateRememberedValue(onLocationChange)
                    }
                    Field("Location type", locationType, onLocationChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                    val timeOfDay = form.timeOfDay
                    val timeOfDayChanged = p2.changed(function)
                    var onTimeOfDayChange = p2.rememberedValue()
                    if (timeOfDayChanged || onTimeOfDayChange == emptySlot) {
                        onTimeOfDayChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 23)
                        p2.updateRememberedValue(onTimeOfDayChange)
                    }
                    Field("Time of day", timeOfDay, onTimeOfDayChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                    p2.end(true)
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Patient body, drawn top to bottom: an age and weight row, the sex chooser, the
            // complaint and impression fields, the SAMPLE heading with its fields and rows, and
            // the optional OPQRST block.
            7 -> {
                p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    val arrangement =
                        Arrangement.SpacedAligned(Dp(10.0f), true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3))
                    val vertical = Alignment.CenterVertically
                    // Centre-aligned row with 10 dp gaps holding two fixed 140 dp fields and one
                    // weighted field. On a 400 dp row, the age-in-words field gets 400 − 280 − 20
                    // = 100 dp, and it narrows further as the row gets narrower.
                    val agePolicy = rowMeasurePolicy(arrangement, vertical, p2, 54)
                    val ageRowHash = p2.compositeKeyHashCode.hashCode()
                    val ageRowLocals = p2.currentCompositionLocalScope()
                    val ageRowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                    // Opens the age row's node. The end(true) after the weight field closes it
                    // before the sex chooser, so the chooser sits in the column, not in this row.
                    p2.startReusableNode()
                    if (p2.inserting) {
                        p2.createNode(layoutNodeConstructor)
                    } else {
                        p2.useNode()
                    }
                    Updater.set_impl(p2, agePolicy, setMeasurePolicy)
                    Updater.set_impl(p2, ageRowLocals, setResolvedCompositionLocals)
                    Updater.set_impl(p2, ageRowHash, setCompositeKeyHash)
                    Updater.reconcile_impl(p2)
                    Updater.set_impl(p2, ageRowModifier, setModifier)
                    val ageYears = form.ageYears
                    val ageYearsChanged = p2.changed(function)
                    var onAgeYearsChange = p2.rememberedValue()
                    if (ageYearsChanged || onAgeYearsChange == emptySlot) {
                        // EditorScreenLambda88 with selector 3 wraps function for the ageYears
                        // field. This body mixes that type with
                        // `GestureNodeKt$$ExternalSyntheticLambda0`, each instance created with
                        // its own number.
                        onAgeYearsChange = EditorScreenLambda88(function, 3)
                        p2.updateRememberedValue(onAgeYearsChange)
                    }
                    // Fixed at 140 dp wide, with true as the sixth argument like the weight and
                    // patient-count fields. It is passed flags 199686 and mask 80 instead of the 6
                    // and 112 used by the weighted field beside it.
                    Field("Age (years)", ageYears, onAgeYearsChange as (Any?) -> Unit, Modifier.width(Dp(140.0f)), false, true, false, p2, 199686, 80)
                    val ageText = form.ageText
                    val ageTextChanged = p2.changed(function)
                    var onAgeTextChange = p2.rememberedValue()
                    if (ageTextChanged || onAgeTextChange == emptySlot) {
                        onAgeTextChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 8)
                        p2.updateRememberedValue(onAgeTextChange)
                    }
                    Field("Age in words (\"8 months\")", ageText, onAgeTextChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                    val weightLb = form.weightLb
                    val weightChanged = p2.changed(function)
                    var onWeightChange = p2.rememberedValue()
                    if (weightChanged || onWeightChange == emptySlot) {
                        onWeightChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 9)
                        p2.updateRememberedValue(onWeightChange)
                    }
                    Field(
                        "Weight (lb)",
                        weightLb,
                        onWeightChange as (Any?) -> Unit,
                        Modifier.width(Dp(140.0f)),
                        false,
                        true,
                        false,
                        p2,
                        199686,
                        80
                    )
                    // Closes the age row. Everything from here down to the allergies row is laid
                    // out directly in the column.
                    p2.end(true)
                    val sexEntries = ScenarioSex.entries
                    val sex = form.sex
                    // ScenariosFeatureLambda33(18), passed as ChoiceRow's third argument, captures
                    // nothing that changes, so it is only created when its slot is empty.
                    var sexLabel = p2.rememberedValue()
                    if (sexLabel == emptySlot) {
                        sexLabel = ScenariosFeatureLambda33(18)
                        p2.updateRememberedValue(sexLabel)
                    }
                    val sexChanged = p2.changed(function)
                    var onSexChange = p2.rememberedValue()
                    if (sexChanged || onSexChange == emptySlot) {
                        onSexChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 10)
                        p2.updateRememberedValue(onSexChange)
                    }
                    ChoiceRow(
                        sexEntries,
                        sex,
                        sexLabel as (Any?) -> Unit,
                        onSexChange as (Any?) -> Unit,
                        p2,
                        384
                    )
                    val chiefComplaint = form.chiefComplaint
                    val complaintChanged = p2.changed(function)
                    var onComplaintChange = p2.rememberedValue()
                    if (complaintChanged || onComplaintChange == emptySlot) {
                        onComplaintChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 11)
                        p2.updateRememberedValue(onComplaintChange)
                    }
                    Field("Chief complaint", chiefComplaint, onComplaintChange as (Any?) -> Unit, null, false, false, false, p2, 6, 120)
                    val generalImpression = form.generalImpression
                    val impressionChanged = p2.changed(function)
                    var onImpressionChange = p2.rememberedValue()
                    if (impressionChanged || onImpressionChange == emptySlot) {
                        onImpressionChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 12)
                        p2.updateRememberedValue(onImpressionChange)
                    }
                    Field(
                        "What the student sees on approach",
                        generalImpression,
                        onImpressionChange as (Any?) -> Unit,
                        null,
                        false,
                        false,
                        false,
                        p2,
                        24582,
                        104
                    )
                    // Heading in the labelLarge style that separates the general fields above from
                    // the history answers below.
                    Text(
                        "SAMPLE history: the patient's answers",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        p2.consume(LocalTypography).labelLarge,
                        p2,
                        6,
                        0,
                        131070
                    )
                    val signsAndSymptoms = form.signsAndSymptoms
                    val signsChanged = p2.changed(function)
                    var onSignsChange = p2.rememberedValue()
                    if (signsChanged || onSignsChange == emptySlot) {
                        onSignsChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 13)
                        p2.updateRememberedValue(onSignsChange)
                    }
                    Field(
                        "Signs and symptoms",
                        signsAndSymptoms,
                        onSignsChange as (Any?) -> Unit,
                        null,
                        false,
                        false,
                        false,
                        p2,
                        24582,
                        104
                    )
                    // The allergies row uses the same 10 dp, top-aligned arrangement as the rows
                    // that follow. Its two weighted fields each take half of the width left after
                    // the 10 dp gap.
                    val allergiesArrangement =
                        Arrangement.SpacedAligned(Dp(10.0f), true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3))
                    val top = Alignment.Top
                    val allergiesPolicy = rowMeasurePolicy(allergiesArrangement, top, p2, 6)
                    val allergiesRowHash = p2.compositeKeyHashCode.hashCode()
                    val allergiesRowLocals = p2.currentCompositionLocalScope()
                    val allergiesRowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                    // Opened here and closed by the end(true) after the Medications field.
                    p2.startReusableNode()
                    if (p2.inserting) {
                        p2.createNode(layoutNodeConstructor)
                    } else {
                        p2.useNode()
                    }
                    Updater.set_impl(p2, allergiesPolicy, setMeasurePolicy)
                    Updater.set_impl(p2, allergiesRowLocals, setResolvedCompositionLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(allergiesRowHash, p2, setCompositeKeyHash, p2)
                    Updater.set_impl(p2, allergiesRowModifier, setModifier)
                    val allergies = form.allergies
                    val allergiesChanged = p2.changed(function)
                    var onAllergiesChange = p2.rememberedValue()
                    if (allergiesChanged || onAllergiesChange == emptySlot) {
                        onAllergiesChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 14)
                        p2.updateRememberedValue(onAllergiesChange)
                    }
                    Field("Allergies", allergies, onAllergiesChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                    val medications = form.medications
                    val medicationsChanged = p2.changed(function)
                    var onMedicationsChange = p2.rememberedValue()
                    if (medicationsChanged || onMedicationsChange == emptySlot) {
                        onMedicationsChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 15)
                        p2.updateRememberedValue(onMedicationsChange)
                    }
                    Field("Medications", medications, onMedicationsChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                    // Closes the allergies row. The history row below opens its own node, so the
                    // two pairs of fields stack as separate rows.
                    p2.end(true)
                    // top is reused from the allergies row, so the history row also aligns its
                    // children to their top edges. A taller field leaves its neighbour at its own
                    // height, pinned to the top.
                    val historyPolicy = rowMeasurePolicy(
                        Arrangement.SpacedAligned(Dp(10.0f), true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)),
                        top,
                        p2,
                        6
                    )
                    val historyRowHash = p2.compositeKeyHashCode.hashCode()
                    val historyRowLocals = p2.currentCompositionLocalScope()
                    val historyRowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                    p2.startReusableNode()
                    if (p2.inserting) {
                        p2.createNode(layoutNodeConstructor)
                    } else {
                        p2.useNode()
                    }
                    Updater.set_impl(p2, historyPolicy, setMeasurePolicy)
                    Updater.set_impl(p2, historyRowLocals, setResolvedCompositionLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(historyRowHash, p2, setCompositeKeyHash, p2)
                    Updater.set_impl(p2, historyRowModifier, setModifier)
                    val pastHistory = form.pastHistory
                    val pastHistoryChanged = p2.changed(function)
                    var onPastHistoryChange = p2.rememberedValue()
                    if (pastHistoryChanged || onPastHistoryChange == emptySlot) {
                        // Selectors 4, 5 and 6 give EditorScreenLambda88 callbacks for past
                        // history, last oral intake and events. Selectors 7 and 8 follow for the
                        // OPQRST switch and onset.
                        onPastHistoryChange = EditorScreenLambda88(function, 4)
                        p2.updateRememberedValue(onPastHistoryChange)
                    }
                    Field("Past history", pastHistory, onPastHistoryChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                    val lastOralIntake = form.lastOralIntake
                    val intakeChanged = p2.changed(function)
                    var onIntakeChange = p2.rememberedValue()
                    if (intakeChanged || onIntakeChange == emptySlot) {
                        onIntakeChange = EditorScreenLambda88(function, 5)
                        p2.updateRememberedValue(onIntakeChange)
                    }
                    Field("Last oral intake", lastOralIntake, onIntakeChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                    // Closes the history row; the events field that follows spans the column
                    // width.
                    p2.end(true)
                    val events = form.events
                    val eventsChanged = p2.changed(function)
                    var onEventsChange = p2.rememberedValue()
                    if (eventsChanged || onEventsChange == emptySlot) {
                        onEventsChange = EditorScreenLambda88(function, 6)
                        p2.updateRememberedValue(onEventsChange)
                    }
                    Field("Events leading up", events, onEventsChange as (Any?) -> Unit, null, false, false, false, p2, 24582, 104)
                    // The switch shows the form's useOpqrst flag and reports toggles through its
                    // own remembered callback.
                    val useOpqrst = form.useOpqrst
                    val opqrstChanged = p2.changed(function)
                    var onOpqrstChange = p2.rememberedValue()
                    if (opqrstChanged || onOpqrstChange == emptySlot) {
                        onOpqrstChange = EditorScreenLambda88(function, 7)
                        p2.updateRememberedValue(onOpqrstChange)
                    }
                    SwitchRow(
                        "OPQRST answers",
                        "For pain or discomfort.",
                        useOpqrst,
                        onOpqrstChange as (Any?) -> Unit,
                        p2,
                        54
                    )
                    // The OPQRST block sits in a replace group with its own key, and the off
                    // branch opens a group with a different key. Turning the switch on or off
                    // therefore swaps whole groups instead of matching old slots against new ones.
                    if (form.useOpqrst) {
                        p2.startReplaceGroup(1680091347)
                        // First OPQRST row: onset, provocation and quality, each with weight 1.
                        // With two 10 dp gaps on a 320 dp row, each field gets (320 − 20) / 3 =
                        // 100 dp.
                        val onsetPolicy = rowMeasurePolicy(
                            Arrangement.SpacedAligned(Dp(10.0f), true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)),
                            top,
                            p2,
                            6
                        )
                        val onsetRowHash = p2.compositeKeyHashCode.hashCode()
                        val onsetRowLocals = p2.currentCompositionLocalScope()
                        val onsetRowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                        // Opened here and closed by the end(true) after Quality; the second row
                        // repeats this pattern for radiation, severity and time.
                        p2.startReusableNode()
                        if (p2.inserting) {
                            p2.createNode(layoutNodeConstructor)
                        } else {
                            p2.useNode()
                        }
                        Updater.set_impl(p2, onsetPolicy, setMeasurePolicy)
                        Updater.set_impl(p2, onsetRowLocals, setResolvedCompositionLocals)
                        `ObjectListKt$$ExternalSyntheticOutline0`.m(onsetRowHash, p2, setCompositeKeyHash, p2)
                        Updater.set_impl(p2, onsetRowModifier, setModifier)
                        val onset = form.onset
                        val onsetChanged = p2.changed(function)
                        var onOnsetChange = p2.rememberedValue()
                        if (onsetChanged || onOnsetChange == emptySlot) {
                            onOnsetChange = EditorScreenLambda88(function, 8)
                            p2.updateRememberedValue(onOnsetChange)
                        }
                        Field("Onset", onset, onOnsetChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                        val provocation = form.provocation
                        val provocationChanged = p2.changed(function)
                        var onProvocationChange = p2.rememberedValue()
                        if (provocationChanged || onProvocationChange == emptySlot) {
                            onProvocationChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 3)
                            p2.updateRememberedValue(onProvocationChange)
                        }
                        Field("Provocation", provocation, onProvocationChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                        val quality = form.quality
                        val qualityChanged = p2.changed(function)
                        var onQualityChange = p2.rememberedValue()
                        if (qualityChanged || onQualityChange == emptySlot) {
                            onQualityChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 4)
                            p2.updateRememberedValue(onQualityChange)
                        }
                        Field("Quality", quality, onQualityChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                        p2.end(true)
                        // Second OPQRST row, with the same top-aligned 10 dp arrangement and three
                        // equal-width fields.
                        val radiationPolicy = rowMeasurePolicy(
                            Arrangement.SpacedAligned(Dp(10.0f), true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)),
                            top,
                            p2,
                            6
                        )
                        val radiationRowHash = p2.compositeKeyHashCode.hashCode()
                        val radiationRowLocals = p2.currentCompositionLocalScope()
                        val radiationRowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                        p2.startReusableNode()
                        if (p2.inserting) {
                            p2.createNode(layoutNodeConstructor)
                        } else {
                            p2.useNode()
                        }
                        Updater.set_impl(p2, radiationPolicy, setMeasurePolicy)
                        Updater.set_impl(p2, radiationRowLocals, setResolvedCompositionLocals)
                        `ObjectListKt$$ExternalSyntheticOutline0`.m(radiationRowHash, p2, setCompositeKeyHash, p2)
                        Updater.set_impl(p2, radiationRowModifier, setModifier)
                        val radiation = form.radiation
                        val radiationChanged = p2.changed(function)
                        var onRadiationChange = p2.rememberedValue()
                        if (radiationChanged || onRadiationChange == emptySlot) {
                            onRadiationChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 5)
                            p2.updateRememberedValue(onRadiationChange)
                        }
                        Field("Radiation", radiation, onRadiationChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                        val severity = form.severity
                        val severityChanged = p2.changed(function)
                        var onSeverityChange = p2.rememberedValue()
                        if (severityChanged || onSeverityChange == emptySlot) {
                            onSeverityChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 6)
                            p2.updateRememberedValue(onSeverityChange)
                        }
                        Field("Severity", severity, onSeverityChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                        val time = form.time
                        val timeChanged = p2.changed(function)
                        var onTimeChange = p2.rememberedValue()
                        if (timeChanged || onTimeChange == emptySlot) {
                            onTimeChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 7)
                            p2.updateRememberedValue(onTimeChange)
                        }
                        Field("Time", time, onTimeChange as (Any?) -> Unit, RowScopeInstance.run { Modifier.weight(1.0f, true) }, false, false, false, p2, 6, 112)
                        // end(true) closes the second OPQRST row node, then end(false) closes the
                        // replace group opened for the on state. Swapping the two calls would put
                        // node and group nesting out of step.
                        p2.end(true)
                        p2.end(false)
                    } else {
                        // Off state: an empty group under a different key, opened and closed at
                        // once so the slot layout stays balanced whichever branch runs.
                        p2.startReplaceGroup(1680905314)
                        p2.end(false)
                    }
                } else {
                    // Skipped pass: the whole patient body, including any OPQRST rows, stays as
                    // last composed.
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Vital signs body: help text, then one VitalsEditor for each entry of form.vitals.
            6 -> {
                p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text(
                        "The first set is what the student gets first. Add the reassessment values too, so the proctor never invents them.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        p2.consume(LocalTypography).bodySmall,
                        p2,
                        6,
                        0,
                        131070
                    )
                    // Entries are drawn in list order, with two remembered callbacks each. As with
                    // the feedback rows, slots follow position, and a callback is rebuilt when
                    // function or the vitals instance at that position changes. An empty list
                    // shows only the help text.
                    for (vitals in form.vitals) {
                        val vitalsChanged = p2.changed(function) or p2.changedInstance(vitals)
                        var onVitalsChange = p2.rememberedValue()
                        if (vitalsChanged || onVitalsChange == emptySlot) {
                            // EditorScreenLambda54 with selector 0 wraps function and this vitals
                            // entry as the editor's change callback. The remove callback below
                            // carries the same entry under number 19, where the feedback rows use
                            // 17.
                            onVitalsChange = EditorScreenLambda54(function, vitals, 0)
                            p2.updateRememberedValue(onVitalsChange)
                        }
                        val removeChanged = p2.changed(function) or p2.changedInstance(vitals)
                        var onRemove = p2.rememberedValue()
                        if (removeChanged || onRemove == emptySlot) {
                            onRemove = `LayoutNode$$ExternalSyntheticLambda4`(function, vitals, 19)
                            p2.updateRememberedValue(onRemove)
                        }
                        // VitalsEditor gets change flags 0, which gives it no hints about whether
                        // its arguments are stable, so it relies on its own comparisons to decide
                        // whether to skip.
                        VitalsEditor(
                            vitals,
                            onVitalsChange as (Any?) -> Unit,
                            onRemove as () -> Unit,
                            p2,
                            0
                        )
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Lazy item for the vital signs section: the body is this class with classId 6, and
            // the second slot holds HomeScreenLambda1 built from function and 1.
            5 -> {
                p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Each rememberComposableLambda needs a fixed key. Keeping 1108321093 and
                    // -377803178 unchanged lets the composer reuse the stored lambdas across
                    // passes and update them with the current form and function.
                    EditorSection(
                        "Vital signs",
                        rememberComposableLambda(1108321093, HomeScreenLambda1(function, 1), p2),
                        rememberComposableLambda(-377803178, EditorScreenLambda19(form, function, 6), p2),
                        p2,
                        438,
                        0
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Patient item: passes form and function straight to PatientSection with change flags
            // 0.
            4 -> {
                p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    PatientSection(form, function, p2, 0)
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Scene item: classId 11 has no case of its own, so its body falls into the else
            // branch below. The second slot is null, and mask 2 leaves it at its default, unlike
            // the vital signs and feedback items.
            3 -> {
                p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    EditorSection(
                        "Scene",
                        null,
                        rememberComposableLambda(-1120620326, EditorScreenLambda19(form, function, 11), p2),
                        p2,
                        390,
                        2
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Dispatch item: wraps the case 8 body and passes no second slot.
            2 -> {
                p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    EditorSection(
                        "Dispatch (the student sees this)",
                        null,
                        rememberComposableLambda(-232582789, EditorScreenLambda19(form, function, 8), p2),
                        p2,
                        390,
                        2
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Proctor instructions item: wraps the case 9 body and passes no second slot.
            1 -> {
                p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    EditorSection(
                        "Proctor instructions",
                        null,
                        rememberComposableLambda(-1731159985, EditorScreenLambda19(form, function, 9), p2),
                        p2,
                        390,
                        2
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            // Feedback questions item: wraps the case 10 body and, like the vital signs item,
            // fills the second slot, here with HomeScreenLambda1(function, 5). Flags 438 with mask
            // 0 go with a filled slot, and 390 with mask 2 go with a null one.
            0 -> {
                p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    EditorSection(
                        "Feedback questions for the proctor",
                        rememberComposableLambda(-2017910303, HomeScreenLambda1(function, 5), p2),
                        rememberComposableLambda(-843122448, EditorScreenLambda19(form, function, 10), p2),
                        p2,
                        438,
                        0
                    )
                } else {
                    p2.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Scene body, reached by classId 11 and by any classId outside 0 to 10: three
                // full-width text fields, then a row with the patient count and the resources
                // list.
                p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    val sceneDescription = form.sceneDescription
                    val sceneChanged = p2.changed(function)
                    var onSceneChange = p2.rememberedValue()
                    if (sceneChanged || onSceneChange == emptySlot) {
                        onSceneChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 16)
                        p2.updateRememberedValue(onSceneChange)
                    }
                    Field("What the student finds on arrival", sceneDescription, onSceneChange as (Any?) -> Unit, null, false, false, false, p2, 24582, 104)
                    val hazards = form.hazards
                    val hazardsChanged = p2.changed(function)
                    var onHazardsChange = p2.rememberedValue()
                    if (hazardsChanged || onHazardsChange == emptySlot) {
                        onHazardsChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 17)
                        p2.updateRememberedValue(onHazardsChange)
                    }
                    Field("Hazards (one per line)", hazards, onHazardsChange as (Any?) -> Unit, null, false, false, false, p2, 24582, 104)
                    val mechanism = form.mechanism
                    val mechanismChanged = p2.changed(function)
                    var onMechanismChange = p2.rememberedValue()
                    if (mechanismChanged || onMechanismChange == emptySlot) {
                        onMechanismChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 18)
                        p2.updateRememberedValue(onMechanismChange)
                    }
                    Field("Mechanism of injury", mechanism, onMechanismChange as (Any?) -> Unit, null, false, false, false, p2, 24582, 104)
                    // Top-aligned row with 10 dp gaps. Patients is fixed at 140 dp and Resources
                    // takes the rest, so on a 360 dp row Resources gets 360 − 140 − 10 = 210 dp.
                    val rowPolicy = rowMeasurePolicy(
                        Arrangement.SpacedAligned(
                            Dp(10.0f),
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)
                        ),
                        Alignment.Top,
                        p2,
                        6
                    )
                    val rowHash = p2.compositeKeyHashCode.hashCode()
                    val rowLocals = p2.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(p2, Modifier)
                    // Opens the row node that the end(true) after the Resources field closes.
                    p2.startReusableNode()
                    if (p2.inserting) {
                        p2.createNode(layoutNodeConstructor)
                    } else {
                        p2.useNode()
                    }
                    Updater.set_impl(p2, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(p2, rowLocals, setResolvedCompositionLocals)
                    Updater.set_impl(p2, rowHash, setCompositeKeyHash)
                    Updater.reconcile_impl(p2)
                    Updater.set_impl(p2, rowModifier, setModifier)
                    val patientCount = form.patientCount
                    val patientCountChanged = p2.changed(function)
                    var onPatientCountChange = p2.rememberedValue()
                    if (patientCountChanged || onPatientCountChange == emptySlot) {
                        // Each `GestureNodeKt$$ExternalSyntheticLambda0` in this class is created
                        // with a different number (3 to 23, or 28), and function is the only other
                        // value it captures.
                        onPatientCountChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 19)
                        p2.updateRememberedValue(onPatientCountChange)
                    }
                    Field("Patients", patientCount, onPatientCountChange as (Any?) -> Unit, Modifier.width(Dp(140.0f)), false, true, false, p2, 199686, 80)
                    val resources = form.resources
                    val resourcesChanged = p2.changed(function)
                    var onResourcesChange = p2.rememberedValue()
                    if (resourcesChanged || onResourcesChange == emptySlot) {
                        onResourcesChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 20)
                        p2.updateRememberedValue(onResourcesChange)
                    }
                    // Weighted like the other flexible fields, but passed 24582 and mask 96, while
                    // the fixed Patients field beside it uses 199686 and 80.
                    Field(
                        "Resources needed (one per line)",
                        resources,
                        onResourcesChange as (Any?) -> Unit,
                        RowScopeInstance.run { Modifier.weight(1.0f, true) },
                        false,
                        false,
                        false,
                        p2,
                        24582,
                        96
                    )
                    // Closes the patients and resources row, the last node this body opens.
                    p2.end(true)
                } else {
                    // Skipped pass: the scene fields and the row stay as last composed.
                    p2.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
