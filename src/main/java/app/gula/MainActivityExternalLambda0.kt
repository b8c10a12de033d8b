/*
 * Implements one Function2 that serves as the body of many composable and callback lambdas across
 * the app. Each constructor records a body number and up to four captured values. invoke switches
 * on that number, casts the captures back to their real types and runs the matching body. For
 * composable bodies p0 is the composer and p1 the caller's change flags, while branch 4 is a plain
 * callback taking a page-number string and a mode. Most branches just re-enter one screen-level
 * composable with fixed flags; branches 0, 1, 5, 15, 16 and the final one emit their own UI, and
 * every cast throws ClassCastException if a slot holds the wrong type.
 */
package app.gula

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.`PagerState$scrollToPage$2`
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.Shapes
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import app.gula.diagnostics.PendingCrash
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.library.PageNumberMode
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.ChangeForm
import app.gula.engine.scenarios.ChangeStatus
import app.gula.engine.scenarios.ScenarioCategory
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.vitals.VitalSet
import app.gula.feature.FeatureNavigator
import app.gula.feature.library.data.Annotation
import app.gula.feature.library.data.LoadedPage
import app.gula.feature.library.ui.PageViewKt
import app.gula.feature.library.ui.ReaderActions
import app.gula.feature.library.ui.ReaderScreenKt
import app.gula.feature.library.ui.ReaderUiState
import app.gula.feature.scenarios.ui.DetailActions
import app.gula.feature.scenarios.ui.DetailUiState
import app.gula.feature.scenarios.ui.EditorActions
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.scenarios.ui.LibraryActions
import app.gula.feature.scenarios.ui.PracticeActions
import app.gula.feature.scenarios.ui.ScenarioRow
import app.gula.ui.CrashReportScreenKt
import app.gula.ui.about.AboutScreenExternalLambda16
import app.gula.ui.about.AboutScreenExternalLambda8
import app.gula.ui.about.AboutScreenKt
import app.gula.ui.about.AssetPageLoader
import app.gula.ui.about.ReferencePage
import app.gula.ui.about.ReferenceSheet
import app.gula.ui.components.BrandKt
import app.gula.ui.components.DialogsExternalLambda0
import app.gula.ui.components.GulaIcons
import app.gula.ui.dictionary.DictionaryScreenKt
import app.gula.ui.dictionary.EntryRowState
import app.gula.ui.home.HomeScreenKt
import app.gula.ui.navigation.GulaNavHostExternalLambda36
import app.gula.ui.navigation.GulaNavHostKt
import app.gula.ui.navigation.RailSelection
import app.gula.ui.workspace.AoCheckKt
import app.gula.ui.workspace.StructuredActions
import app.gula.ui.workspace.StructuredFormExternalLambda7
import app.gula.ui.workspace.StructuredState
import app.gula.ui.workspace.UnderstoodActions
import kotlin.math.MathKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelayKt

/**
 * Shared two-argument lambda; `$id` picks the body and the captured values sit in first..fourth.
 */
class MainActivityExternalLambda0 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch run by invoke after widening to Int. Values 0 through 22 each have their
     * own branch; any other value, including a negative byte, falls through to the final else
     * branch.
     */
    @JvmField
    val `$id`: Byte

    /**
     * The four capture slots are typed Any? and only get their real types inside invoke. A
     * constructor call must therefore store values matching what its branch casts, for example a
     * CoroutineScope in first and an AppContainer in second for branch 0.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    constructor(modifier: Modifier, state: MutableState<*>, impl: ComposableLambdaImpl, provider: BasicTextContextMenuProvider) {
        // Branch 1 reads the content lambda from second and the state from third, so these
        // parameters are stored crosswise rather than in argument order; keep these assignments in
        // step with the casts in branch 1.
        `$id` = 1
        first = modifier
        third = state
        second = impl
        fourth = provider
    }

    constructor(actions: ReaderActions, scope: CoroutineScope, state: DefaultPagerState, state1: MutableState<*>) {
        // Branch 4 expects the scope in first, the actions in second, the dialog flag in third and
        // the pager state in fourth, which is why the assignments differ from the parameter order.
        `$id` = 4
        second = actions
        first = scope
        fourth = state
        third = state1
    }

    /**
     * General form used by the other branches: the captures are stored in the order given, and the
     * caller picks the branch through id.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, id: Byte) {
        `$id` = id
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Stores the four captures and the branch id exactly as the general form does.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, extra: Int, id: Byte) {
        `$id` = id
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The node setters and the Empty marker are looked up once before dispatch. rememberedValue
     * returns Empty when nothing has been stored at that slot yet, and several branches use that
     * to decide whether to build and remember a new callback. Every branch returns Unit.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val companion = Modifier.Companion
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val empty = Composer.Companion.Empty
        val unit = Unit
        when (`$id`.toInt()) {
            0 -> {
                val scope = first as CoroutineScope
                val container = second as AppContainer
                val crashState = third as MutableState<*>
                val readyState = fourth as MutableState<*>
                val gapComposer = p0 as GapComposer
                val i = p1 as Int
                // shouldExecute receives bit 0 of p1 and whether the low two bits of p1 differ
                // from 2, and decides whether the body runs or the group is skipped; for p1 = 2 it
                // receives 0 and false.
                if (gapComposer.shouldExecute(i and 1, (i and 3) != 2)) {
                    // Root container: a box filling the whole available size, aligned top start,
                    // that hosts exactly one of three screens.
                    val element = SizeKt.FillWholeMaxSize
                    val maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, element)
                    // A new layout node is created only while the composer is inserting. On later
                    // passes the existing node is reused, and the setters below refresh its
                    // measure policy, composition locals, key hash and modifier.
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeConstructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, maybeCachedBoxMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    val overflow = FlowRowOverflow.INSTANCE
                    val pendingCrash = crashState.value as PendingCrash?
                    if (!(readyState.value as Boolean)) {
                        gapComposer.startReplaceGroup(274993455)
                        BrandKt.GulaMark_9IZ8Weo(overflow.align(companion, Alignment.Companion.Center), 40.0f, 0L,
                            gapComposer, 48, 4)
                        gapComposer.end(false)
                    } else if (pendingCrash != null) {
                        gapComposer.startReplaceGroup(-1653693657)
                        val text = pendingCrash.text
                        // The crash-screen action is rebuilt only when the scope, container or
                        // crash object changes by identity. Otherwise the remembered action is
                        // reused, so the crash screen receives a stable callback across
                        // recompositions.
                        val changed = gapComposer.changedInstance(scope) or gapComposer.changedInstance(container) or
                            gapComposer.changedInstance(pendingCrash)
                        var onAction = gapComposer.rememberedValue()
                        if (changed || onAction === empty) {
                            val action = MainActivityExternalLambda2(scope, container, pendingCrash, crashState, 0.toByte())
                            gapComposer.updateRememberedValue(action)
                            onAction = action
                        }
                        CrashReportScreenKt.CrashReportScreen(text, onAction as Function0<*>, gapComposer, 0)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-1653682202)
                        MainActivityKt.StorageGate(container, gapComposer, 70)
                        gapComposer.end(false)
                    }
                    // Closes the box node opened by startReusableNode; every node start here needs
                    // this matching end or the slot table goes out of step.
                    gapComposer.end(true)
                } else {
                    // When skipped, the previously emitted box and its chosen child stay as they
                    // were.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val modifier = first as Modifier
                val positionState = third as MutableState<*>
                val composableLambdaImpl = second as ComposableLambdaImpl
                val basicTextContextMenuProvider = fourth as BasicTextContextMenuProvider
                val gapComposer = p0 as GapComposer
                val i = p1 as Int
                if (gapComposer.shouldExecute(i and 1, (i and 3) != 2)) {
                    // The positioning callback is remembered only when the slot is empty and is
                    // not keyed on positionState. It therefore keeps whichever state object was
                    // captured on first composition.
                    var onPositioned = gapComposer.rememberedValue()
                    if (onPositioned === empty) {
                        onPositioned = AboutScreenExternalLambda8(positionState, 7.toByte())
                        gapComposer.updateRememberedValue(onPositioned)
                    }
                    // Layout position reports reach the remembered callback built from
                    // positionState. The same state is also captured by the anchor lambda below,
                    // which ties the measured position to the context menu.
                    val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<*, *>)
                    // Same box policy as branch 0 except that the second argument is true here.
                    val maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, positionedModifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeConstructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, maybeCachedBoxMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    // The wrapped content is composed first and the context menu after it, inside
                    // the same box node, so the menu is emitted after the content.
                    composableLambdaImpl.invoke(gapComposer, 0)
                    var anchor = gapComposer.rememberedValue()
                    if (anchor === empty) {
                        anchor = `TooltipKt$$ExternalSyntheticLambda1`(positionState, 8.toByte())
                        gapComposer.updateRememberedValue(anchor)
                    }
                    basicTextContextMenuProvider.ContextMenu(anchor as Function0<*>, gapComposer, 6)
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val scheme = first as ColorScheme
                val shapes = second as Shapes
                val typography = third as Typography
                val impl = fourth as ComposableLambdaImpl
                val gapComposer = p0 as GapComposer
                // Re-enters MaterialTheme with the captured colour scheme, shapes, typography and
                // content. p1 is not read here or in the other re-entry branches, because the
                // flags passed on come from updateChangedFlags with a fixed value.
                MaterialThemeKt.MaterialTheme(scheme, shapes, typography, impl, gapComposer,
                    Updater.updateChangedFlags(49))
                return unit
            }
            3 -> {
                val function = first as Function2<*, *, *>
                val function1 = second as Function1<*, *>
                val function2 = third as Function1<*, *>
                val function3 = fourth as Function1<*, *>
                val gapComposer = p0 as GapComposer
                // Re-enters the library home screen with its captured two-argument callback and
                // three one-argument callbacks.
                PageViewKt.LibraryHomeScreen(function, function1, function2, function3, gapComposer,
                    Updater.updateChangedFlags(1))
                return unit
            }
            4 -> {
                val actions = second as ReaderActions
                val scope = first as CoroutineScope
                val pagerState = fourth as DefaultPagerState
                val dialogState = third as MutableState<Boolean>
                val input = p0 as String
                val mode = p1 as PageNumberMode
                // onGoTo converts the typed text and numbering mode into a page index, or null
                // when it yields none.
                val page = actions.onGoTo.invoke(input, mode) as Int?
                if (page != null) {
                    DelayKt.`launch$default`(scope, null,
                        `PagerState$scrollToPage$2`(pagerState, page, null, 2.toByte()), 3)
                }
                // The dialog closes in every case. An input that onGoTo maps to null still closes
                // it, without moving the pager.
                dialogState.value = false
                return unit
            }
            5 -> {
                val state = first as ReaderUiState
                val page = second as LoadedPage
                val actions = third as ReaderActions
                val function = fourth as Function1<*, *>
                val gapComposer = p0 as GapComposer
                val i = p1 as Int
                if (gapComposer.shouldExecute(i and 1, (i and 3) != 2)) {
                    // Items get 14 of padding on every side and 10 of spacing between them.
                    val padding = PaddingValuesImpl(14.0f, 14.0f, 14.0f, 14.0f)
                    val arrangement = Arrangement.SpacedAligned(10.0f, true,
                        `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte()))
                    // The item-content lambda is rebuilt when state or page change by identity
                    // (changedInstance), or when actions or function change by equality (changed).
                    // Otherwise the remembered lambda is reused.
                    val changed = gapComposer.changedInstance(state) or gapComposer.changedInstance(page) or
                        gapComposer.changed(actions) or gapComposer.changed(function)
                    var content = gapComposer.rememberedValue()
                    if (changed || content === empty) {
                        content = GulaNavHostExternalLambda36(state, page, actions, function)
                        gapComposer.updateRememberedValue(content)
                    }
                    // The list is a lazy column whose items all come from the remembered content
                    // lambda, so the item set follows whatever that lambda declares.
                    MathKt.LazyColumn(24960, 491, null, null, arrangement, padding, null, gapComposer, null, null,
                        content as Function1<*, *>, false)
                } else {
                    // Skipping leaves the existing lazy list and its remembered content as they
                    // were.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val annotation = first as Annotation
                val page = second as LoadedPage
                val actions = third as ReaderActions
                val function = fourth as Function1<*, *>
                val gapComposer = p0 as GapComposer
                // Re-enters the row for one annotation on the loaded page, passing on the reader
                // actions and callback.
                ReaderScreenKt.AnnotationRow(annotation, page, actions, function, gapComposer,
                    Updater.updateChangedFlags(73))
                return unit
            }
            7 -> {
                val form = first as ChangeForm
                val scenarioForm = second as ScenarioForm
                val function = third as Function1<*, *>
                val actions = fourth as EditorActions
                val gapComposer = p0 as GapComposer
                // Re-enters the change editor with the change form, the scenario form, a callback
                // and the editor actions.
                ExportKt.ChangeEditor(form, scenarioForm, function, actions, gapComposer, Updater.updateChangedFlags(1))
                return unit
            }
            8 -> {
                val row = first as ScenarioRow
                val catalog = second as CategoryCatalog
                val actions = third as LibraryActions
                val modifier = fourth as Modifier
                val gapComposer = p0 as GapComposer
                // Re-enters one scenario row card with the category catalog and the caller's
                // modifier.
                ExportKt.ScenarioRowCard(row, catalog, actions, modifier, gapComposer,
                    Updater.updateChangedFlags(3073))
                return unit
            }
            9 -> {
                val list = first as List<*>
                val function = third as Function1<*, *>
                val function1 = fourth as Function1<*, *>
                val gapComposer = p0 as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(385)
                // second is passed on without a cast, so any value, including null, reaches
                // ChoiceRow as its second argument alongside the list and two callbacks.
                ExportKt.ChoiceRow(list, second, function, function1, gapComposer, updateChangedFlags)
                return unit
            }
            10 -> {
                val category = first as ScenarioCategory
                val set = second as Set<*>
                val modifier = third as Modifier
                val function = fourth as Function1<*, *>
                val gapComposer = p0 as GapComposer
                // Re-enters one category chip with the set it is checked against, a modifier and a
                // callback.
                ExportKt.CategoryChip(category, set, modifier, function, gapComposer, Updater.updateChangedFlags(385))
                return unit
            }
            11 -> {
                val s = first as String
                val navigator = second as FeatureNavigator
                val function = third as Function0<*>
                val function1 = fourth as Function0<*>
                val gapComposer = p0 as GapComposer
                // Re-enters the practice screen with a string, the feature navigator and two
                // no-argument callbacks.
                ExportKt.PracticeScreen(s, navigator, function, function1, gapComposer, Updater.updateChangedFlags(1))
                return unit
            }
            12 -> {
                val change = first as ConditionChange
                val status = second as ChangeStatus
                // The time is nullable and is forwarded unchanged, so ChangeItem receives null
                // when no time was captured.
                val time = third as Long?
                val actions = fourth as PracticeActions
                val gapComposer = p0 as GapComposer
                ExportKt.ChangeItem(change, status, time, actions, gapComposer, Updater.updateChangedFlags(1))
                return unit
            }
            13 -> {
                val state = first as DetailUiState
                val record = second as ScenarioRecord
                val actions = third as DetailActions
                val function = fourth as Function0<*>
                val gapComposer = p0 as GapComposer
                // Re-enters the review card with the detail state, the scenario record, the detail
                // actions and a callback.
                ExportKt.ReviewCard(state, record, actions, function, gapComposer, Updater.updateChangedFlags(3073))
                return unit
            }
            14 -> {
                val page = first as ReferencePage
                val loader = second as AssetPageLoader
                val s = third as String
                val modifier = fourth as Modifier
                val gapComposer = p0 as GapComposer
                // Re-enters a reference page image with its asset loader, a string and a modifier.
                AboutScreenKt.PageImage(page, loader, s, modifier, gapComposer, Updater.updateChangedFlags(24961))
                return unit
            }
            15 -> {
                val sheets = first as List<*>
                val loader = second as AssetPageLoader
                val state = third as ParcelableSnapshotMutableIntState
                val state1 = fourth as ParcelableSnapshotMutableIntState
                val gapComposer = p0 as GapComposer
                val i = p1 as Int
                // Lays out a references section: an introductory body text, an 8 spacer, one card
                // per sheet, a caption row, a 12 spacer and a textbook card.
                if (gapComposer.shouldExecute(i and 1, (i and 3) != 2)) {
                    AboutScreenKt.Body("Where Gula's content comes from. Tap a page to read it full size.",
                        gapComposer, 6)
                    SpacerKt.Spacer(gapComposer, SizeKt.size_3ABfNKs(companion, 8.0f))
                    // The per-sheet loop sits in its own replace group, so a change in the number
                    // of sheets stays contained in that group.
                    gapComposer.startReplaceGroup(964915212)
                    sheets.forEachIndexed { index, item ->
                        val sheet = item as ReferenceSheet
                        // Each card's open callback is remembered per loop position and rebuilt
                        // when either int state or the index changes. With three sheets the loop
                        // emits three cards, each followed by a 12 spacer. An empty list emits
                        // none, while the caption row and textbook card still appear.
                        val changed = gapComposer.changed(state) or gapComposer.changed(state1) or gapComposer.changed(index)
                        var onOpen = gapComposer.rememberedValue()
                        if (changed || onOpen === empty) {
                            onOpen = AboutScreenExternalLambda16(index, state, state1)
                            gapComposer.updateRememberedValue(onOpen)
                        }
                        AboutScreenKt.SheetCard(sheet, loader, onOpen as Function1<*, *>, gapComposer, 0)
                        SpacerKt.Spacer(gapComposer, SizeKt.size_3ABfNKs(companion, 12.0f))
                    }
                    gapComposer.end(false)
                    // Caption row: children are spaced 10 apart and aligned to the top, holding an
                    // 18-size icon and small body text, both in the onSurfaceVariant colour.
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(10.0f, true,
                        `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
                        Alignment.Companion.Top, gapComposer, 54)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, companion)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeConstructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, rowMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    val vector = GulaIcons.Shield
                    val localColorScheme = ColorSchemeKt.LocalColorScheme
                    val onSurfaceVariant = (gapComposer.consume(localColorScheme) as ColorScheme).onSurfaceVariant
                    IconKt.Icon_ww6aTOc_2(vector, null, SizeKt.size_3ABfNKs(companion, 18.0f), onSurfaceVariant,
                        gapComposer, 432, 0)
                    val bodySmall = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk("Photos and scans of your school's EMT skills packet. The school's logo is covered on the first page of each sheet.",
                        null, (gapComposer.consume(localColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, bodySmall, gapComposer, 6, 0, 131066)
                    // Closes the row node; the final spacer and the textbook card are emitted
                    // after it, outside the row.
                    gapComposer.end(true)
                    SpacerKt.Spacer(gapComposer, SizeKt.size_3ABfNKs(companion, 12.0f))
                    AboutScreenKt.TextbookCard(0, gapComposer)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            16 -> {
                val onConfirm = first as Function0<*>
                val expected = second as String
                val inputState = third as MutableState<*>
                val label = fourth as String
                val gapComposer = p0 as GapComposer
                val i = p1 as Int
                if (gapComposer.shouldExecute(i and 1, (i and 3) != 2)) {
                    // The button is enabled only when the trimmed input equals expected exactly.
                    // With expected "REMOVE", the input " REMOVE " enables it, but "remove" does
                    // not, because the comparison is case-sensitive and expected itself is not
                    // trimmed.
                    val matches = (inputState.value as String).trim() == expected
                    val contentPadding = ButtonDefaults.ContentPadding
                    val localColorScheme = ColorSchemeKt.LocalColorScheme
                    // Confirm button drawn in the scheme's error and onError colours, running
                    // onConfirm when pressed. Its label is a remembered composable lambda built
                    // from the captured label string.
                    CardKt.Button(onConfirm, null, matches, null,
                        ButtonDefaults.buttonColors_ro_MJ88((gapComposer.consume(localColorScheme) as ColorScheme).error,
                            (gapComposer.consume(localColorScheme) as ColorScheme).onError, gapComposer), null, null, null,
                        Expect_jvmKt.rememberComposableLambda(-139929716,
                            DialogsExternalLambda0(label, 0.toByte()), gapComposer), gapComposer, 805306368,
                        490)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            17 -> {
                val state = first as EntryRowState
                val function = second as Function0<*>
                val function1 = third as Function0<*>
                val function2 = fourth as Function1<*, *>
                val gapComposer = p0 as GapComposer
                // Re-enters one dictionary entry row with its state, two no-argument callbacks and
                // one one-argument callback.
                DictionaryScreenKt.EntryRow(state, function, function1, function2, gapComposer,
                    Updater.updateChangedFlags(1))
                return unit
            }
            18 -> {
                val vector = first as ImageVector
                val title = second as String
                val subtitle = third as String
                val function = fourth as Function0<*>
                val gapComposer = p0 as GapComposer
                // Re-enters one option row with its icon, title, subtitle and click callback.
                HomeScreenKt.KindOption(vector, title, subtitle, function, gapComposer, Updater.updateChangedFlags(433))
                return unit
            }
            19 -> {
                val selection = first as RailSelection
                val function = second as Function1<*, *>
                val list = third as ArrayList<*>
                val impl = fourth as ComposableLambdaImpl
                val gapComposer = p0 as GapComposer
                // Re-enters the top-level row with the current rail selection, a selection
                // callback, the item list and the content lambda.
                GulaNavHostKt.TopLevelRow(selection, function, list, impl, gapComposer, Updater.updateChangedFlags(1))
                return unit
            }
            20 -> {
                val list = first as ArrayList<*>
                // The selected index is nullable and forwarded unchanged, so AssessmentList
                // receives null when nothing was captured as selected.
                val selected = second as Int?
                val function = third as Function1<*, *>
                val function1 = fourth as Function0<*>
                val gapComposer = p0 as GapComposer
                AoCheckKt.AssessmentList(list, selected, function, function1, gapComposer,
                    Updater.updateChangedFlags(1))
                return unit
            }
            21 -> {
                val state = first as StructuredState
                val map = second as Map<*, *>
                val actions = third as StructuredActions
                val modifier = fourth as Modifier
                val gapComposer = p0 as GapComposer
                // Re-enters the structured form with its state, a map, the form actions and a
                // modifier.
                AoCheckKt.StructuredForm(state, map, actions, modifier, gapComposer, Updater.updateChangedFlags(1))
                return unit
            }
            22 -> {
                val set = first as VitalSet
                val notes = second as ReviewedNotes
                val s = third as String
                val actions = fourth as UnderstoodActions
                val gapComposer = p0 as GapComposer
                // Re-enters the card for one vital set with its reviewed notes, a string and the
                // actions.
                AoCheckKt.VitalSetCard(set, notes, s, actions, gapComposer, Updater.updateChangedFlags(1))
                return unit
            }
            else -> {
                // Runs for any id without its own branch; it reads a reviewed fact, the source
                // text, the actions and a string.
                val fact = (first as ReviewedFact).fact
                val source = second as String
                val actions = third as UnderstoodActions
                val s1 = fourth as String
                val gapComposer = p0 as GapComposer
                val i = p1 as Int
                if (gapComposer.shouldExecute(i and 1, (i and 3) != 2)) {
                    // The heading is the fact's text from factText followed by a fixed question
                    // suffix, shown in the titleSmall style.
                    val question = AoCheckKt.factText(fact) + " \u2014 when was this taken or given?"
                    val localTypography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(question, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (gapComposer.consume(localTypography) as Typography).titleSmall, gapComposer, 0, 0, 131070)
                    // Below the heading, sourceSnippet selects text from source using the fact's
                    // span, shown in the bodyMedium style.
                    TextKt.Text_Z58ophY(AoCheckKt.sourceSnippet(fact.span, source), null, 0L, 0L, 0L, 0L, 0, false, 0, 0,
                        null, null, (gapComposer.consume(localTypography) as Typography).bodyMedium, gapComposer, 0, 262142)
                    // A flow row wraps its children onto further lines as needed, with 8 spacing.
                    // Its content is a remembered composable lambda built from the actions and s1.
                    SpacerKt.FlowRow(null,
                        Arrangement.SpacedAligned(8.0f, true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
                        null, null, 0, 0,
                        Expect_jvmKt.rememberComposableLambda(-201341870,
                            StructuredFormExternalLambda7(actions, s1, 3.toByte()), gapComposer),
                        gapComposer, 1572912, 61)
                } else {
                    // Skipping leaves the heading, snippet and flow row as previously emitted.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
