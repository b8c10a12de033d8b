/*
 * Dispatches one two-argument call to one of many small bodies chosen by the stored byte, each
 * reading the single captured value after casting it to the type that branch expects. Branches
 * 0–10 and 12–28 treat the first argument as the composer and, where used, the second as Compose
 * change flags, then emit text, icons, buttons or a column layout, or forward to another
 * composable. Branch 11 is not a UI body: it passes an id and a flag to a view model. Any other
 * byte runs a delimiter search over a character sequence and returns a pair or null, so callers
 * must know which shape of arguments and result their byte implies.
 */
package app.gula.ui.home

import androidx.arch.core.executor.TaskExecutor
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.gula.MainActivityKt
import app.gula.data.DraftFilter
import app.gula.data.db.AssessmentMode
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.engine.assessment.CoachReply
import app.gula.engine.assessment.CriticalResult
import app.gula.engine.assessment.ItemResult
import app.gula.engine.assessment.RubricQuestion
import app.gula.engine.compare.ChangeKind
import app.gula.engine.compare.SegmentOp
import app.gula.engine.compare.TextComparison
import app.gula.engine.gcs.GcsComponent
import app.gula.engine.gcs.GcsIssueLevel
import app.gula.engine.gcs.GcsParse
import app.gula.engine.ichart.FactCheckResult
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.MedicationContext
import app.gula.engine.privacy.IdentifierFinding
import app.gula.engine.structured.NoteGcs
import app.gula.engine.structured.VitalColumn
import app.gula.feature.simplified.ui.LabelsKt
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.feature.simplified.ui.ReviewScreenLambda3
import app.gula.ui.assessment.AttemptRow
import app.gula.ui.assessment.ChipStyle
import app.gula.ui.assessment.ReportActions
import app.gula.ui.assessment.ReportUiState
import app.gula.ui.assessment.SkillsManualKt
import app.gula.ui.components.BrandKt
import app.gula.ui.dictionary.DictionaryViewModel
import app.gula.ui.dictionary.categoryLabel
import app.gula.ui.theme.GulaExtendedColors
import app.gula.ui.theme.ThemeKt
import app.gula.ui.theme.TypeKt
import app.gula.ui.workspace.AoCheckKt
import app.gula.ui.workspace.SaveState
import app.gula.ui.workspace.VitalRowState
import app.gula.ui.workspace.WorkspaceActions
import java.util.Locale
import kotlin.math.MathKt

/**
 * Shared body of several two-argument lambdas; [classId] selects which one runs
 * and [captured] holds the value that lambda closed over.
 */
class HomeScreenLambda6(val captured: Any?, val classId: Byte) : Function2<Any?, Any?, Any?> {

    /**
     * Extra Int parameter is ignored; the instance is the same as one built with only the captured
     * value and the byte.
     */
    constructor(captured: Any?, unused: Int, classId: Byte) : this(captured, classId)

    /**
     * Returns Unit for every numbered branch; only the fallback branch returns a value, a Pair of
     * index and length or null. A wrong cast in any branch throws, so the byte and the captured
     * value must always be created together.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // Selects the body by the byte's integer value, so a negative byte or anything above 28
        // reaches the fallback search.
        return when (classId.toInt()) {
            0 -> {
                // Captured value is read only for its label; the body keeps no state between
                // calls.
                val filter = captured as DraftFilter
                val composer = first as GapComposer
                val changed = second as Int
                // The body runs when shouldExecute agrees; the arguments are bit 0 of the flags
                // and whether the low two bits differ from 2. For example flags 2 pass 0 and
                // false, while flags 3 pass 1 and true. The same test guards every composable
                // branch below that reads the flags.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(filter.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142)
                } else {
                    // Skipping leaves the previously emitted text in place rather than clearing
                    // it.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val actions = captured as ReviewActions
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Change check and remembered slot together keep one click lambda per actions
                    // object, so recomposition with the same actions hands the button the same
                    // instance.
                    val actionsChanged = composer.changed(actions)
                    var onClick = composer.rememberedValue()
                    // Slot is empty on first composition; a new lambda is built then, and again
                    // whenever the actions object differs from the one last recorded.
                    if (actionsChanged || onClick === Composer.Empty) {
                        onClick = ReviewScreenLambda3(actions, 8.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    // Button content comes from a shared label constant, so this branch supplies
                    // only the click handler.
                    CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                            LabelsKt.textButtonLabel, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val reply = captured as CoachReply
                val composer = first as GapComposer
                // Flags are ignored here; the forwarded call receives a fresh changed value built
                // from 1, so the reply body decides on its own whether to redraw.
                SkillsManualKt.ReplyBody(reply, composer, Updater.updateChangedFlags(1))
                Unit
            }
            3 -> {
                val row = captured as AttemptRow
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Content description joins the row label to the delete wording, so each row's
                    // icon reads differently to accessibility services, e.g. label "Attempt 2"
                    // gives "Delete Attempt 2".
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getDelete(), "Delete " + row.label, null, 0L, composer,
                            0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val result = captured as ItemResult
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Prompt wraps the result label in curly quotes between the question text; a
                    // label "Hello" reads as: Which message said “Hello”?
                    TextKt.Text_Nvy7gAk(`ObjectListKt$$ExternalSyntheticOutline0`.m("Which message said \u201c",
                            result.label, "\u201d?"), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val result = captured as CriticalResult
                val composer = first as GapComposer
                // Same forwarding pattern as the reply branch: the second argument is unused and
                // flags are rebuilt from 1.
                SkillsManualKt.CriticalRow(result, composer, Updater.updateChangedFlags(1))
                Unit
            }
            6 -> {
                val style = captured as ChipStyle
                val composer = first as GapComposer
                // Chip styling is decided entirely by the callee; this branch only passes the
                // captured style through.
                SkillsManualKt.Chip(style, composer, Updater.updateChangedFlags(1))
                Unit
            }
            7 -> {
                val state = captured as ReportUiState
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Measure policy, key hash, composition locals and modifier are all obtained
                    // before the node starts, because the setters below need every one of them.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    // Reusable node group must be opened before the text children are emitted, and
                    // is closed by the end(true) call at the bottom of the branch.
                    composer.startReusableNode()
                    // While inserting for the first time a new layout node is created; on later
                    // passes the existing node is reused and only its properties are updated.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // Setters run in this order on every pass; set_impl applies a value only when
                    // it differs from the one the node already holds.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    // Reconcile step sits between the key hash and the modifier, matching the
                    // order the column layout helper uses elsewhere in this document.
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Empty label falls back to the single word "Report"; otherwise the label gets
                    // a dot and "report" appended, e.g. "Quiz" becomes "Quiz · report".
                    TextKt.Text_Nvy7gAk(if (state.label.isEmpty()) "Report" else state.label + " \u00b7 report",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    // Only STRICT reads as strict; every other assessment mode shows "Learning
                    // mode".
                    val modeText = if (state.mode == AssessmentMode.STRICT) "Strict mode" else "Learning mode"
                    val finishedAt = state.finishedAt
                    // Finish time is appended only when present, e.g. strict with no finish time
                    // yields just "Strict mode".
                    val subtitle = modeText + (if (finishedAt != null)
                        " \u00b7 finished " + BrandKt.dateTime(finishedAt.toLong()) else "")
                    // Subtitle uses the theme's labelMedium style and the onSurfaceVariant colour,
                    // both read from composition locals at call time.
                    val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    TextKt.Text_Nvy7gAk(subtitle, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066)
                    // Closes the node opened by startReusableNode; omitting it would leave the
                    // composer's group stack unbalanced.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val actions = captured as ReportActions
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Back action is passed straight from the actions object, so no remembered
                    // wrapper is needed as in the review branches.
                    CardKt.IconButton(actions.onBack, null, false, null, null, SkillsManualKt.reportBackIcon,
                            composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val question = captured as RubricQuestion
                val composer = first as GapComposer
                // Question rows are drawn by the callee with flags rebuilt from 1, ignoring the
                // incoming flags.
                SkillsManualKt.QuestionRow(question, composer, Updater.updateChangedFlags(1))
                Unit
            }
            10 -> {
                val category = captured as FactCategory
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Category text comes from the dictionary's label helper rather than the enum
                    // name.
                    val categoryText = categoryLabel(category)
                    TextKt.Text_Nvy7gAk(categoryText, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val model = captured as DictionaryViewModel
                val id = first as Long
                val enabled = second as Boolean
                // Non-composable branch: the first argument must be a Long id and the second a
                // Boolean, otherwise the casts throw before the view model is called.
                model.setEnabled(id, enabled)
                Unit
            }
            12 -> {
                val actions = captured as ReviewActions
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val actionsChanged = composer.changed(actions)
                    var onClick = composer.rememberedValue()
                    if (actionsChanged || onClick === Composer.Empty) {
                        // Same remember-by-actions pattern as branch 1, but the cached click
                        // handler is built from a different lambda class with byte 0.
                        onClick = HomeScreenLambda22(actions, 0.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.IconButton(onClick as Function0<*>, null, false, null, null,
                            HomeScreenKt.reviewIconButtonContent, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val comparison = captured as TextComparison
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Extended colours and the surface variant colour are read from composition
                    // locals even though the builder below receives no spans.
                    val colors = composer.consume(ThemeKt.LocalGulaColors) as GulaExtendedColors
                    val onSurfaceVariant =
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    val builder = AnnotatedString.Builder()
                    // The segment loop moved to TextComparisonView in ui/workspace/GeneratePane.kt.
                    val annotated = builder.toAnnotatedString()
                    val narrativeStyle = TypeKt.NarrativeTextStyle
                    val onSurface = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    // Text scrolls vertically inside 16 dp padding, uses the narrative style and
                    // the onSurface colour; the scroll state is remembered so the position
                    // survives recomposition.
                    TextKt.Text_Z58ophY(annotated,
                            SpacerKt.padding_3ABfNKs(ImageKt.`verticalScroll$default`(Modifier,
                            ImageKt.rememberScrollState(composer)), 16.0f), onSurface, 0L, 0L, 0L, 0, false, 0, 0,
                            null, null, narrativeStyle, composer, 0, 262136)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val gcs = captured as NoteGcs
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Column content gets 12 dp padding on every side before being materialized
                    // onto the node.
                    val paddedModifier = SpacerKt.padding_3ABfNKs(Modifier, 12.0f)
                    // Children are spaced 4 dp apart and start-aligned; the same node-building
                    // steps as the report header follow.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(4.0f,
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
                            Alignment.Start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, paddedModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Time is read once into a local so the null check and the interpolation see
                    // the same value.
                    val time = gcs.time
                    // Label joins "Set ", the set index and, only when a time exists, a dot and
                    // that time.
                    val setLabel = `ObjectListKt$$ExternalSyntheticOutline0`.m("Set ", gcs.setIndex,
                            if (time != null) " \u00b7 $time" else "")
                    val typography = TypographyKt.LocalTypography
                    val labelMedium = (composer.consume(typography) as Typography).labelMedium
                    TextKt.Text_Nvy7gAk(setLabel, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066)
                    // Summary of the assessment may be null, in which case an empty line is still
                    // emitted with the bodyLarge style.
                    val summary = MainActivityKt.summary(gcs.assessment)
                    TextKt.Text_Nvy7gAk(summary ?: "", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, (composer.consume(typography) as Typography).bodyLarge, composer, 0, 0, 131070)
                    // Outer replace group wraps the whole issue loop so a changing number of
                    // issues is tracked as one unit; it is closed by the first end(false) after
                    // the loop.
                    composer.startReplaceGroup(430628813)
                    for (issue in gcs.issues) {
                        // Only WARNING level gets the warning icon and tint; every other level
                        // falls into the info branch.
                        val isWarning = issue.level == GcsIssueLevel.WARNING
                        val icon = if (isWarning) TaskExecutor.getWarning() else MathKt.getInfo()
                        // Each tint choice opens its own replace group with a distinct key, so
                        // switching an issue between warning and info replaces that slot instead
                        // of reusing the other branch's state.
                        val tint = if (isWarning) {
                            composer.startReplaceGroup(-37673450)
                            (composer.consume(ThemeKt.LocalGulaColors) as GulaExtendedColors).warning
                        } else {
                            composer.startReplaceGroup(-37672493)
                            (composer.consume(ThemeKt.LocalGulaColors) as GulaExtendedColors).info
                        }
                        // Closes whichever of the two tint groups was opened just above, before
                        // the icon line is emitted outside it.
                        composer.end(false)
                        AoCheckKt.IconLine(icon, tint, issue.message, composer, 0)
                    }
                    // Closes the loop's replace group; the next end(true) then closes the column
                    // node.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val component = captured as GcsComponent
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Only the VERBAL component shows the intubation example; every other
                    // component shows the generic prompt.
                    TextKt.Text_Nvy7gAk(if (component == GcsComponent.VERBAL) "e.g. intubated" else "What prevented it",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            16 -> {
                val parse = captured as GcsParse?
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // No parse yet shows the replacement hint; a readable parse shows "Reads as: "
                    // followed by its summary; an unreadable parse shows its own message.
                    val parseText = when (parse) {
                        null -> "Replaces this assessment's scores with what you type."
                        is GcsParse.Read -> `ObjectListKt$$ExternalSyntheticOutline0`.`m$1`("Reads as: ",
                                MainActivityKt.summary(parse.assessment))
                        is GcsParse.Unreadable -> parse.message
                    }
                    TextKt.Text_Nvy7gAk(parseText, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val state = captured as VitalRowState
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Content description is built from the row id and the removal wording, giving
                    // each delete icon a distinct accessible name.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getDelete(),
                            `ObjectListKt$$ExternalSyntheticOutline0`.m(state.id, "Remove entered set "), null, 0L,
                            composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            18 -> {
                val column = captured as VitalColumn
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Column header shows the vital column's label as plain text with default
                    // style.
                    TextKt.Text_Nvy7gAk(column.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            19 -> {
                val fact = captured as ClinicalFact
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Overflow icon names the fact in its content description, e.g. label "Heart
                    // rate" gives "Review options for Heart rate".
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getMoreVert(),
                            `ObjectListKt$$ExternalSyntheticOutline0`.`m$1`("Review options for ", fact.label), null,
                            0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            20 -> {
                val context = captured as MedicationContext
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Context label is lower-cased with the root locale so the result does not
                    // depend on the device language.
                    val contextText = AoCheckKt.contextLabel(context).lowercase(Locale.ROOT)
                    TextKt.Text_Nvy7gAk("Mark as " + contextText, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            21 -> {
                val field = captured as DraftField
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Field name comes from the workspace label helper instead of the enum value
                    // itself.
                    TextKt.Text_Nvy7gAk(AoCheckKt.label(field), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            22 -> {
                val status = captured as DraftStatus
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Completed drafts offer reopening; any other status offers marking completed.
                    TextKt.Text_Nvy7gAk(if (status == DraftStatus.COMPLETED) "Reopen as draft" else "Mark completed",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            23 -> {
                val finding = captured as IdentifierFinding
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Matched text is cut to its first 28 characters before quoting, e.g. a
                    // 40-character identifier shows only 28 inside the quotes after the type
                    // label.
                    TextKt.Text_Nvy7gAk(finding.type.label + ": \u201c" + finding.text.take(28)
                            + "\u201d", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 0,
                            24576, 245758)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            24 -> {
                val state = captured as SnackbarHostState
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Snackbar host reads messages from the captured state, so snackbars shown
                    // through that state appear wherever this slot is placed.
                    CardKt.SnackbarHost(state, null, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            25 -> {
                val actions = captured as WorkspaceActions
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Workspace back button forwards the actions object's back handler directly,
                    // like the report back button.
                    CardKt.IconButton(actions.onBack, null, false, null, null, AoCheckKt.workspaceBackIcon,
                            composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            26 -> {
                val result = captured as FactCheckResult
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Summary fills the full width with 8 dp of top padding only; the 13 mask
                    // leaves start, end and bottom at their defaults.
                    AoCheckKt.FactCheckSummary(result,
                            SpacerKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 0.0f, 8.0f, 0.0f,
                            0.0f, 13), composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            27 -> {
                val kind = captured as DraftKind
                val composer = first as GapComposer
                // Footer layout depends only on the draft kind; incoming flags are replaced with
                // ones built from 1.
                AoCheckKt.Footer(kind, composer, Updater.updateChangedFlags(1))
                Unit
            }
            28 -> {
                val state = captured as SaveState
                val composer = first as GapComposer
                // Save indicator is forwarded the current save state with rebuilt flags, like the
                // other delegating branches.
                AoCheckKt.SaveIndicator(state, composer, Updater.updateChangedFlags(1))
                Unit
            }
            else -> {
                // Finds the next of the given delimiters from a start index: (index, length 1) or null.
                val chars = captured as CharArray
                // Search runs over the first argument, starting at the index given as the second
                // argument.
                val sequence = first as CharSequence
                val startIndex = second as Int
                // Match is case-sensitive; a start index past every delimiter returns -1.
                val found = sequence.indexOfAny(chars, startIndex, false)
                // Each match has length 1, e.g. "a,b" with delimiter ',' from index 0 gives (1,
                // 1); no match gives null.
                if (found >= 0) Pair(found, 1) else null
            }
        }
    }
}
