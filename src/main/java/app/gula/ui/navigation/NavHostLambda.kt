/*
 * Runs one of several Compose UI bodies, chosen by a tag byte, so one class can serve as many
 * two-argument composable lambdas that take a composer and changed flags. Each constructor stores
 * its arguments in five untyped slots and sets the tag. invoke later casts the slots back to the
 * types its branch expects. It then either forwards to a screen composable or builds layout nodes
 * by hand through the composer. The branches cover a positioned box with a context menu, list
 * items, a dialog destination host, a reader top bar, several feature screens, a dictionary list,
 * a vitals panel and a workspace overflow menu. The slot a value lands in depends on the
 * constructor, so each constructor and its branch must agree on slot order, or the casts in invoke
 * throw at runtime.
 */
package app.gula.ui.navigation

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.window.`PopupLayout$$ExternalSyntheticLambda0`
import androidx.datastore.core.`SimpleActor$$ExternalSyntheticLambda0`
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.`DialogNavigator$Destination`
import androidx.navigation.compose.NavHostKt

import app.gula.MainActivityLambda
import app.gula.data.db.DraftStatus
import app.gula.engine.assessment.ItemResult
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.library.PageMap
import app.gula.engine.library.PageSlot
import app.gula.engine.model.Certainty
import app.gula.engine.scenarios.SheetItem
import app.gula.engine.scenarios.VitalsNow
import app.gula.engine.vitals.IssueSeverity
import app.gula.engine.vitals.VitalIssue
import app.gula.engine.vitals.VitalSet
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailGroup
import app.gula.feature.library.LibraryReaderDestination
import app.gula.feature.library.ui.ReaderActions
import app.gula.feature.library.ui.ReaderScreen
import app.gula.feature.library.ui.ReaderUiState
import app.gula.feature.scenarios.ui.FeedbackScreen
import app.gula.feature.scenarios.ui.PracticeActions
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.feature.scenarios.ui.SheetItemContent
import app.gula.feature.simplified.ui.LabelsLambda
import app.gula.feature.library.ui.ReaderScreen as SimplifiedReaderScreen
import app.gula.ui.about.AboutScreenLambda
import app.gula.ui.assessment.GrantDialog
import app.gula.ui.dictionary.DictionaryActions
import app.gula.ui.dictionary.DictionaryUiState
import app.gula.ui.dictionary.EntryRow
import app.gula.ui.home.HomeScreenActionLambda
import app.gula.ui.home.HomeScreenEntryLambda
import app.gula.ui.home.HomeScreenLambda
import app.gula.ui.theme.GulaExtendedColors
import app.gula.ui.theme.LocalGulaColors
import app.gula.ui.workspace.OverflowMenu
import app.gula.ui.workspace.SourceDetails
import app.gula.ui.workspace.StructuredFormLambda
import app.gula.ui.workspace.Tag
import app.gula.ui.workspace.UnderstoodActions
import app.gula.ui.workspace.UnderstoodPanelLambda
import app.gula.ui.workspace.WorkspaceActions
import app.gula.ui.workspace.setTitle

import java.util.ArrayList
import java.util.LinkedHashSet

import kotlin.math.MathKt
import kotlin.uuid.UuidKt

/**
 * Shared composable lambda body; [classId] selects which body runs with the five captured values.
 */
@Suppress("UNCHECKED_CAST")
class NavHostLambda : (Any?, Any?) -> Any? {
    /**
     * Selects the branch of invoke. Values 1 to 12 have their own branch, and any other value, 0
     * included, runs the final overflow menu branch.
     */
    @JvmField val classId: Byte
    /**
     * The five slots hold the captured values, and their types depend on classId. Several
     * constructors fill them out of argument order, so read the constructor, not the parameter
     * position, to know where a value sits.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?

    constructor(
        text: String,
        number: Int?,
        navigator: FeatureNavigator,
        function: Function0<*>,
        function1: Function1<*, *>,
        flags: Int,
    ) {
        // Tag 9 pairs with the simplified reader branch. That branch reads text from first, number
        // from third, navigator from fourth, the Function0 from fifth and the Function1 from
        // second, matching the assignments here.
        classId = 9
        first = text
        third = number
        fourth = navigator
        fifth = function
        second = function1
    }

    /**
     * Builds the tag 1 closure. modifier and state feed the box node, content is composed inside
     * it, and provider shows a context menu driven by function.
     */
    constructor(
        modifier: Modifier,
        state: MutableState<*>,
        content: ComposableLambdaImpl,
        provider: BasicTextContextMenuProvider,
        function: Function0<*>,
    ) {
        classId = 1
        first = modifier
        second = state
        fifth = content
        third = provider
        fourth = function
    }

    /**
     * Builds the tag 6 closure for the library reader. The first Function0 goes to third and the
     * first Function1 to second, matching the casts in branch 6.
     */
    constructor(
        destination: LibraryReaderDestination,
        function: Function0<*>,
        function1: Function1<*, *>,
        function2: Function0<*>,
        function3: Function1<*, *>,
        flags: Int,
    ) {
        classId = 6
        first = destination
        third = function
        second = function1
        fourth = function2
        fifth = function3
    }

    /**
     * The caller supplies the tag. Every value goes to its natural slot; the first is typed as an
     * Enum here but stored untyped.
     */
    constructor(
        value: Enum<*>,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        flags: Int,
        classId: Byte,
    ) {
        this.classId = classId
        this.first = value
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Fully generic form: the caller picks the tag and must pass values in the order the chosen
     * branch casts them. For example, branch 8 expects SheetItem, ScenarioRecord, PracticeUiState,
     * VitalsNow and PracticeActions in first to fifth.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * The Function1 goes to second and the trailing Function0 to fifth. This fits branch 7 (text,
     * navigator and callbacks) and branch 10 (result, map, set and callbacks).
     */
    constructor(
        first: Any?,
        third: Any?,
        fourth: Any?,
        function: Function1<*, *>,
        function1: Function0<*>,
        flags: Int,
        classId: Byte,
    ) {
        this.classId = classId
        this.first = first
        this.third = third
        this.fourth = fourth
        this.second = function
        this.fifth = function1
    }

    /**
     * Builds the tag 2 closure for the list item. content is kept in fifth, and the two Function2
     * values go to second and third.
     */
    constructor(
        content: ComposableLambdaImpl,
        modifier: Modifier,
        function: Function2<*, *, *>,
        function1: Function2<*, *, *>,
        colors: ListItemColors,
        flags: Int,
    ) {
        classId = 2
        fifth = content
        first = modifier
        second = function
        third = function1
        fourth = colors
    }

    /**
     * Builds the tag 3 closure for the list item layout. content, the third argument, is stored in
     * fifth, so the last two Function2 values fill third and fourth.
     */
    constructor(
        function: Function2<*, *, *>,
        function1: Function2<*, *, *>,
        content: ComposableLambdaImpl,
        function2: Function2<*, *, *>,
        function3: Function2<*, *, *>,
        flags: Int,
    ) {
        classId = 3
        first = function
        second = function1
        fifth = content
        third = function2
        fourth = function3
    }

    /**
     * composerArg must be a GapComposer and changedArg an Int for the branches that read it. The
     * result is always Unit, so callers use the call only for what it emits into the composition.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // These node appliers are fetched once per call and shared by every branch that emits
        // layout nodes by hand.
        val nodeConstructor = LayoutNode.Constructor
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        val setCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        // Compared by identity against rememberedValue to detect a slot that has never been
        // written.
        val empty = `Composer$Companion`.Empty
        when (classId.toInt()) {
            // Body 0 (the rail's items, built from the features and their groups) moved to GulaNavHostKt.kt, TopLevelScaffold.
            1 -> {
                val modifier = first as Modifier
                val state = second as MutableState<*>
                val content = fifth as ComposableLambdaImpl
                val provider = third as BasicTextContextMenuProvider
                val function = fourth as Function0<Unit>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Runs the body unless the changed flags and the composer allow a skip. In that
                // case skipToGroupEnd keeps the output of the previous run.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Remembered with no keys, so the position callback built from state is
                    // created on first composition and reused on every later pass.
                    var onPositioned = composer.rememberedValue()
                    if (onPositioned === empty) {
                        onPositioned = AboutScreenLambda(state, 6.toByte())
                        composer.updateRememberedValue(onPositioned)
                    }
                    // The remembered callback is attached to the caller's modifier, so it fires
                    // with the box's layout coordinates.
                    val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<Any?, Unit>)
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, true)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
                    // Emits the box node. While inserting, a new node is created; otherwise the
                    // node already at this position is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, composition locals, key hash and modifier are all set
                    // between startReusableNode and end(true), which is where they apply to the
                    // node just opened.
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // content and then the context menu become children of the box, in that order.
                    content.invoke(composer, 0)
                    provider.ContextMenu(function, composer, 6)
                    // Closes the node opened by startReusableNode; every branch that opens a node
                    // must close it this way.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val content = fifth as ComposableLambdaImpl
                val modifier = first as Modifier
                val function = second as Function2<Any?, Any?, Unit>
                val function1 = third as Function2<Any?, Any?, Unit>
                val colors = fourth as ListItemColors
                val composer = composerArg as GapComposer
                // Forwards straight to the list item with no skip check of its own; the changed
                // flags are computed from a fixed value, not from changedArg.
                CardKt.ListItem_HXNGIdc(content, modifier, function, function1, colors, composer,
                    Updater.updateChangedFlags(199687))
            }
            3 -> {
                val function = first as Function2<Any?, Any?, Unit>
                val function1 = second as Function2<Any?, Any?, Unit>
                val content = fifth as ComposableLambdaImpl
                val function2 = third as Function2<Any?, Any?, Unit>
                val function3 = fourth as Function2<Any?, Any?, Unit>
                val composer = composerArg as GapComposer
                // Same forwarding pattern as branch 2, with the four Function2 slots and content
                // passed in the layout's parameter order.
                CardKt.ListItemLayout(function, function1, content, function2, function3, composer,
                    Updater.updateChangedFlags(385))
            }
            4 -> {
                // The dialog destination host: entry, navigator, saveable state holder, a snapshot
                // list and the destination all come from the slots.
                val entry = first as NavBackStackEntry
                val navigator = second as DialogNavigator
                val holder = third as SaveableStateHolder
                val list = fourth as SnapshotStateList<*>
                val destination = fifth as `DialogNavigator$Destination`
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The effect is rebuilt when either the entry or the navigator instance
                    // changes, so it always captures the current pair along with the list.
                    val invalid = composer.changedInstance(entry) or composer.changedInstance(navigator)
                    var effect = composer.rememberedValue()
                    if (invalid || effect === empty) {
                        effect = `SimpleActor$$ExternalSyntheticLambda0`(list, entry, navigator, 27.toByte())
                        composer.updateRememberedValue(effect)
                    }
                    // Keyed on entry, so switching to a different entry disposes the old effect
                    // before the new one starts.
                    Updater.DisposableEffect(entry, effect as Function1<Any?, Any?>, composer)
                    // Wraps the destination's content in the entry's owners, with holder keeping
                    // its saveable state. The content lambda is remembered under a fixed key so
                    // its identity survives recomposition.
                    NavHostKt.LocalOwnersProvider(entry, holder,
                        Expect_jvmKt.rememberComposableLambda(-497631156,
                            MainActivityLambda(destination, entry, 25.toByte()), composer),
                        composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val state = first as ReaderUiState
                val slot = second as PageSlot
                val actions = third as ReaderActions
                val firstState = fourth as MutableState<*>
                val secondState = fifth as MutableState<*>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The bar's container color is the current color scheme's surface, read
                    // through the composition local at composition time.
                    val colors = CardKt.topAppBarColors_5tl4gsc(
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface, composer)
                    // Each slot lambda is remembered under its own fixed key. The title lambda
                    // reads state and slot, and the others capture the actions and, for the last,
                    // both mutable states.
                    AppBarKt.TopAppBar_GHTll3U(
                        Expect_jvmKt.rememberComposableLambda(653127378,
                            LabelsLambda(state, slot, 8.toByte()), composer), null,
                        Expect_jvmKt.rememberComposableLambda(-177526256,
                            `PopupLayout$$ExternalSyntheticLambda0`(actions, 8.toByte()), composer),
                        Expect_jvmKt.rememberComposableLambda(-1275798265,
                            StructuredFormLambda(state, actions, firstState, secondState, 3.toByte()), composer),
                        0.0f, null, colors, composer, 3462, 178)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val destination = first as LibraryReaderDestination
                val function = third as Function0<Unit>
                val function1 = second as Function1<Any?, Unit>
                val function2 = fourth as Function0<Unit>
                val function3 = fifth as Function1<Any?, Unit>
                val composer = composerArg as GapComposer
                // Branches 6 to 10 and the final branch forward to a screen composable with a
                // fixed changed value and do no skipping of their own.
                ReaderScreen(destination, function, function1, function2, function3, composer,
                    Updater.updateChangedFlags(1))
            }
            7 -> {
                val text = first as String
                val navigator = third as FeatureNavigator
                val function = fourth as Function0<Unit>
                val function1 = second as Function1<Any?, Unit>
                val function2 = fifth as Function0<Unit>
                val composer = composerArg as GapComposer
                FeedbackScreen(text, navigator, function, function1, function2, composer,
                    Updater.updateChangedFlags(1))
            }
            8 -> {
                val item = first as SheetItem
                val record = second as ScenarioRecord
                val state = third as PracticeUiState
                val now = fourth as VitalsNow
                val actions = fifth as PracticeActions
                val composer = composerArg as GapComposer
                SheetItemContent(item, record, state, now, actions, composer, Updater.updateChangedFlags(1))
            }
            9 -> {
                val text = first as String
                // number may be null and is passed on as is.
                val number = third as Int?
                val navigator = fourth as FeatureNavigator
                val function = fifth as Function0<Unit>
                val function1 = second as Function1<Any?, Unit>
                val composer = composerArg as GapComposer
                SimplifiedReaderScreen(text, number, navigator, function, function1, composer,
                    Updater.updateChangedFlags(1))
            }
            10 -> {
                val result = first as ItemResult
                val map = third as Map<*, *>
                val set = fourth as Set<*>
                val function = second as Function1<Any?, Unit>
                val function1 = fifth as Function0<Unit>
                val composer = composerArg as GapComposer
                // result, the map and the set go to the dialog together with the Function1 from
                // second and the Function0 from fifth.
                GrantDialog(result, map, set, function, function1, composer, Updater.updateChangedFlags(24577))
            }
            11 -> {
                val state = first as DictionaryUiState
                val firstState = second as MutableState<*>
                val actions = third as DictionaryActions
                val secondState = fourth as MutableState<*>
                val thirdState = fifth as MutableState<*>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The empty message appears only once loading has finished. While loading, an
                    // empty list shows neither the message nor rows.
                    val loading = state.loading
                    val entries = state.entries
                    if (!loading && entries.isEmpty()) {
                        // Both branches open a replace group with their own key, the empty one
                        // included, so the group structure stays consistent when the message
                        // appears or disappears.
                        composer.startReplaceGroup(-268121532)
                        val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk("No entries yet. Add one here, or tap \u201cAdd to dictionary\u201d next to a word under \u201cNot used by Gula\u201d in a draft.",
                            null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 6, 0, 131066)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-267807688)
                        composer.end(false)
                    }
                    // Each entry gets an optional divider, three remembered callbacks and then its
                    // row. With three entries, two dividers are drawn, before the second and third
                    // rows.
                    entries.forEachIndexed { index, entry ->
                        // Divider between rows, not before the first one
                        if (index > 0) {
                            composer.startReplaceGroup(1356525899)
                            CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
                                composer, 0, 3)
                        } else {
                            composer.startReplaceGroup(-897305702)
                        }
                        composer.end(false)
                        // Each rememberedValue call reads the next slot, so the three remember
                        // steps must keep this order on every pass. The click callback is rebuilt
                        // when firstState or the entry changes.
                        val clickChanged = composer.changed(firstState) or composer.changedInstance(entry)
                        var onClick = composer.rememberedValue()
                        if (clickChanged || onClick === empty) {
                            onClick = HomeScreenEntryLambda(entry, secondState, firstState)
                            composer.updateRememberedValue(onClick)
                        }
                        val function = onClick as Function0<Unit>
                        val entryChanged = composer.changedInstance(entry)
                        var onAction = composer.rememberedValue()
                        // The action callback depends only on the entry and on thirdState, which
                        // is captured when the callback is built.
                        if (entryChanged || onAction === empty) {
                            onAction = HomeScreenActionLambda(entry, thirdState, 20.toByte())
                            composer.updateRememberedValue(onAction)
                        }
                        val function1 = onAction as Function0<Unit>
                        // The value callback is rebuilt when the actions object or the entry
                        // changes.
                        val actionsChanged = composer.changed(actions) or composer.changedInstance(entry)
                        var onValue = composer.rememberedValue()
                        if (actionsChanged || onValue === empty) {
                            onValue = HomeScreenLambda(actions, entry, 22.toByte())
                            composer.updateRememberedValue(onValue)
                        }
                        EntryRow(entry, function, function1, onValue as Function1<Any?, Unit>, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val vitals = first as VitalSet
                val issues = second as ArrayList<*>
                val expandedIndex = third as MutableState<*>
                val source = fourth as String
                val actions = fifth as UnderstoodActions
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // The column is padded by 14, with children spaced 4 apart and aligned to
                    // start.
                    val columnModifier = SpacerKt.padding_3ABfNKs(companion, 14.0f)
                    val columnAlignment = `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        `Arrangement$SpacedAligned`(4.0f, true, columnAlignment), `Alignment$Companion`.Start, composer, 6)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // The first child is the title that setTitle derives from vitals, shown in
                    // titleSmall.
                    TextKt.Text_Nvy7gAk(setTitle(vitals), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall,
                        composer, 0, 0, 131070)
                    // The whole measurement loop sits in one replace group, which is closed by the
                    // end(false) after the loop.
                    composer.startReplaceGroup(-861081511)
                    vitals.measurements.forEachIndexed { index, measurement ->
                        val fillWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                        // The toggle depends on the expandedIndex state object and the row's
                        // index, and is rebuilt when either changes.
                        val toggleChanged = composer.changed(expandedIndex) or composer.changed(index)
                        var onToggle = composer.rememberedValue()
                        if (toggleChanged || onToggle === empty) {
                            onToggle = UnderstoodPanelLambda(index, expandedIndex, 0.toByte())
                            composer.updateRememberedValue(onToggle)
                        }
                        // The clickable area spans the full width and includes the padding, so a
                        // tap anywhere on the row toggles it.
                        val rowModifier = SpacerKt.`padding_VpY3zN4$default`(ImageKt.`clickable_oSLSa3U$default`(fillWidth,
                            false, null, null, onToggle as Function0<Unit>, 15), 0.0f, 3.0f, 1)
                        val vertical = `Alignment$Companion`.CenterVertically
                        val rowAlignment = `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())
                        // Row children are spaced 8 apart and centred vertically.
                        val rowPolicy = RowKt.rowMeasurePolicy(`Arrangement$SpacedAligned`(8.0f, true, rowAlignment),
                            vertical, composer, 54)
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocals, setCompositionLocals)
                        Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        val description = UuidKt.describe(measurement.value)
                        val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                        // A weight of 1 lets the description take the width left after the tag.
                        TextKt.Text_Nvy7gAk(description, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, bodyLarge, composer, 0, 0, 131068)
                        // Only INFERRED measurements get the tag. Others open an empty group under
                        // a different key so the slot layout stays consistent.
                        if (measurement.certainty == Certainty.INFERRED) {
                            composer.startReplaceGroup(2073566745)
                            val info = MathKt.getInfo()
                            val gulaColors = LocalGulaColors
                            Tag("Inferred", info,
                                (composer.consume(gulaColors) as GulaExtendedColors).infoContainer,
                                (composer.consume(gulaColors) as GulaExtendedColors).onInfoContainer, composer, 6)
                        } else {
                            composer.startReplaceGroup(-143844243)
                        }
                        // end(false) closes the tag group, and end(true) below closes the row
                        // node.
                        composer.end(false)
                        composer.end(true)
                        // Source details only under the expanded measurement
                        val expanded = expandedIndex.value as Int?
                        if (expanded == null || expanded != index) {
                            composer.startReplaceGroup(-1048503671)
                        } else {
                            composer.startReplaceGroup(104723176)
                            SourceDetails(measurement.span, measurement.reason, source, actions, composer, 0)
                        }
                        composer.end(false)
                    }
                    composer.end(false)
                    // The issue rows follow all measurement rows, inside their own replace group.
                    composer.startReplaceGroup(-861057436)
                    for (item in issues) {
                        val issue = item as VitalIssue
                        val severity = issue.severity
                        // LIKELY_ERROR takes the scheme's error color, CHECK the extended warning
                        // color, and any other severity the info color.
                        val isError = severity == IssueSeverity.LIKELY_ERROR
                        val rowAlignment = `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())
                        val arrangement = `Arrangement$SpacedAligned`(8.0f, true, rowAlignment)
                        val rowModifier = SpacerKt.`padding_qDBjuR0$default`(companion, 0.0f, 4.0f, 0.0f, 0.0f, 13)
                        // Issue rows align to the top so the icon stays level with the start of a
                        // long message.
                        val rowPolicy = RowKt.rowMeasurePolicy(arrangement, `Alignment$Companion`.Top, composer, 6)
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocals, setCompositionLocals)
                        Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // Only INFO gets the info icon. For example, a CHECK issue shows the
                        // warning icon in the warning color, and a LIKELY_ERROR issue shows the
                        // same icon in the error color.
                        val vector = if (severity == IssueSeverity.INFO) MathKt.getInfo() else TaskExecutor.getWarning()
                        val color: Long
                        if (isError) {
                            composer.startReplaceGroup(27188285)
                            color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
                        } else if (severity == IssueSeverity.CHECK) {
                            composer.startReplaceGroup(27190559)
                            color = (composer.consume(LocalGulaColors) as GulaExtendedColors).warning
                        } else {
                            composer.startReplaceGroup(27191516)
                            color = (composer.consume(LocalGulaColors) as GulaExtendedColors).info
                        }
                        composer.end(false)
                        // The icon is sized 16 with a small top padding and has no content
                        // description.
                        IconKt.Icon_ww6aTOc_2(vector, null,
                            SpacerKt.`padding_qDBjuR0$default`(SizeKt.size_3ABfNKs(companion, 16.0f), 0.0f, 2.0f,
                                0.0f, 0.0f, 13), color, composer, 432, 0)
                        val message = issue.message
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        // The message is in bodySmall and the onSurfaceVariant color.
                        TextKt.Text_Nvy7gAk(message, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                        // Closes the issue row node.
                        composer.end(true)
                    }
                    // Closes the issue group and then the column node, in the reverse order they
                    // were opened.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any tag without its own branch, 0 included, ends here; the casts throw if the
                // slots hold other types.
                val status = first as DraftStatus
                val actions = second as WorkspaceActions
                val function = third as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val map = fifth as PageMap
                val composer = composerArg as GapComposer
                OverflowMenu(status, actions, function, function1, map, composer, Updater.updateChangedFlags(1))
            }
        }
        // Every branch, skipped or not, returns Unit.
        return Unit
    }
}
