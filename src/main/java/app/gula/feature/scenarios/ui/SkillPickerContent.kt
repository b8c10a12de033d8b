/*
 * Draws the skill sheet picker as content called with a composer and change flags. Variant 0
 * builds one scrollable column from picker.sheets: a loading line while sheets is null, an info
 * notice when the list is empty, and otherwise, for each sheet, its title, a trust badge and one
 * button per step in sorted order. Variant 1 re-enters ExportKt.SkillPickerDialog with the same
 * picker and actions. The button actions capture actions, picker, sheet and step, and are cached
 * per position in the composition.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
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
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`

import app.gula.MainActivityFunction
import app.gula.engine.vitals.VitalSignParserComparator
import app.gula.ui.assessment.SkillsManualFunction
import app.gula.ui.components.BrandKt
import app.gula.ui.components.NoticeKind

/** Body of the skill picker dialog, or a recomposition of the whole dialog. */
class SkillPickerContent : (Any?, Any?) -> Any {
    /** 0: dialog body, 1: recompose the dialog. */
    val variant: Byte
    /**
     * Source of sheets, and also captured by each step's button action and used as a remember key.
     */
    val picker: SkillPicker
    /**
     * Captured by every step's button action, so a change in it rebuilds all cached actions.
     */
    val actions: EditorActions

    constructor(picker: SkillPicker, actions: EditorActions) {
        variant = 0
        this.picker = picker
        this.actions = actions
    }

    // The extra parameter only tells this overload apart.
    constructor(picker: SkillPicker, actions: EditorActions, i: Int) {
        variant = 1
        this.picker = picker
        this.actions = actions
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        when (variant.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The body is skipped when the flags report no changed inputs and the composer
                // allows it; skipToGroupEnd then keeps the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val picker = picker
                    val sheets = picker.sheets
                    // Width is capped at 520 dp and height at 460 dp, with the scroll applied
                    // inside those caps, so a long list of sheets scrolls instead of growing the
                    // dialog.
                    val modifier = ImageKt.`verticalScroll$default`(
                        SizeKt.`heightIn_VpY3zN4$default`(
                            SizeKt.`widthIn_VpY3zN4$default`(Modifier.Companion, 0.0f, 520.0f, 1),
                            0.0f, 460.0f, 1
                        ),
                        ImageKt.rememberScrollState(composer)
                    )
                    val policy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(
                            6.0f,
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)
                        ),
                        Alignment.Companion.Start, composer, 6
                    )
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Opens the single column node that holds every sheet and step: a fresh node
                    // on first insertion, otherwise the existing one. Policy, locals, key hash and
                    // modifier are written before any child is emitted.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // Null and empty are different states: null means the sheets are still
                    // loading, while an empty list means no sheet exists.
                    if (sheets == null) {
                        composer.startReplaceGroup(717636097)
                        TextKt.Text_Nvy7gAk(
                            "Looking for the skills sheets\u2026", null, 0L, 0L, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142
                        )
                        composer.end(false)
                    } else if (sheets.isEmpty()) {
                        composer.startReplaceGroup(717638725)
                        BrandKt.Notice(
                            NoticeKind.INFO, "No skills sheet on this tablet yet", null,
                            "The skills feature publishes them. Until then, leave the step out.", null,
                            composer, 3126, 20
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(772151919)
                        // Titles, badges and step buttons are emitted flat into the one column,
                        // spaced 6 dp apart, with no separate node per sheet.
                        for (sheet in sheets) {
                            val title = sheet.title
                            val titleSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
                            // The title uses the theme's titleSmall style and primary colour, both
                            // read from composition locals on each pass.
                            TextKt.Text_Nvy7gAk(
                                title, null,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, 0L,
                                null, null, 0L, null, 0L, 0, false, 0, 0, titleSmall, composer, 0, 0, 131066
                            )
                            ExportKt.SheetTrustBadge(sheet.trustLevel(), null, composer, 0)
                            composer.startReplaceGroup(717653042)
                            // sortedWith returns a new list on each pass, so sheet.steps keeps its
                            // own order; each sheet's buttons live in their own replace group,
                            // closed after the loop.
                            for (step in sheet.steps.sortedWith(VitalSignParserComparator(9))) {
                                val actions = actions
                                // The cached action is rebuilt when actions, picker, sheet or step
                                // changed, or when no value is stored yet. Because the slot is
                                // matched by position, a reordered or shorter step list is caught
                                // by the step check.
                                val inputsChanged = composer.changed(actions) or composer.changedInstance(picker) or
                                    composer.changedInstance(sheet) or composer.changedInstance(step)
                                var onPick = composer.rememberedValue()
                                if (inputsChanged || onPick == Composer.Companion.Empty) {
                                    val pick = MainActivityFunction(actions, picker, sheet, step, 7)
                                    composer.updateRememberedValue(pick)
                                    onPick = pick
                                }
                                // The button label is a remembered composable built from the step.
                                CardKt.TextButton(
                                    onPick as Function0<Any?>, null, false, null, null, null,
                                    Expect_jvmKt.rememberComposableLambda(
                                        -689673423,
                                        SkillsManualFunction(step, 10), composer
                                    ),
                                    composer, 805306368, 510
                                )
                            }
                            composer.end(false)
                        }
                        // Closes the group around all sheets; the column node is closed just after
                        // it.
                        composer.end(false)
                    }
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // Only composerArg is read in this variant; the dialog is drawn again with the
                // stored picker and actions.
                ExportKt.SkillPickerDialog(picker, actions, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
