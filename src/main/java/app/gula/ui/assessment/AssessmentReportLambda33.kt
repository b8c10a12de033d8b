/*
 * Draws the inside of one step card in a column: a clickable header row that always shows, and a
 * details block shown only while expanded is true. The header holds a weighted column with the
 * step's number, title and a school-sheet line, then an optional Prompted chip, a completion chip,
 * the points out of 2 and an arrow icon. The details show the sheet text, the questions asked when
 * the step needs distinct questions, and one ItemRow per item. Every row gets messages and
 * onAnswer, but only item rows get onDeny. Layout nodes and replace groups are opened and closed
 * by hand, so every start needs its matching end, in nesting order.
 */
package app.gula.ui.assessment

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp
import app.gula.engine.assessment.SchoolScore
import app.gula.engine.assessment.StepCompletion
import app.gula.engine.assessment.StepResult
import app.gula.ui.theme.ThemeKt
import kotlin.math.MathKt

/**
 * onClick is attached to the whole header, but nothing here changes expanded. The caller must
 * build the card again with the new flag to open or close it.
 */
class AssessmentReportLambda33(
    @JvmField val onClick: () -> Unit,
    @JvmField val expanded: Boolean,
    @JvmField val result: StepResult,
    @JvmField val messages: Map<*, *>,
    @JvmField val onAnswer: Function2<*, *, Unit>,
    @JvmField val onDeny: Function1<*, Unit>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        intValue: Int,
    ) {
        // Bits 0x11 of the changed flags decide skipping. The card body is redrawn unless they
        // equal 16 exactly.
        if (composer.shouldExecute(
                intValue and 1,
                (intValue and 0x11) != 16,
            )
        ) {
            // The header fills the width and is padded by 16 and 12. Clickable is applied before
            // the padding, so taps on the padded area also reach onClick.
            val modifier = SpacerKt.padding_VpY3zN4(
                ImageKt.`clickable_oSLSa3U$default`(
                    SizeKt.fillMaxWidth(Modifier, 1.0f),
                    false,
                    null,
                    null,
                    onClick,
                    15,
                ),
                16.0f,
                12.0f,
            )
            // Header children are spaced 12 dp apart and centred vertically.
            val policy = RowKt.rowMeasurePolicy(
                Arrangement.spacedBy(12.dp),
                Alignment.CenterVertically,
                composer,
                54,
            )
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val map = composer.currentCompositionLocalMap
            val materializeModifier = AbsoluteAlignment.materializeModifier(
                composer,
                modifier,
            )
            // Opens the header row node. It stays open until the endNode after the arrow icon, so
            // the title column, chips, points and icon all become its children.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializeModifier, ComposeUiNode.SetModifier)
            // Weight 1 with fill gives the title column whatever width the chips, points and icon
            // leave, so those keep their own size at the right.
            val item = LayoutWeightElement(1.0f, true)
            val policy1 = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy(2.dp),
                Alignment.Start,
                composer,
                6,
            )
            val hashCode1 = composer.compositeKeyHashCode.hashCode()
            val map1 = composer.currentCompositionLocalMap
            val materializeModifier1 = AbsoluteAlignment.materializeModifier(
                composer,
                item,
            )
            // Opens the title column nested inside the row. The endNode after the school-sheet
            // text closes it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, policy1, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, map1, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer, hashCode1, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializeModifier1, ComposeUiNode.SetModifier)
            val step = result.step
            val items = result.items
            val questions = result.questions
            // Example: step number 3 titled Breathing gives 3. Breathing.
            TextKt.Text_Nvy7gAk(
                step.number.toInt().toString() + ". " + step.title,
                null,
                0L,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                CardKt.getTypography(composer).titleSmall,
                composer,
                0,
                0,
                131070,
            )
            // The school-sheet note (schoolText) moved to app/gula/ui/assessment/SkillsManual.kt, AssessmentReportScreen.
            TextKt.Text_Nvy7gAk(
                schoolText,
                null,
                CardKt.getColorScheme(composer).onSurfaceVariant,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                CardKt.getTypography(composer).bodySmall,
                composer,
                0,
                0,
                131066,
            )
            // Closes the title column only; the row is still open for the chips that follow.
            composer.endNode()
            // Each branch opens a replace group with its own key, and the shared endReplaceGroup
            // below closes whichever one was opened. Moving that end into one branch would break
            // the group nesting for the other.
            if (result.prompted) {
                composer.startReplaceGroup(-506627780)
                SkillsManualKt.Chip(
                    ChipStyle(
                        MathKt.getInfo(),
                        composer.consume(ThemeKt.LocalGulaColors).infoContainer,
                        composer.consume(ThemeKt.LocalGulaColors).onInfoContainer,
                        "Prompted",
                    ),
                    composer,
                    0,
                )
            } else {
                composer.startReplaceGroup(1474515638)
            }
            composer.endReplaceGroup()
            val completion = result.completion
            val localGulaColors = composer.consume(ThemeKt.LocalGulaColors)
            val localColorScheme = composer.consume(ColorSchemeKt.LocalColorScheme)
            // The when is an expression over all three StepCompletion values, so a new value fails
            // to compile until it gets a branch here. PARTIAL and MISSING share the warning icon
            // and differ only in colours and label.
            val colors: ChipStyle =
                when (completion) {
                    StepCompletion.COMPLETE -> {
                        ChipStyle(
                            MathKt.getCheckCircle(),
                            localGulaColors.successContainer,
                            localGulaColors.onSuccessContainer,
                            "Complete",
                        )
                    }
                    StepCompletion.PARTIAL -> {
                        ChipStyle(
                            TaskExecutor.getWarning(),
                            localGulaColors.warningContainer,
                            localGulaColors.onWarningContainer,
                            "Partial",
                        )
                    }
                    // MISSING takes its colours from the Material colour scheme's error roles, not
                    // from LocalGulaColors like the other chips.
                    StepCompletion.MISSING -> {
                        ChipStyle(
                            TaskExecutor.getWarning(),
                            localColorScheme.errorContainer,
                            localColorScheme.onErrorContainer,
                            "Missing",
                        )
                    }
                }
            SkillsManualKt.Chip(
                colors,
                composer,
                0,
            )
            // Points are shown against a fixed 2, so 1 point reads 1/2.
            TextKt.Text_Nvy7gAk(
                result.points.toString() + "/2",
                null,
                0L,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                CardKt.getTypography(composer).titleMedium,
                composer,
                0,
                0,
                131070,
            )
            val booleanValue = expanded
            // The arrow points up while expanded and down while collapsed. Its content description
            // names what a tap will do.
            IconKt.Icon_ww6aTOc_2(
                if (booleanValue) {
                    MathKt.getKeyboardArrowUp()
                } else {
                    TaskExecutor.getKeyboardArrowDown()
                },
                if (booleanValue) "Hide items" else "Show items",
                null,
                0L,
                composer,
                0,
                12,
            )
            // Closes the header row. Everything after this is a sibling below the header in the
            // caller's column.
            composer.endNode()
            // The expanded block sits in one replace group closed at the end of this branch. The
            // collapsed branch opens and closes an empty group, so both branches leave the same
            // group shape.
            if (booleanValue) {
                composer.startReplaceGroup(-1801476550)
                CardKt.HorizontalDivider_9IZ8Weo(
                    null,
                    0.0f,
                    CardKt.getColorScheme(composer).outlineVariant,
                    composer,
                    0,
                    3,
                )
                // Details are padded like the header and stacked 10 dp apart.
                val modifier4 =
                    SpacerKt.padding_VpY3zN4(
                        Modifier,
                        16.0f,
                        12.0f,
                    )
                val policy2 = ColumnKt.columnMeasurePolicy(
                    Arrangement.spacedBy(10.dp),
                    Alignment.Start,
                    composer,
                    6,
                )
                val hashCode2 = composer.compositeKeyHashCode.hashCode()
                val map2 = composer.currentCompositionLocalMap
                val materializeModifier2 = AbsoluteAlignment.materializeModifier(
                    composer,
                    modifier4,
                )
                // Opens the details column, which the endNode near the end of this branch closes.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(LayoutNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, policy2, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, map2, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, hashCode2, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, materializeModifier2, ComposeUiNode.SetModifier)
                val sheetText = step.sheetText
                val distinctQuestionsNeeded = step.distinctQuestionsNeeded
                TextKt.Text_Nvy7gAk(
                    "Sheet: " + sheetText,
                    null,
                    CardKt.getColorScheme(composer).onSurfaceVariant,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    CardKt.getTypography(composer).bodySmall,
                    composer,
                    0,
                    0,
                    131066,
                )
                // Questions are listed only when distinctQuestionsNeeded is above zero. With 2
                // needed and three questions, the line reads Distinct questions asked: 3 of 2
                // needed.
                if (distinctQuestionsNeeded > 0) {
                    composer.startReplaceGroup(-262450912)
                    TextKt.Text_Nvy7gAk(
                        "Distinct questions asked: " + questions.size + " of " + distinctQuestionsNeeded + " needed.",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        CardKt.getTypography(composer).bodyMedium,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    val size = questions.size
                    for (i in 0 until size) {
                        val question = questions[i]
                        // Question rows get null for onDeny, so the deny action reaches item rows
                        // only.
                        SkillsManualKt.ItemRow(
                            question,
                            messages,
                            null,
                            onAnswer,
                            composer,
                            384,
                        )
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-262171261)
                    composer.endReplaceGroup()
                }
                // Item rows are grouped, so a change in their count stays inside this group.
                composer.startReplaceGroup(545733156)
                val size2 = items.size
                for (i2 in 0 until size2) {
                    val itemResult = items[i2]
                    SkillsManualKt.ItemRow(
                        itemResult,
                        messages,
                        onDeny,
                        onAnswer,
                        composer,
                        0,
                    )
                }
                composer.endReplaceGroup()
                // The message appears only when items and questions are both empty. As with the
                // Prompted chip, each branch opens its own group and the endReplaceGroup below
                // closes it.
                if (items.isEmpty() && questions.isEmpty()) {
                    composer.startReplaceGroup(545737649)
                    TextKt.Text_Nvy7gAk(
                        "No questions were recognized.",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        composer.consume(TypographyKt.LocalTypography).bodyMedium,
                        composer,
                        6,
                        0,
                        131070,
                    )
                } else {
                    composer.startReplaceGroup(-261923261)
                }
                composer.endReplaceGroup()
                // Closes the details column first, then the replace group opened for the expanded
                // branch, the reverse of how they were opened.
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1800530926)
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
