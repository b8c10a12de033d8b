/*
 * Renders the review screen for a simplified text and its tab strip through one function object
 * whose variant picks the body. Variant 0 builds the layout inline: a full-size column holds the
 * top bar, a divider, and a weighted box. The box shows a loading blank, a missing-text or error
 * notice, or the two-pane or single-pane content, and a bottom bar follows when text is present.
 * Variant 1 delegates to Tabs and any other variant to ReviewContent, all reading the same state,
 * actions and wide fields. Each layout node opened with startReusableNode is closed by a matching
 * endNode in nesting order.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.internal.throwIllegalArgumentException
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

// Its bodies are built in ReviewScreen.kt (ReviewContent, Tabs); this merged form stays out of the build.
// Shared composable body; variant selects which one runs.
class ReviewScreenLambda1 : Function2<Composer, Int, Unit> {
    /**
     * Selects the body in invoke: 0 runs the inline layout, 1 calls Tabs, and any other value
     * calls ReviewContent.
     */
    val variant: Byte
    val state: ReviewUiState
    val actions: ReviewActions
    /**
     * True chooses the side-by-side layout in variant 0, and the value is passed through unchanged
     * to Tabs and ReviewContent in the other variants.
     */
    val wide: Boolean

    /**
     * Sets variant to 0, so objects made with this constructor always render the full inline
     * layout.
     */
    constructor(state: ReviewUiState, actions: ReviewActions, wide: Boolean) {
        variant = 0
        this.state = state
        this.actions = actions
        this.wide = wide
    }

    constructor(state: ReviewUiState, actions: ReviewActions, wide: Boolean, variant: Byte) {
        this.variant = variant
        this.state = state
        this.actions = actions
        this.wide = wide
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (variant.toInt()) {
            0 -> {
                // The body runs unless the composer reports that inputs are unchanged and skipping
                // is allowed; in that case skipToGroupEnd keeps the nodes emitted last time.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Full-screen column: top bar, divider, content box, optional bottom bar
                    val fillModifier = Modifier.fillMaxSize()
                    // Top arrangement with start alignment stacks the top bar, divider, content
                    // box and bottom bar in that order.
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materializeModifier(fillModifier)
                    composer.startReusableNode()
                    // On first composition a fresh layout node is created; on later passes the
                    // node already at this position is reused, and the Updater.set calls below
                    // write a value only when it is new or changed.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)
                    // The top bar and divider come before the weighted box, so they keep their
                    // natural height while the box takes what remains.
                    ReviewTopBar(state, actions, composer, 8)
                    HorizontalDivider(null, 0.0f, 0L, composer, 0, 7)

                    // Content box taking the remaining height
                    val boxModifier = LayoutWeightElement(1.0f, true).fillMaxWidth(1.0f)
                    // Box children are placed at the top-start corner; whichever state branch runs
                    // emits into this one box.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)
                    // Each branch opens its own replace group with a distinct key, so switching
                    // between loading, missing, error and content discards the old branch instead
                    // of reusing its slots.
                    if (state.loading) {
                        // While loading, the group is empty, which leaves the box blank.
                        composer.startReplaceGroup(-256600390)
                        composer.endReplaceGroup()
                    } else if (state.missing) {
                        composer.startReplaceGroup(-256598954)
                        // Missing is checked before error, so if both are set only this warning
                        // notice shows.
                        Notice(NoticeKind.WARNING, "This simplified text isn't on this tablet",
                                Modifier.padding(24.dp), null, null, composer, 438, 24)
                        composer.endReplaceGroup()
                    } else if (state.error != null) {
                        composer.startReplaceGroup(-256594508)
                        // state.error is known to be non-null in this branch, so its message
                        // becomes the notice text.
                        Notice(NoticeKind.ERROR, state.error,
                                Modifier.padding(24.dp), null, null, composer, 390, 24)
                        composer.endReplaceGroup()
                    } else if (wide) {
                        // Two panes side by side: original on the left, tabs on the right
                        composer.startReplaceGroup(-256591138)
                        // The row fills the box; its children are the left column, a vertical
                        // divider and the right column.
                        val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowModifier = composer.materializeModifier(fillModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater<ComposeUiNode>(composer).set(rowKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)
                        // Weight must be greater than zero and is capped at Float.MAX_VALUE; with
                        // 1.0 on both sides, each pane gets half of the row width left after the
                        // divider.
                        if (!(1.0f > 0.0)) {
                            throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val leftWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE)
                                Float.MAX_VALUE else 1.0f, true).fillMaxHeight(1.0f)
                        val leftPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val leftKeyHash = composer.compositeKeyHashCode.hashCode()
                        val leftLocals = composer.currentCompositionLocalMap
                        val leftModifier = composer.materializeModifier(leftWeight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(leftPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(leftLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater<ComposeUiNode>(composer).set(leftKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater<ComposeUiNode>(composer).set(leftModifier, ComposeUiNode.SetModifier)
                        // Left pane: a title above the original text column.
                        PaneTitle(6, composer)
                        OriginalColumn(state, composer, 8)
                        composer.endNode()
                        // The divider is emitted after the left column's endNode and before the
                        // right column opens, so it becomes a row child between the panes.
                        VerticalDivider(null, 0.0f, 0L, composer, 0, 7)
                        if (!(1.0f > 0.0)) {
                            throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val rightWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE)
                                Float.MAX_VALUE else 1.0f, true).fillMaxHeight(1.0f)
                        val rightPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val rightKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rightLocals = composer.currentCompositionLocalMap
                        val rightModifier = composer.materializeModifier(rightWeight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(rightPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(rightLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater<ComposeUiNode>(composer).set(rightKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater<ComposeUiNode>(composer).set(rightModifier, ComposeUiNode.SetModifier)
                        // Tabs gets false here, while the single-pane branch passes true; the
                        // selected tab's body fills the right pane beneath it.
                        Tabs(state, actions, false, composer, 392)
                        TabBody(state, actions, composer, 8)
                        composer.endNode()
                        // Closes the row; the endNode before it closed the right column, and the
                        // left column was closed before the divider.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        // Single pane: tabs with the selected body below
                        composer.startReplaceGroup(-256573855)
                        // Column filling the box: tabs on top, then exactly one body.
                        val panePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val paneKeyHash = composer.compositeKeyHashCode.hashCode()
                        val paneLocals = composer.currentCompositionLocalMap
                        val paneModifier = composer.materializeModifier(fillModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(panePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(paneLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater<ComposeUiNode>(composer).set(paneKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater<ComposeUiNode>(composer).set(paneModifier, ComposeUiNode.SetModifier)
                        Tabs(state, actions, true, composer, 392)
                        // The ORIGINAL tab shows the original column instead of TabBody; every
                        // other tab goes to TabBody. Separate group keys make a tab change swap
                        // the content.
                        if (state.tab == ReviewTab.ORIGINAL) {
                            composer.startReplaceGroup(1840000322)
                            OriginalColumn(state, composer, 8)
                        } else {
                            composer.startReplaceGroup(1840001188)
                            TabBody(state, actions, composer, 8)
                        }
                        composer.endReplaceGroup()
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                    // Closes the content box opened before the state branches.
                    composer.endNode()
                    // The bottom bar appears only when text is non-null. The else branch opens an
                    // empty group, so the single endReplaceGroup below balances either way.
                    if (state.text != null) {
                        composer.startReplaceGroup(1259647087)
                        ReviewBottomBar(state, actions, composer, 8)
                    } else {
                        composer.startReplaceGroup(394383826)
                    }
                    composer.endReplaceGroup()
                    // Closes the outer full-screen column.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Variants other than 0 forward to the named composables and pass the changed flags
            // through updateChangedFlags.
            1 -> Tabs(state, actions, wide, composer, updateChangedFlags(393))
            else -> ReviewContent(state, actions, wide, composer, updateChangedFlags(9))
        }
    }
}
