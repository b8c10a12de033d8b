/*
 * Renders one of three Compose bodies, chosen by the integer tag that each constructor stores: the
 * past-PCR list with its two action buttons, the practice screen's state switch, or a plain
 * hand-off to ExportKt.PracticeContent. The constructors pack their different arguments into the
 * same three untyped slots, and invoke casts them back by tag, so what a slot holds depends on
 * which constructor built the instance. Each body keeps the composer's group protocol: every start
 * is paired with an end, and each conditional branch opens its own keyed replace group so
 * recomposition finds the same structure. Click handlers are cached through rememberedValue and
 * rebuilt only when the state object they capture changes.
 */
package app.gula.ui.style

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`

import app.gula.engine.contracts.ScenarioRecord
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.scenarios.ui.PracticeActions
import app.gula.feature.scenarios.ui.PracticeMode
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.ui.components.BrandKt
import app.gula.ui.components.NoticeKind
import app.gula.ui.home.HomeScreenLambda4
import app.gula.ui.home.HomeScreenLambda5

/**
 * Composition bodies for the past-PCR list and the practice run; [classId] selects which one runs.
 */
class StyleScreenContent private constructor(
    private val classId: Int,
    private val uiState: Any?,
    private val now: Long,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
) : Function2<GapComposer, Int, Unit> {
    /**
     * Tag 0, the past-PCR list: the three MutableState holders fill primary, secondary and
     * tertiary in that order, and invoke captures each one in its own click handler.
     */
    constructor(
        state: StyleUiState,
        now: Long,
        deleteRowState: MutableState<*>,
        buttonState: MutableState<*>,
        outlinedButtonState: MutableState<*>,
    ) : this(0, state, now, deleteRowState, buttonState, outlinedButtonState)

    /**
     * Tag 1, the practice state switch: record goes to primary, mode to secondary and actions to
     * tertiary; a null record, when the state is neither loading nor failing storage, leads to the
     * "can't be opened" notice.
     */
    constructor(
        state: PracticeUiState,
        record: ScenarioRecord?,
        mode: PracticeMode,
        now: Long,
        actions: PracticeActions,
    ) : this(1, state, now, record, mode, actions)

    /**
     * Tag 2, the hand-off to PracticeContent: here mode sits in primary and onEvent in secondary,
     * the reverse of tag 1's slot order, and flags is not kept.
     */
    constructor(
        state: PracticeUiState,
        mode: PracticeMode,
        onEvent: Function1<*, *>,
        now: Long,
        actions: PracticeActions,
        flags: Int,
    ) : this(2, state, now, mode, onEvent, actions)

    /**
     * The primary constructor is private, so these public constructors are the only way to fill
     * the slots, and each cast below matches what its tag's constructor stored.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: GapComposer,
        changed: Int,
    ) {
        when (classId) {
            0 -> {
                val state = uiState as StyleUiState
                val deleteRowState = primary as MutableState<*>
                val buttonState = secondary as MutableState<*>
                val outlinedButtonState = tertiary as MutableState<*>
                // The body runs unless the caller's flags mark the parameters unchanged (low two
                // bits equal 2) and the composer allows skipping; when skipped, skipToGroupEnd
                // keeps the earlier output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    // Intro sentence in bodyMedium, tinted with the theme's onSurfaceVariant
                    // colour; it is drawn even when the list is empty.
                    TextKt.Text_Nvy7gAk(
                        "PCRs you wrote before, with every identifying detail removed. Gula only counts how they're worded; nothing in them is ever read as a fact or put into a new PCR.",
                        null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    // One replace group wraps the whole row loop, so a list that grows or shrinks
                    // between compositions only changes what sits inside this group.
                    composer.startReplaceGroup(1392702688)
                    state.pastPcrs.forEachIndexed { index, row ->
                        // Divider between rows, none above the first one
                        if (index > 0) {
                            // Rows after the first get a divider in outlineVariant; the first row
                            // opens an empty group under a different key, so both paths reach the
                            // shared end call right after.
                            composer.startReplaceGroup(-466895887)
                            CardKt.HorizontalDivider_9IZ8Weo(
                                null,
                                0.0f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
                                composer,
                                0,
                                3,
                            )
                        } else {
                            composer.startReplaceGroup(-1588806220)
                        }
                        composer.end(false)
                        // Every row fills the full width, and the 4 is passed on as padding around
                        // it.
                        val modifier = SpacerKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 0.0f, 4.0f, 1)
                        // Children are laid out from the start edge and centred vertically, so the
                        // label and the delete icon share one baseline height.
                        val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, Alignment.CenterVertically, composer, 48)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map = composer.currentCompositionLocalScope()
                        val rowModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                        // On first composition a new layout node is created; on later passes the
                        // existing node is reused. Either way the node stays open until end(true)
                        // at the bottom of the loop body.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        // The measure policy, composition locals, key hash and modifier are pushed
                        // onto the row node in this order before any child is emitted.
                        Updater.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, rowModifier, ComposeUiNode.SetModifier)
                        val words = row.words
                        val source = row.source
                        // Any source other than "txt" or "docx", including null, is shown as
                        // "pasted".
                        val sourceLabel = if (source == "txt") "text file" else if (source == "docx") "Word file" else "pasted"
                        val added = BrandKt.relativeTime(row.importedAt, now)
                        // Row numbers are one-based: index 0, 412 words and source "docx" give
                        // "Past PCR 1 · 412 words · Word file · added " followed by what
                        // relativeTime returns for importedAt against now.
                        val label = "Past PCR ${index + 1} \u00b7 $words words \u00b7 $sourceLabel \u00b7 added $added"
                        val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                        // Weight 1 with fill lets the label take all leftover width, which pushes
                        // the icon button to the row's end.
                        TextKt.Text_Nvy7gAk(
                            label, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, bodyLarge, composer, 0, 0, 131068,
                        )
                        // The delete handler is rebuilt only when this row object changes or
                        // nothing is cached yet; otherwise the same instance is reused, so
                        // IconButton receives a stable argument.
                        val rowChanged = composer.changed(row)
                        var onDelete = composer.rememberedValue()
                        if (rowChanged || onDelete === Composer.Empty) {
                            onDelete = HomeScreenLambda5(row, deleteRowState, 25.toByte())
                            composer.updateRememberedValue(onDelete)
                        }
                        // The icon content is StyleScreenLabel tag 0, whose content description
                        // uses the same one-based number as the label, e.g. index 2 gives "Delete
                        // past PCR 3".
                        CardKt.IconButton(
                            onDelete as Function0<Unit>, null, false, null, null,
                            Expect_jvmKt.rememberComposableLambda(
                                -943904688,
                                StyleScreenLabel(index, 0.toByte()),
                                composer,
                            ),
                            composer,
                            1572864,
                            62,
                        )
                        // Closes the row node opened by startReusableNode above; each loop pass
                        // has to close its own node before the next row starts.
                        composer.end(true)
                    }
                    // Closes the replace group that wraps the whole loop.
                    composer.end(false)
                    // The button row keeps its children 12 apart and aligns them to the top.
                    val buttonRowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(
                            12.0f,
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte()),
                        ),
                        Alignment.Top,
                        composer,
                        6,
                    )
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, buttonRowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    // Same caching rule as the row handler: a new click handler only when
                    // buttonState changes or nothing is cached yet.
                    val buttonStateChanged = composer.changed(buttonState)
                    var onClick = composer.rememberedValue()
                    if (buttonStateChanged || onClick === Composer.Empty) {
                        onClick = HomeScreenLambda4(buttonState, 13.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.Button(
                        onClick as Function0<Unit>, null, false, null, null, null, null, null,
                        StyleScreenKt.buttonContent, composer, 805306368, 510,
                    )
                    // The outlined button only appears while at least one past PCR exists; the
                    // empty list still opens and closes a group under its own key, so the slot
                    // structure stays aligned.
                    if (state.pastPcrs.isNotEmpty()) {
                        composer.startReplaceGroup(-1309588472)
                        val outlinedStateChanged = composer.changed(outlinedButtonState)
                        var onOutlinedClick = composer.rememberedValue()
                        if (outlinedStateChanged || onOutlinedClick === Composer.Empty) {
                            onOutlinedClick = HomeScreenLambda4(outlinedButtonState, 14.toByte())
                            composer.updateRememberedValue(onOutlinedClick)
                        }
                        val function = onOutlinedClick as Function0<Unit>
                        val contentPadding = ButtonDefaults.ContentPadding
                        val local = ColorSchemeKt.LocalColorScheme
                        // Both the content colour and the 1-wide border take the scheme's error
                        // colour, which marks this action apart from the filled button next to it.
                        CardKt.OutlinedButton(
                            function, null, false, null,
                            ButtonDefaults.outlinedButtonColors_ro_MJ88((composer.consume(local) as ColorScheme).error, composer),
                            ImageKt.BorderStroke_cXLIe8U(1.0f, (composer.consume(local) as ColorScheme).error),
                            null, StyleScreenKt.outlinedButtonContent, composer, 805306368, 430,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1309202150)
                        composer.end(false)
                    }
                    // Closes the button-row node.
                    composer.end(true)
                } else {
                    // Skipped pass: the earlier list and buttons stay as they were.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val state = uiState as PracticeUiState
                val record = primary as ScenarioRecord?
                val mode = secondary as PracticeMode
                val actions = tertiary as PracticeActions
                val horizontal = Alignment.Start
                val top = SpacerKt.Top
                // Same skip rule as tag 0.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Checks run in a fixed order: loading draws nothing, then a storage error,
                    // then a usable record, and whatever is left gets the "can't be opened"
                    // notice. So a storage error hides a missing record, and loading hides both.
                    if (state.loading) {
                        composer.startReplaceGroup(-1543397183)
                        composer.end(false)
                    } else if (state.storageError) {
                        composer.startReplaceGroup(-1543395612)
                        // Column padded by 32 on every side, top-start aligned, holding only the
                        // error notice.
                        val modifier = SpacerKt.padding_3ABfNKs(Modifier, 32.0f)
                        val policy = ColumnKt.columnMeasurePolicy(top, horizontal, composer, 0)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map = composer.currentCompositionLocalScope()
                        val columnModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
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
                        Updater.set_impl(composer, columnModifier, ComposeUiNode.SetModifier)
                        BrandKt.Notice(
                            NoticeKind.ERROR,
                            "Scenarios can't open their storage",
                            null,
                            "Nothing was changed. Your PCR drafts are not affected.",
                            null,
                            composer,
                            3126,
                            20,
                        )
                        // end(true) closes the column node; end(false) then closes this branch's
                        // replace group.
                        composer.end(true)
                        composer.end(false)
                    } else if (!state.missing && record != null) {
                        // STUDENT gets StudentPane; every other mode gets ProctorPane, which alone
                        // receives actions.
                        if (mode == PracticeMode.STUDENT) {
                            composer.startReplaceGroup(-1543379266)
                            ExportKt.StudentPane(state, record, now, composer, 0)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1543377382)
                            ExportKt.ProctorPane(state, record, now, actions, composer, 0)
                            composer.end(false)
                        }
                    } else {
                        // Covers a missing flag or a null record, with the same padded column
                        // layout as the storage-error branch.
                        composer.startReplaceGroup(-1543387563)
                        val modifier = SpacerKt.padding_3ABfNKs(Modifier, 32.0f)
                        val policy = ColumnKt.columnMeasurePolicy(top, horizontal, composer, 0)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map = composer.currentCompositionLocalScope()
                        val columnModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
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
                        Updater.set_impl(composer, columnModifier, ComposeUiNode.SetModifier)
                        BrandKt.Notice(
                            NoticeKind.ERROR,
                            "This practice run can't be opened",
                            null,
                            "Its scenario revision isn't on this tablet anymore. Nothing was changed.",
                            null,
                            composer,
                            3126,
                            20,
                        )
                        // Closes the column node, then the replace group, in the same order as the
                        // storage-error branch.
                        composer.end(true)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // No skip check on this path: PracticeContent is called every time, with flags
                // built from the fixed 1 and not from changed.
                val state = uiState as PracticeUiState
                val mode = primary as PracticeMode
                val onEvent = secondary as Function1<Any?, Unit>
                val actions = tertiary as PracticeActions
                val updateChangedFlags = Updater.updateChangedFlags(1)
                ExportKt.PracticeContent(state, mode, onEvent, now, actions, composer, updateChangedFlags)
            }
        }
    }
}
