/*
 * Composes the action row for the selected simplified block and also serves as its own restart
 * callback. The three-argument constructor builds the row content, and the four-argument one
 * recomposes BlockActionBar with the same index, state and actions. The row is a layout node with
 * 8 dp spacing that holds a weighted title, two block buttons, an open-page button shown only when
 * the block has a source with a page, and a close-selection button. Each click handler is
 * remembered and rebuilt only when its inputs change.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.unit.dp
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SimplifiedBlock
import kotlin.collections.CollectionsKt

// Case 0 moved to BlockActionBar in Labels.kt.
/** The action bar of a selected block (case 0) and its restart. */
class BlockActionBarContent private constructor(
    @JvmField val kind: Byte,
    @JvmField val actions: ReaderActions,
    @JvmField val index: Int,
    @JvmField val state: ReaderUiState,
) : Function2<Any?, Any?, Any?> {

    /**
     * Content form with kind 0; the composer calls it with the changed bits as the second
     * argument.
     */
    constructor(actions: ReaderActions, index: Int, state: ReaderUiState) : this(0, actions, index, state)

    /**
     * Restart form with kind 1; the restart passes flags from updateChangedFlags(65), not this
     * changed value.
     */
    constructor(index: Int, state: ReaderUiState, actions: ReaderActions, changed: Int) : this(1, actions, index, state)

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                // Here the mask is 3: changed = 2 gives a false second argument, and changed = 3
                // gives a true one.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = Modifier.padding(24.dp, 8.dp)
                    val policy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(8.dp, true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
                        Alignment.CenterVertically, composer, 54
                    )
                    // The key hash, composition locals and materialized modifier are read before
                    // the node starts, then written into it below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // A new LayoutNode is created only while inserting and is otherwise reused, so
                    // the setters below run on both paths.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                    // A weight of 1 with fill lets the title take all the width the buttons leave,
                    // which pushes the buttons to the row's end.
                    TextKt.Text_Nvy7gAk("Selected passage", LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelLarge, composer, 6, 0, 131068)
                    // The handler is rebuilt when actions or index changes, so a click acts on the
                    // block selected now; Composer.Empty marks the first composition, when nothing
                    // is stored yet.
                    val changed1 = composer.changed(actions) or composer.changed(index)
                    var rememberedValue = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (changed1 || rememberedValue === empty) {
                        rememberedValue = ReaderBlockAction(actions, index, 0.toByte())
                        composer.updateRememberedValue(rememberedValue)
                    }
                    CardKt.OutlinedButton(rememberedValue as Function0<*>, null, false, null, null, null, null, Expect_jvmKt.rememberComposableLambda(1805854835, ReaderBlockButtonLabel(state, index), composer), composer, 805306368, 510)
                    val changed2 = composer.changed(actions) or composer.changed(index)
                    var rememberedValue2 = composer.rememberedValue()
                    if (changed2 || rememberedValue2 === empty) {
                        rememberedValue2 = ReaderBlockAction(actions, index, 1.toByte())
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    CardKt.OutlinedButton(rememberedValue2 as Function0<*>, null, false, null, null, null, null, LabelsKt.secondBlockButtonLabel, composer, 805306368, 510)
                    // First source of the selected block that points at a page
                    val text = state.text
                    var reference: BookReference? = null
                    if (text != null) {
                        val blocks = text.blocks
                        if (blocks != null) {
                            // getOrNull returns null for an index outside the block list, so an
                            // out-of-range selection shows no open-page button instead of
                            // throwing.
                            val block = CollectionsKt.getOrNull(index, blocks) as SimplifiedBlock?
                            if (block != null) {
                                val sources = block.sources
                                if (sources != null) {
                                    for (source in sources) {
                                        // Every source is cast to BookReference and the first one
                                        // with a page wins: for sources with pages null, 12 and
                                        // 30, the second is chosen.
                                        if ((source as BookReference).page != null) {
                                            reference = source
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Without a page reference, an empty group takes the button's place, which
                    // keeps the remembered slots after it aligned.
                    if (reference == null) {
                        composer.startReplaceGroup(2126178435)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2126178436)
                        // changedInstance compares the reference by identity, so a new but equal
                        // BookReference still rebuilds the handler.
                        val changed3 = composer.changed(actions) or composer.changedInstance(reference)
                        var rememberedValue3 = composer.rememberedValue()
                        if (changed3 || rememberedValue3 === empty) {
                            rememberedValue3 = ReaderBookAction(actions, reference, 0.toByte())
                            composer.updateRememberedValue(rememberedValue3)
                        }
                        CardKt.OutlinedButton(rememberedValue3 as Function0<*>, null, false, null, null, null, null, LabelsKt.openPageButtonLabel, composer, 805306368, 510)
                        composer.endReplaceGroup()
                    }
                    val changed4 = composer.changed(actions)
                    var rememberedValue4 = composer.rememberedValue()
                    if (changed4 || rememberedValue4 === empty) {
                        rememberedValue4 = ReaderNoBlockAction(actions, 1.toByte())
                        composer.updateRememberedValue(rememberedValue4)
                    }
                    CardKt.TextButton(rememberedValue4 as Function0<*>, null, false, null, null, null, LabelsKt.closeSelectionButtonLabel, composer, 805306368, 510)
                    // Closes the node opened by startReusableNode; every path between these two
                    // calls must keep the groups balanced.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = o as GapComposer
                // The restart rebuilds the whole bar through BlockActionBar with the captured
                // index, state and actions.
                LabelsKt.BlockActionBar(index, state, actions, composer, Updater.updateChangedFlags(65))
                return Unit
            }
        }
    }
}
