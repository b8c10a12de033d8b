/*
 * Builds the whole reader layout as a full-size column: a top bar, a divider, a weighted box
 * holding the main pane, an optional message surface and an optional block action bar. Which
 * constructor is used sets `classId`: 0 draws the layout directly, while 1 re-invokes
 * `ReaderContent` when its scope recomposes. Every node and group opened in the drawing path is
 * closed in reverse order, so the composer's group stack stays balanced.
 */
package app.gula.feature.simplified.ui

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import app.gula.ui.components.BrandKt
import app.gula.ui.components.NoticeKind

// classId 0 draws the reader content, classId 1 recomposes it.
class ReaderScreenLambda6 : Function2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors: the four-argument one stores 0, the five-argument one stores
     * 1.
     */
    @JvmField
    val classId: Byte
    @JvmField
    val state: ReaderUiState
    @JvmField
    val actions: ReaderActions
    /**
     * Passed only to `OriginalPane`, while `simplifiedListState` goes only to `SimplifiedPane`.
     */
    @JvmField
    val originalListState: LazyListState
    @JvmField
    val simplifiedListState: LazyListState

    constructor(
        state: ReaderUiState,
        actions: ReaderActions,
        originalListState: LazyListState,
        simplifiedListState: LazyListState
    ) {
        this.classId = 0
        this.state = state
        this.actions = actions
        this.originalListState = originalListState
        this.simplifiedListState = simplifiedListState
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        return when (classId.toInt()) {
            0 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                // With mask 3, a changed value of 2 lets the composer skip when nothing is forced.
                // A value of 0 or 1 runs the body.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val element: FillElement = SizeKt.FillWholeMaxSize
                    // The column stacks its children from the top and aligns them to the start
                    // edge.
                    val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top,
                        Alignment.Companion.Start, composer, 0)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val modifier: Modifier = AbsoluteAlignment.materializeModifier(composer, element)
                    // The node must be opened before `createNode` or `useNode`. The setters that
                    // follow then write the policy, locals, key hash and modifier onto that node.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val nodeConstructor = LayoutNode.Constructor
                    // On first composition a new `LayoutNode` is created; on later passes the
                    // existing node is reused and only updated.
                    if (inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, map, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, hashCode, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, modifier, setModifier)
                    // Top bar and divider are unweighted children, so the column measures them
                    // before the weighted box.
                    LabelsKt.ReaderTopBar(state, actions, composer, 8)
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    // Weight 1 with fill true makes the box take the height left over by the top
                    // bar, divider, message surface and action bar. It also spans the full width.
                    val boxModifier: Modifier = SizeKt.fillMaxWidth(LayoutWeightElement(1.0f, true), 1.0f)
                    // `TopStart` alignment with `propagateMinConstraints` false, so the pane
                    // inside keeps its own minimum size.
                    val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val boxHashCode = composer.compositeKeyHashCode.hashCode()
                    val boxMap: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val boxMaterialized: Modifier = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxMap, setLocals)
                    // This applies the box's composite key hash, matching the column's
                    // `SetCompositeKeyHash` step above.
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(boxHashCode, composer, setKeyHash, composer)
                    Updater.set_impl(composer, boxMaterialized, setModifier)
                    val loading = state.loading
                    val view = state.view
                    val companion = Modifier.Companion
                    // The checks run in a fixed priority: loading, then missing, then error, then
                    // view. For example, loading false, missing false, error "x" and view ORIGINAL
                    // shows the error notice, not the original pane. Each branch has its own group
                    // key, so switching branches replaces the box content instead of patching it.
                    if (loading) {
                        // Nothing is shown while the text loads.
                        composer.startReplaceGroup(1506898854)
                        // An empty group is still opened and closed, so the group structure stays
                        // consistent with the other branches.
                        composer.end(false)
                    } else if (state.missing) {
                        composer.startReplaceGroup(1506900355)
                        BrandKt.Notice(NoticeKind.WARNING, "This simplified text isn't on this tablet",
                            SpacerKt.padding_3ABfNKs(companion, 24.0f),
                            "It may belong to a pack that hasn't been imported yet.", null, composer, 3510, 16)
                        composer.end(false)
                    } else if (state.error != null) {
                        composer.startReplaceGroup(1506906816)
                        // The error text itself becomes the notice title; no description is
                        // passed.
                        BrandKt.Notice(NoticeKind.ERROR, state.error, SpacerKt.padding_3ABfNKs(companion, 24.0f),
                            null, null, composer, 390, 24)
                        composer.end(false)
                    } else if (view == ReaderView.ORIGINAL) {
                        composer.startReplaceGroup(1506910641)
                        LabelsKt.OriginalPane(state, originalListState, actions, composer, 8)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1506913067)
                        LabelsKt.SimplifiedPane(state, simplifiedListState, actions, composer, 8)
                        composer.end(false)
                    }
                    // Closes the box node; the column stays open for the message and action bar.
                    composer.end(true)
                    val message = state.message
                    // A null message leaves an empty keyed group. Otherwise a full-width surface
                    // in the theme's inverse surface colour is added below the box.
                    if (message == null) {
                        composer.startReplaceGroup(744861932)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(744861933)
                        // The colour is read from `LocalColorScheme` at this point, so it follows
                        // the current theme.
                        val inverseSurface = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).inverseSurface
                        SurfaceKt.Surface_T9BRK9s(SizeKt.fillMaxWidth(companion, 1.0f), null, inverseSurface, 0L,
                            0.0f, 0.0f, null,
                            Expect_jvmKt.rememberComposableLambda(824984291,
                                LabelsLambda1(message, actions, 29.toByte()), composer),
                            composer, 12582918, 122)
                        composer.end(false)
                    }
                    val selectedBlock = state.selectedBlock
                    // The action bar appears only when a block is selected and the simplified view
                    // is shown. In ORIGINAL view a selection draws nothing here.
                    if (selectedBlock != null && view == ReaderView.SIMPLIFIED) {
                        composer.startReplaceGroup(855333348)
                        LabelsKt.BlockActionBar(selectedBlock, state, actions, composer, 64)
                    } else {
                        composer.startReplaceGroup(745568454)
                    }
                    // One `end` closes whichever of the two groups was opened above.
                    composer.end(false)
                    // Closes the column node opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                val composer = o as GapComposer
                // 9 is 8 with the force bit 1 set, so `ReaderContent` redraws rather than skips.
                val updateChangedFlags = Updater.updateChangedFlags(9)
                LabelsKt.ReaderContent(state, actions, originalListState, simplifiedListState, composer, updateChangedFlags)
                unit
            }
        }
    }

    /**
     * The trailing `i` is not stored; this constructor exists only to select `classId` 1.
     */
    constructor(
        state: ReaderUiState,
        actions: ReaderActions,
        originalListState: LazyListState,
        simplifiedListState: LazyListState,
        i: Int
    ) {
        this.classId = 1
        this.state = state
        this.actions = actions
        this.originalListState = originalListState
        this.simplifiedListState = simplifiedListState
    }
}
