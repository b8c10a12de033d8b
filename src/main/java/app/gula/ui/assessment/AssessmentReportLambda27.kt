/*
 * Draws the corrections list of the report in mode 0, or recomposes it in mode 1. Mode 0 prints a
 * note that messages stay unchanged, then builds one horizontal row per CorrectionRow by hand. For
 * each row it opens a layout node, sets its measure policy, composition locals, key hash and
 * modifier, adds a weighted text saying whether the correction counted and an undo button bound to
 * actions.onUndo, and closes the node. Mode 1 calls CorrectionsSection again with the captured
 * sheet, list and actions and no skip check. An empty list leaves the note alone on screen.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.LearningCoach

class AssessmentReportLambda27 private constructor(
    @JvmField val mode: Byte,
    @JvmField val list: List<CorrectionRow>,
    @JvmField val sheet: AssessmentSheet,
    @JvmField val actions: ReportActions,
) : Function2<Composer, Int, Unit> {
    /**
     * The trailing Int is never read. It keeps this constructor apart from the other one, and
     * using this constructor sets mode 1.
     */
    constructor(
        sheet: AssessmentSheet,
        list: List<CorrectionRow>,
        actions: ReportActions,
        i: Int,
    ) : this(1, list, sheet, actions)

    constructor(
        list: List<CorrectionRow>,
        sheet: AssessmentSheet,
        actions: ReportActions,
    ) : this(0, list, sheet, actions)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, intValue: Int) {
        when (mode.toInt()) {
            0 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    val bodySmall = composer.consume(TypographyKt.LocalTypography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        "Your messages are unchanged; corrections are kept apart and can be taken back.",
                        null,
                        composer.consume(ColorSchemeKt.LocalColorScheme).onSurfaceVariant,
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
                        bodySmall,
                        composer,
                        6,
                        0,
                        131066,
                    )
                    // Each pass opens exactly one node and closes it with endNode at the end of
                    // the loop body. This keeps the node stack balanced for any list length.
                    for (item in list) {
                        // Row children start at the left and are centred vertically.
                        val policy = RowKt.rowMeasurePolicy(
                            Arrangement.Start,
                            Alignment.CenterVertically,
                            composer,
                            48,
                        )
                        // The key hash and composition locals are read before the node opens, so
                        // the node is stamped with this position's values.
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map = composer.currentCompositionLocalMap
                        val materializeModifier = AbsoluteAlignment.materializeModifier(
                            composer,
                            Modifier,
                        )
                        composer.startReusableNode()
                        // On first composition a new LayoutNode is created. On later passes the
                        // node already at this position is reused.
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        // The node gets its measure policy, locals and key hash, then
                        // reconcile_impl runs, then the modifier is set. Children composed after
                        // this attach to the open node until endNode.
                        Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materializeModifier, ComposeUiNode.SetModifier)
                        // Example: grant true, a component labelled Breathing and messageSeq 4
                        // give the text Counted “Breathing” from message 4.
                        val prefix =
                            if (item.grant) {
                                "Counted "
                            } else {
                                "Not counted "
                            }
                        // labelOf supplies the quoted text for componentId, given this sheet.
                        val label = LearningCoach.labelOf(
                            sheet,
                            item.componentId,
                        )
                        // Weight 1 with fill gives the text all spare width in the row, which
                        // keeps the undo button at the right end.
                        TextKt.Text_Nvy7gAk(
                            prefix + "“" + label + "” from message " + item.messageSeq,
                            LayoutWeightElement(1.0f, true),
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
                            0,
                            0,
                            131068,
                        )
                        // Rows are matched by position, not by key, so removing an earlier
                        // correction shifts remembered lambdas down the list. Keying on item
                        // rebuilds each lambda so it undoes the correction now shown in that row.
                        val changed = composer.changed(actions) or composer.changed(item)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick == Composer.Empty) {
                            onClick = { actions.onUndo(item) }
                            composer.updateRememberedValue(onClick)
                        }
                        CardKt.TextButton(
                            onClick as Function0<Unit>,
                            null,
                            false,
                            null,
                            null,
                            null,
                            SkillsManualKt.`lambda$584834679`,
                            composer,
                            805306368,
                            510,
                        )
                        composer.endNode()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Mode 1 redraws the whole section with changed flags from updateChangedFlags(1)
                // and never skips.
                SkillsManualKt.CorrectionsSection(
                    sheet,
                    list,
                    actions,
                    composer,
                    Updater.updateChangedFlags(1),
                )
            }
        }
    }
}
