/*
 * Draws the textbook search dialog as content called with a composer and change flags. Variant 0
 * builds a column whose contents follow picker.available: a loading line while it is null, an info
 * notice when it is false, and when it is true a search field wired to actions.onSearchBook, an
 * optional searching line and a scrollable list of picker.hits, each with a choose button. Variant
 * 1 re-enters ExportKt.BookPickerDialog with the same picker and actions. Each start call is
 * matched by an end call in nesting order, so the composer's slot table stays aligned.
 */
package app.gula.feature.scenarios.ui

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.room.Room

import app.gula.ui.CrashReportScreenFunction
import app.gula.ui.components.BrandKt
import app.gula.ui.components.NoticeKind

/** Body of the textbook picker dialog, or a recomposition of the whole dialog. */
class BookPickerContent : (Any?, Any?) -> Any {
    /** 0: dialog body, 1: recompose the dialog. */
    val variant: Byte
    /**
     * Read during composition for available, query, searching and hits, and also passed to each
     * hit's click action.
     */
    val picker: BookPicker
    /**
     * Supplies onSearchBook for the search field, and is also captured by each hit's click action
     * and used as a remember key.
     */
    val actions: EditorActions

    constructor(picker: BookPicker, actions: EditorActions) {
        variant = 0
        this.picker = picker
        this.actions = actions
    }

    // The extra parameter only tells this overload apart.
    constructor(picker: BookPicker, actions: EditorActions, i: Int) {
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
                val top = SpacerKt.Top
                val horizontal = Alignment.Companion.Start
                // The body is skipped when the change flags report no changed inputs (the low two
                // bits equal 2) and the composer allows skipping; skipToGroupEnd then keeps what
                // the previous composition emitted.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val companion = Modifier.Companion
                    // Caps the dialog body at 520 dp wide with no minimum; the column below spaces
                    // its children 10 dp apart.
                    val modifier = SizeKt.`widthIn_VpY3zN4$default`(companion, 0.0f, 520.0f, 1)
                    val policy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(
                            10.0f,
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)
                        ),
                        horizontal, composer, 6
                    )
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Opens the column's layout node: a new LayoutNode on first insertion,
                    // otherwise the existing node is reused. Its measure policy, composition
                    // locals, key hash and modifier are then written in before any child is
                    // emitted, and the matching end(true) closes the node.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val nodeFactory = LayoutNode.Constructor
                    if (inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, map, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(hashCode, composer, setCompositeKeyHash, composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)
                    val available = picker.available
                    // Each of the three states of available sits in its own replace group, so
                    // switching state swaps the whole group instead of reusing slots laid out for
                    // a different state.
                    when (available) {
                        null -> {
                            composer.startReplaceGroup(-1961623106)
                            TextKt.Text_Nvy7gAk(
                                "Looking for the textbook\u2026", null, 0L, 0L, null, null, 0L, null,
                                0L, 0, false, 0, 0, null, composer, 6, 0, 262142
                            )
                            composer.end(false)
                        }
                        false -> {
                            composer.startReplaceGroup(-1961620772)
                            // Shown when the textbook is reported missing; this branch offers no
                            // search field and no hits.
                            BrandKt.Notice(
                                NoticeKind.INFO,
                                "The textbook isn't on this tablet yet",
                                null,
                                "Passages are cited from your textbook in the Library. Until the textbook is imported there, the scenario stays in review; leave the citation out rather than type a page from memory.",
                                null,
                                composer,
                                3126,
                                20
                            )
                            composer.end(false)
                        }
                        true -> {
                            composer.startReplaceGroup(-680302909)
                            // The field shows picker.query and sends each edit to
                            // actions.onSearchBook, so typed text appears once the picker carries
                            // the new query.
                            CardKt.OutlinedTextField(
                                picker.query, actions.onSearchBook,
                                SizeKt.fillMaxWidth(companion, 1.0f), false, null, ExportKt.bookSearchLabel, null,
                                null, null, null, false, null, null, null, true, 0, 0, null, null, composer,
                                1573248, 12582912, 8257464
                            )
                            // Both branches open a replace group that the single end below closes,
                            // so the slot structure after this point is the same whether or not
                            // the searching line shows.
                            if (picker.searching) {
                                composer.startReplaceGroup(-1961601073)
                                TextKt.Text_Nvy7gAk(
                                    "Searching\u2026", null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                                    0, 0, null, composer, 6, 0, 262142
                                )
                            } else {
                                composer.startReplaceGroup(-680073819)
                            }
                            composer.end(false)
                            // The 380 dp height cap sits outside verticalScroll, so the viewport
                            // stops at 380 dp and longer hit lists scroll; rememberScrollState
                            // keeps the scroll position across recompositions.
                            val listModifier = ImageKt.`verticalScroll$default`(
                                SizeKt.`heightIn_VpY3zN4$default`(companion, 0.0f, 380.0f, 1),
                                ImageKt.rememberScrollState(composer)
                            )
                            val listPolicy = ColumnKt.columnMeasurePolicy(top, horizontal, composer, 0)
                            val listHashCode = composer.compositeKeyHashCode.hashCode()
                            val listMap = composer.currentCompositionLocalScope()
                            val listMaterialized = AbsoluteAlignment.materializeModifier(composer, listModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeFactory)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, listPolicy, setMeasurePolicy)
                            Updater.set_impl(composer, listMap, setCompositionLocals)
                            `ObjectListKt$$ExternalSyntheticOutline0`.m(listHashCode, composer, setCompositeKeyHash, composer)
                            Updater.set_impl(composer, listMaterialized, setModifier)
                            // Holds all rows in one replace group, so a changing number of hits
                            // stays contained in it; rows are matched to earlier slots by
                            // position, not by hit identity.
                            composer.startReplaceGroup(1282885568)
                            // Each hit becomes its own column node with 4 dp vertical padding,
                            // holding the heading, the snippet and a choose button; an empty hits
                            // list leaves the scroll area empty.
                            for (hit in picker.hits) {
                                val rowModifier = SpacerKt.`padding_VpY3zN4$default`(
                                    SizeKt.fillMaxWidth(companion, 1.0f), 0.0f, 4.0f, 1
                                )
                                val rowPolicy = ColumnKt.columnMeasurePolicy(top, horizontal, composer, 0)
                                val rowHashCode = composer.compositeKeyHashCode.hashCode()
                                val rowMap = composer.currentCompositionLocalScope()
                                val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(nodeFactory)
                                } else {
                                    composer.useNode()
                                }
                                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                                Updater.set_impl(composer, rowMap, setCompositionLocals)
                                `ObjectListKt$$ExternalSyntheticOutline0`.m(rowHashCode, composer, setCompositeKeyHash, composer)
                                Updater.set_impl(composer, rowMaterialized, setModifier)
                                // Null parts are dropped before joining with a middle dot. For
                                // example, chapter "Shock", no section and a Room.short_ result
                                // "R" give "Shock · R".
                                val parts = arrayOf(hit.chapterTitle, hit.sectionTitle, Room.short_(hit.reference))
                                val heading = parts.filterNotNull().joinToString(" \u00b7 ")
                                val typography = TypographyKt.LocalTypography
                                TextKt.Text_Nvy7gAk(
                                    heading, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    (composer.consume(typography) as Typography).labelLarge, composer, 0, 0, 131070
                                )
                                TextKt.Text_Nvy7gAk(
                                    hit.snippet, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    (composer.consume(typography) as Typography).bodySmall, composer, 0, 0, 131070
                                )
                                // The click action is cached in the composition and rebuilt only
                                // when actions, picker or this hit differ from the previous pass,
                                // or when no value is stored yet. Because the slot is found by
                                // position, a different hit landing on the same row also forces a
                                // rebuild.
                                val inputsChanged = composer.changed(actions) or composer.changedInstance(picker) or
                                    composer.changedInstance(hit)
                                var onPick = composer.rememberedValue()
                                if (inputsChanged || onPick == Composer.Companion.Empty) {
                                    onPick = CrashReportScreenFunction(actions, picker, hit, 19)
                                    composer.updateRememberedValue(onPick)
                                }
                                // The click handler is the cached action built from actions,
                                // picker and hit; the button label comes from
                                // ExportKt.chooseHitButtonContent.
                                CardKt.TextButton(
                                    onPick as Function0<Any?>, null, false, null, null, null,
                                    ExportKt.chooseHitButtonContent, composer, 805306368, 510
                                )
                                composer.end(true)
                            }
                            // Closes, in order, the rows' replace group, the scrollable list node
                            // and the replace group of the available-true branch.
                            composer.end(false)
                            composer.end(true)
                            composer.end(false)
                        }
                    }
                    // Closes the outer column node opened above, whichever state of available was
                    // drawn.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as GapComposer
                // Only composerArg is read in this variant; the whole dialog is drawn again with
                // the stored picker and actions.
                ExportKt.BookPickerDialog(picker, actions, composer, Updater.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
