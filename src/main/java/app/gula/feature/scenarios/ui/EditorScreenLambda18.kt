/*
 * Renders the body of one scenario-editor section, chosen by classId, as a Compose content lambda
 * that receives a scope, a composer and packed change flags. Ids 0 to 4 wrap a titled
 * EditorSection around a new instance of this same class with id 8, 9, 5, 6 or 7 as its content,
 * so each section is built in two steps from the same form, function and actions. Ids 5 to 8 and
 * the else branch (reached by 9 and any other id) draw the fields and per-item editors. They read
 * values from form, build edit callbacks from function and build add callbacks from actions. Each
 * callback is cached in the composer's remembered slots and rebuilt only when its inputs change.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.`GestureNodeKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.`LayoutNode$$ExternalSyntheticLambda4`
import app.gula.engine.contracts.SkillReference
import app.gula.engine.scenarios.ChangeForm
import app.gula.engine.scenarios.FindingForm
import app.gula.engine.scenarios.PriorityForm
import app.gula.engine.scenarios.ScenarioForm
import app.gula.ui.home.HomeScreenLambda1
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// Composable bodies of the scenario editor sections; classId selects which one runs.
class EditorScreenLambda18(
    val form: ScenarioForm,
    val function: Function1<Any?, Any?>,
    val actions: EditorActions,
    val classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Secondary constructor that takes function before form and only reorders the arguments for
     * the primary constructor, so both argument orders build the same object.
     */
    constructor(function: Function1<Any?, Any?>, form: ScenarioForm, actions: EditorActions, classId: Byte) :
        this(form, function, actions, classId)

    /**
     * Compose calls this with a scope that is never read, the composer and the packed changed
     * flags. Every branch casts composerArg to GapComposer and changedArg to Int, so an argument
     * of another type throws ClassCastException.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // rememberedValue returns Composer.Empty for a slot that has never been written, so
        // comparing against it detects the first composition of each cached callback below.
        val empty = Composer.Empty
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The body runs unless the composer decides from the flags to skip. (changed and
                // 0x11) equals 16 only when bit 4 is set and bit 0 is clear: changed = 16 gives
                // false, while changed = 17 gives 17 and so true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The header is a remembered HomeScreenLambda1 with tag 4, and the content is
                    // this class again with id 8, the priority list. The fixed keys given to
                    // rememberComposableLambda let Compose find the same cached lambda on every
                    // recomposition.
                    ExportKt.EditorSection("Expected priorities",
                        Expect_jvmKt.rememberComposableLambda(-667753981, HomeScreenLambda1(function, 4), composer),
                        Expect_jvmKt.rememberComposableLambda(2141089044, EditorScreenLambda18(form, function, actions, 8), composer),
                        composer, 438, 0)
                } else {
                    // When the body is skipped, skipToGroupEnd moves the composer past this
                    // group's slots and keeps the UI it emitted last time.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The header slot gets null, and the content is this class with id 9, which
                    // lands in the else branch for textbook and skills-sheet references.
                    ExportKt.EditorSection("Textbook and skills-sheet references for the whole scenario", null,
                        Expect_jvmKt.rememberComposableLambda(1675769774, EditorScreenLambda18(
                            form,
                            function,
                            actions,
                            9
                        ), composer), composer, 390, 2)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The content is id 5: the impression, explanation and diagnosis-reference
                    // fields.
                    ExportKt.EditorSection("Underlying condition (hidden from the student)", null,
                        Expect_jvmKt.rememberComposableLambda(1398271896, EditorScreenLambda18(
                            form,
                            function,
                            actions,
                            5
                        ), composer), composer, 390, 2)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The header comes from HomeScreenLambda1 with tag 2, and the content is id 6,
                    // the list of findings.
                    ExportKt.EditorSection("Answer sheet",
                        Expect_jvmKt.rememberComposableLambda(1996358630, HomeScreenLambda1(function, 2), composer),
                        Expect_jvmKt.rememberComposableLambda(510234359, EditorScreenLambda18(form, function, actions, 6), composer),
                        composer, 438, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The header comes from HomeScreenLambda1 with tag 3, and the content is id 7,
                    // the list of condition changes.
                    ExportKt.EditorSection("Condition changes",
                        Expect_jvmKt.rememberComposableLambda(220283556, HomeScreenLambda1(function, 3), composer),
                        Expect_jvmKt.rememberComposableLambda(-1265840715, EditorScreenLambda18(
                            form,
                            function,
                            actions,
                            7
                        ), composer), composer, 438, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // changed() and rememberedValue() read slots by position. These calls must
                    // therefore happen in the same order and number on every composition, or a
                    // cached callback would be read from the wrong slot.
                    val diagnosis = form.diagnosis
                    val diagnosisChanged = composer.changed(function)
                    var onDiagnosisChange = composer.rememberedValue()
                    // The callback is rebuilt on first composition or when function differs from
                    // the value stored last time; otherwise Field receives the same cached lambda.
                    if (diagnosisChanged || onDiagnosisChange === empty) {
                        onDiagnosisChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 25)
                        composer.updateRememberedValue(onDiagnosisChange)
                    }
                    ExportKt.Field("Field impression", diagnosis, onDiagnosisChange as Function1<Any?, Unit>, null, false, false, false, composer, 6, 120)
                    val explanation = form.explanation
                    val explanationChanged = composer.changed(function)
                    var onExplanationChange = composer.rememberedValue()
                    if (explanationChanged || onExplanationChange === empty) {
                        onExplanationChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 26)
                        composer.updateRememberedValue(onExplanationChange)
                    }
                    ExportKt.Field("Why the findings point there (for the debrief)", explanation, onExplanationChange as Function1<Any?, Unit>, null, false, false, false, composer, 24582, 104)
                    val diagnosisReferences = form.diagnosisReferences
                    val referencesChanged = composer.changed(function)
                    var onReferencesChange = composer.rememberedValue()
                    if (referencesChanged || onReferencesChange === empty) {
                        onReferencesChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 27)
                        composer.updateRememberedValue(onReferencesChange)
                    }
                    // The add-reference callback depends only on actions, so a new function by
                    // itself does not rebuild it, and a new actions object does not rebuild the
                    // change handler.
                    val actionsChanged = composer.changed(actions)
                    var onAddReference = composer.rememberedValue()
                    if (actionsChanged || onAddReference === empty) {
                        onAddReference = EditorScreenLambda61(actions, 0)
                        composer.updateRememberedValue(onAddReference)
                    }
                    // References receives the current diagnosis reference list, a change handler
                    // built from function with tag 27, and the add handler built from actions with
                    // tag 0.
                    ExportKt.References(diagnosisReferences, onReferencesChange as Function1<Any?, Unit>, onAddReference as Function0<Unit>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The caption uses the theme's bodySmall style, read from LocalTypography
                    // through the composer.
                    TextKt.Text_Nvy7gAk("Every answer the proctor may need: what the student must do or ask, and what the proctor says.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, composer, 6, 0, 131070)
                    // No key is given per finding, so rows are matched to slots by position. After
                    // a removal, later rows find a different finding in their slot,
                    // changedInstance reports it, and their remove callbacks are rebuilt. An empty
                    // list shows only the caption.
                    for (finding in form.findings as List<FindingForm>) {
                        val invalid = composer.changed(function) or composer.changedInstance(finding)
                        var onRemove = composer.rememberedValue()
                        if (invalid || onRemove === empty) {
                            // The remove callback captures both function and this finding, so it
                            // acts on the row it was built for.
                            onRemove = `LayoutNode$$ExternalSyntheticLambda4`(function, finding, 20)
                            composer.updateRememberedValue(onRemove)
                        }
                        // FindingEditor gets function and actions as well as the remove callback,
                        // so edits inside a finding go through the same channels as the rest of
                        // the form.
                        ExportKt.FindingEditor(finding, function, actions, onRemove as Function0<Unit>, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk("Only these happen during a run, in the way written here. Keep them few and plausible.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, composer, 6, 0, 131070)
                    // Each ChangeForm is drawn by ChangeEditor, which also receives the whole
                    // form. No callbacks are cached here, so nothing in this loop touches
                    // remembered slots directly.
                    val iterator = form.changes.iterator()
                    while (iterator.hasNext()) {
                        ExportKt.ChangeEditor(iterator.next() as ChangeForm, form, function, actions, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk("A reference for the debrief, not a score. Say for each whether it is an intervention; an intervention must cite its textbook passage.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, composer, 6, 0, 131070)
                    // Each PriorityForm is passed with its position in the list, so the third
                    // priority gets index 2.
                    form.priorities.forEachIndexed { index, priority ->
                        ExportKt.PriorityEditor(index, priority as PriorityForm, function, actions, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Textbook references use the same cached change and add pattern as the
                    // diagnosis references, with tag 24 for the change handler and tag 1 for the
                    // add handler.
                    val textbookReferences = form.textbookReferences
                    val referencesChanged = composer.changed(function)
                    var onReferencesChange = composer.rememberedValue()
                    if (referencesChanged || onReferencesChange === empty) {
                        onReferencesChange = `GestureNodeKt$$ExternalSyntheticLambda0`(function, 24)
                        composer.updateRememberedValue(onReferencesChange)
                    }
                    val actionsChanged = composer.changed(actions)
                    var onAddReference = composer.rememberedValue()
                    if (actionsChanged || onAddReference === empty) {
                        onAddReference = EditorScreenLambda61(actions, 1)
                        composer.updateRememberedValue(onAddReference)
                    }
                    ExportKt.References(textbookReferences, onReferencesChange as Function1<Any?, Unit>, onAddReference as Function0<Unit>, composer, 0)
                    // The skills rows sit in their own replaceable group, closed by end(false)
                    // after the loop. A changing number of rows therefore does not shift the slots
                    // of the add button that follows.
                    composer.startReplaceGroup(-197975059)
                    for (reference in form.skillsReferences as List<SkillReference>) {
                        // One row per skills-sheet reference: label plus a remove button.
                        val vertical = Alignment.CenterVertically
                        // Each row is laid out inline: children are arranged with SpacerKt.Start_2
                        // horizontally and centered vertically.
                        val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, vertical, composer, 48)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalScope()
                        val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                        // This opens the row's layout node. On first insertion a new LayoutNode is
                        // created; otherwise the existing one is reused. The matching end(true) is
                        // at the bottom of the loop.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        // The measure policy, composition locals, key hash and modifier are
                        // written into the node before its children are emitted.
                        Updater.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                        // The label takes weight 1 with fill, so it uses all the width the icon
                        // button leaves and pushes the button to the end of the row.
                        val label = ExportKt.skillLabel(reference)
                        val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(label, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131068)
                        // The remove callback is rebuilt when function or this SkillReference
                        // differs from what the slot holds. As with findings, rows are matched by
                        // position.
                        val invalid = composer.changed(function) or composer.changedInstance(reference)
                        var onRemove = composer.rememberedValue()
                        if (invalid || onRemove === empty) {
                            onRemove = EditorScreenLambda129(function, reference, 0)
                            composer.updateRememberedValue(onRemove)
                        }
                        CardKt.IconButton(onRemove as Function0<Unit>, null, false, null, null, ExportKt.`lambda$1278748567`,
                            composer, 1572864, 62)
                        // This closes the row node opened by startReusableNode. Each row must
                        // close its node before the next one starts, or later children would
                        // attach to the wrong parent.
                        composer.end(true)
                    }
                    composer.end(false)
                    // The add-skill button goes below the list, and its callback is tied only to
                    // actions, with tag 2.
                    val addChanged = composer.changed(actions)
                    var onAddSkill = composer.rememberedValue()
                    if (addChanged || onAddSkill === empty) {
                        onAddSkill = EditorScreenLambda61(actions, 2)
                        composer.updateRememberedValue(onAddSkill)
                    }
                    CardKt.TextButton(onAddSkill as Function0<Unit>, null, false, null, null, null, ExportKt.`lambda$2020196817`,
                        composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch returns Unit, because all output is written through the composer.
        return Unit
    }

}
