/*
 * Renders small Compose UI pieces for the library, reader and scenario screens from one function
 * object whose classId picks the piece. Callers build a LabelsLambda with two arguments and a
 * classId. Compose later invokes it with a composer and changed flags, and invoke casts both
 * arguments to the types its branch expects. Many branches forward to a named composable such as
 * ReviewLabel, TrustBadge or DetailContent. The rest build their layout inline: they emit a Column
 * or Row node, set its measure policy, locals, key hash and modifier, then add Text, buttons or a
 * lazy list. Inline branches keep click handlers and list content in the composer's slots, so
 * those calls must run in the same order on every composition, and every group a branch opens is
 * closed before it returns.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.AppBarKt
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
import androidx.compose.ui.window.`PopupLayout$$ExternalSyntheticLambda0`

import app.gula.label
import app.gula.data.db.RevisionDaoImplLambda
import app.gula.engine.assessment.Reading
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.CompletenessCheck
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.library.PageSlot
import app.gula.engine.scenarios.AuthoringStage
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.scenarios.ScoredSheet
import app.gula.engine.simplified.ReviewOutcome
import app.gula.feature.library.data.ReadingSettings
import app.gula.feature.library.data.SimplifiedOffer
import app.gula.feature.library.ui.ReaderContent
import app.gula.feature.library.ui.ResultRow
import app.gula.feature.library.ui.SearchActions
import app.gula.feature.library.ui.SearchUiState
import app.gula.feature.library.ui.SettingsSection
import app.gula.feature.library.ui.TrustBadge
import app.gula.feature.library.ui.TrustLabel
import app.gula.feature.library.ui.ResultView
import app.gula.feature.library.ui.pageLabel
import app.gula.feature.scenarios.ui.CategoriesActions
import app.gula.feature.scenarios.ui.CategoriesScreenLambda
import app.gula.feature.scenarios.ui.CategoriesUiState
import app.gula.feature.scenarios.ui.DetailActions
import app.gula.feature.scenarios.ui.DetailUiState
import app.gula.feature.scenarios.ui.EditorActions
import app.gula.feature.scenarios.ui.EditorUiState
import app.gula.feature.scenarios.ui.FeedbackActions
import app.gula.feature.scenarios.ui.FeedbackUiState
import app.gula.feature.scenarios.ui.HistoryActions
import app.gula.feature.scenarios.ui.HistoryUiState
import app.gula.feature.scenarios.ui.PracticeActions
import app.gula.feature.scenarios.ui.PracticeScreenLambda
import app.gula.feature.scenarios.ui.ProctorLayout
import app.gula.feature.scenarios.ui.CategoriesContent
import app.gula.feature.scenarios.ui.PatientSection
import app.gula.feature.scenarios.ui.EditorContent
import app.gula.feature.scenarios.ui.FeedbackContent
import app.gula.feature.scenarios.ui.HistoryContent
import app.gula.feature.scenarios.ui.DetailContent
import app.gula.feature.scenarios.ui.StageBadge
import app.gula.feature.scenarios.ui.IssueList
import app.gula.feature.scenarios.ui.SheetTrustBadge
import app.gula.feature.scenarios.ui.TrustBadge
import app.gula.feature.scenarios.ui.categoriesFirstButtonContent
import app.gula.feature.scenarios.ui.categoriesSecondButtonContent
import app.gula.feature.scenarios.ui.conditionChangeOutlinedButtonContent
import app.gula.feature.scenarios.ui.conditionChangeButtonContent

import java.util.ArrayList

import kotlin.math.MathKt

/**
 * Shared composable content for several screens; [classId] selects which one runs.
 */
class LabelsLambda(
    val first: Any?,
    val second: Any?,
    val classId: Byte,
) : Function2<Any?, Any?, Any> {

    /**
     * Takes an extra Int between the two arguments and classId, discards it and builds the same
     * object as the primary constructor.
     */
    constructor(first: Any?, second: Any?, ignored: Int, classId: Byte) : this(first, second, classId)

    /**
     * Compose calls this with the composer and the changed bitmask, which are cast straight to
     * GapComposer and Int, so other argument types throw ClassCastException. Each branch then
     * casts first and second to the types its classId expects. A mismatched pairing of classId and
     * arguments also fails with ClassCastException rather than drawing anything.
     */
    override fun invoke(composerIn: Any?, changedIn: Any?): Any {
        val composer = composerIn as GapComposer
        val changed = changedIn as Int
        // Composer.Empty is the marker rememberedValue returns for a slot that holds nothing yet.
        // The remember steps below compare against it by identity to know when they must build a
        // value.
        val empty = Composer.Empty
        // These node setters and the LayoutNode constructor are read once up front and shared by
        // every branch that emits a Column or Row node itself.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor

        // classId is widened from Byte, so a negative id, like any id above 28, falls through to
        // the else branch.
        when (classId.toInt()) {
            0 -> {
                val serious = first as ReviewOutcome
                val modifier = second as Modifier
                // Forwarding branches pass updateChangedFlags(1) to the named composable instead
                // of the incoming changed value, the same way in each such branch.
                ReviewLabel(serious, modifier, composer, Updater.updateChangedFlags(1))
            }
            // Like every inline branch, this body runs only when composer.shouldExecute, given the
            // low bits of changed, says it should. Otherwise skipToGroupEnd keeps the output from
            // the previous run.
            1 -> {
                val code = first as String?
                val revision = second as Int?
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branch 1 builds a Column that stacks its children from the top and aligns
                    // them to the start edge. The measure policy, key hash, locals and
                    // materialized modifier are gathered before the node is opened because the
                    // setters below write them onto it.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    // startReusableNode opens the node group that the final end(true) of this
                    // branch closes. On first composition the composer is inserting and creates a
                    // fresh LayoutNode; on later passes it reuses the node already in the slot
                    // table.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // Properties are written onto the open node in a fixed order: measure policy,
                    // composition locals, key hash, then the modifier after reconcile_impl.
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    TextKt.Text_Nvy7gAk("Import status", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 6, 0, 262142)
                    // Without a code an empty replace group stands in for the subtitle, so the
                    // group around it has the same shape either way. The two keys tell the
                    // composer which arm ran last time.
                    if (code == null) {
                        composer.startReplaceGroup(-1082835963)
                    } else {
                        composer.startReplaceGroup(-1082835962)
                        // For example, code "ABC-12" with revision 4 gives "ABC-12 · revision 4",
                        // drawn in labelMedium and onSurfaceVariant.
                        val subtitle = "$code · revision $revision"
                        val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                        TextKt.Text_Nvy7gAk(subtitle, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066)
                    }
                    // This one end(false) closes whichever replace group was started above, and
                    // end(true) then closes the Column node, in reverse order of opening.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val settings = first as ReadingSettings
                val reading = second as Reading
                SettingsSection(settings, reading, composer, Updater.updateChangedFlags(1))
            }
            3 -> {
                val label = first as TrustLabel
                val modifier = second as Modifier
                TrustBadge(label, modifier, composer, Updater.updateChangedFlags(1))
            }
            4 -> {
                val row = first as ResultRow
                val actions = second as SearchActions
                ResultView(row, actions, composer, Updater.updateChangedFlags(1))
            }
            5 -> {
                val state = first as SearchUiState
                val actions = second as SearchActions
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The bar's colors are derived from the theme's surface color, read from
                    // LocalColorScheme at this point in the tree.
                    val colors = CardKt.topAppBarColors_5tl4gsc(
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface,
                        composer,
                    )
                    // Two composable lambdas are remembered under fixed keys, the first wrapping
                    // state and the second wrapping actions. They differ only in the object
                    // captured and the byte given to the lambda class.
                    AppBarKt.TopAppBar_GHTll3U(
                        Expect_jvmKt.rememberComposableLambda(-658111698,
                            `PopupLayout$$ExternalSyntheticLambda0`(state, 4.toByte()), composer),
                        null,
                        Expect_jvmKt.rememberComposableLambda(865650924,
                            `PopupLayout$$ExternalSyntheticLambda0`(actions, 5.toByte()), composer),
                        null, 0.0f, null, colors, composer, 390, 186,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val state = first as app.gula.feature.library.ui.ReaderUiState
                val actions = second as app.gula.feature.library.ui.ReaderActions
                ReaderContent(state, actions, composer, Updater.updateChangedFlags(1))
            }
            7 -> {
                val choices = first as SimplifiedOffer.Choices
                val function = second as Function1<Any?, Any?>
                // Branch 7 lists the sections that do have a simplified version in a Column with 6
                // dp between children: a heading and a full-width lazy list. The heading names the
                // section when sectionTitle is set. For example, section "Burns" in chapter
                // "Trauma" reads "“Burns” has no simplified version yet. These sections of Trauma
                // have one:". Otherwise it starts with "This page".
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(6.0f, true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
                        Alignment.Start, composer, 6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // This text is built in feature/library/ui/ReaderScreen.kt's ChoiceList.
                    TextKt.Text_Nvy7gAk(choices.sectionTitle?.let { section ->
                        "“$section” has no simplified version yet. These sections of ${choices.chapterTitle} have one:"
                    } ?: "This page has no simplified version yet. These sections of ${choices.chapterTitle} have one:",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, composer, 0,
                        0, 131070)
                    val listModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    // `or` is used rather than `||` so both checks always run. Each changed call
                    // reads and records its own slot, and skipping one would shift every slot read
                    // after it.
                    val invalid = composer.changedInstance(choices) or composer.changed(function)
                    var content = composer.rememberedValue()
                    // The content lambda is built on first composition, or when choices is a
                    // different instance or function has changed. Otherwise the stored lambda is
                    // reused, so LazyColumn receives the same content object between passes.
                    if (invalid || content === empty) {
                        // The new lambda captures choices and function, and it is stored back into
                        // the same slot that rememberedValue just read.
                        content = RevisionDaoImplLambda(choices, function, 18.toByte())
                        composer.updateRememberedValue(content)
                    }
                    // The list fills the Column's width through listModifier, and its items come
                    // from the remembered content lambda.
                    MathKt.LazyColumn(6, 510, null, null, null, null, null, composer, null, listModifier,
                        content as Function1<Any?, Any?>, false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val state = first as app.gula.feature.library.ui.ReaderUiState
                val slot = second as PageSlot?
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branch 8 is a two-line header. The chapter title, or state.title when
                    // chapterTitle is null, sits over a subtitle in onSurfaceVariant.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // LocalTypography is held in a local and consumed twice, once for the title
                    // style and once for the subtitle style.
                    val typographyLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(state.chapterTitle ?: state.title, null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 1, 0, (composer.consume(typographyLocal) as Typography).titleMedium, composer, 0, 24576,
                        114686)
                    // Null parts are dropped before joining. A section "Shock" with a slot whose
                    // pageLabel is "p. 12" gives "Shock · p. 12", the section alone gives "Shock",
                    // and neither gives an empty string. The page part uses the reader's
                    // page-number mode and total page count.
                    val subtitle = listOfNotNull(state.sectionTitle, slot?.let {
                        pageLabel(slot, state.settings.pageNumberMode, state.totalPages)
                    }).joinToString(separator = " · ")
                    val labelMedium = (composer.consume(typographyLocal) as Typography).labelMedium
                    TextKt.Text_Nvy7gAk(subtitle, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 1, 0, labelMedium, composer, 0, 24576, 114682)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val state = first as CategoriesUiState
                val actions = second as CategoriesActions
                CategoriesContent(state, actions, composer, Updater.updateChangedFlags(1))
            }
            10 -> {
                val list = first as ArrayList<Any?>
                val actions = second as CategoriesActions
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // An empty list opens and at once closes its replace group, so nothing is
                    // drawn but the group still exists. A non-empty list gets a Row with two text
                    // buttons.
                    if (list.isEmpty()) {
                        composer.startReplaceGroup(-1524006531)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1524370750)
                        // The Row arranges its children from the start and aligns them to the top.
                        val measurePolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, Alignment.Top, composer, 0)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalScope()
                        val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                        Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                        Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, setModifier)
                        // Each click handler is kept in its own slot and rebuilt when actions
                        // changed or list is a different instance. The two handlers differ only in
                        // the byte passed to CategoriesScreenLambda.
                        val invalidFirst = composer.changed(actions) or composer.changedInstance(list)
                        var onFirstClick = composer.rememberedValue()
                        if (invalidFirst || onFirstClick === empty) {
                            onFirstClick = CategoriesScreenLambda(actions, list, 0.toByte())
                            composer.updateRememberedValue(onFirstClick)
                        }
                        CardKt.TextButton(onFirstClick as Function0<Unit>, null, false, null, null, null,
                            categoriesFirstButtonContent, composer, 805306368, 510)
                        // This second remember must stay after the first button. rememberedValue
                        // reads slots in call order, so reordering or conditionally skipping one
                        // would give each button the other's stored handler.
                        val invalidSecond = composer.changed(actions) or composer.changedInstance(list)
                        var onSecondClick = composer.rememberedValue()
                        if (invalidSecond || onSecondClick === empty) {
                            onSecondClick = CategoriesScreenLambda(actions, list, 1.toByte())
                            composer.updateRememberedValue(onSecondClick)
                        }
                        CardKt.TextButton(onSecondClick as Function0<Unit>, null, false, null, null, null,
                            categoriesSecondButtonContent, composer, 805306368, 510)
                        // end(true) closes the Row node and end(false) closes the replace group
                        // opened for the non-empty case.
                        composer.end(true)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val form = first as ScenarioForm
                val function = second as Function1<Any?, Any?>
                PatientSection(form, function, composer, Updater.updateChangedFlags(1))
            }
            12 -> {
                val state = first as EditorUiState
                val actions = second as EditorActions
                EditorContent(state, actions, composer, Updater.updateChangedFlags(1))
            }
            13 -> {
                val state = first as FeedbackUiState
                val actions = second as FeedbackActions
                FeedbackContent(state, actions, composer, Updater.updateChangedFlags(1))
            }
            14 -> {
                val state = first as HistoryUiState
                val s = second as String
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The text is the catalog's label for the key s, as labelFor resolves it.
                    TextKt.Text_Nvy7gAk(state.catalog.labelFor(s), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val state = first as HistoryUiState
                val actions = second as HistoryActions
                HistoryContent(state, actions, composer, Updater.updateChangedFlags(1))
            }
            16 -> {
                val function = first as Function1<Any?, Any?>
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // function is applied to second and the result is cast to String. It must
                    // return a String for whatever second holds, or the cast throws.
                    TextKt.Text_Nvy7gAk(function.invoke(second) as String, null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val change = first as ConditionChange
                val actions = second as PracticeActions
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branch 17 draws a Row of buttons 8 dp apart. An outlined button appears only
                    // when the change's trigger is IfNotDone, and a filled button appears in every
                    // case.
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
                        Alignment.Top, composer, 6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // Both arms open and close a replace group under different keys. The slot of
                    // the filled button's remembered handler then follows a group of known shape,
                    // whichever arm ran.
                    if (change.trigger is ChangeTrigger.IfNotDone) {
                        composer.startReplaceGroup(2048067528)
                        val invalidOutlined = composer.changed(actions) or composer.changedInstance(change)
                        var onOutlinedClick = composer.rememberedValue()
                        if (invalidOutlined || onOutlinedClick === empty) {
                            // The outlined and filled handlers both capture actions and change and
                            // differ only in the byte, 0 here and 1 below.
                            onOutlinedClick = PracticeScreenLambda(actions, change, 0.toByte())
                            composer.updateRememberedValue(onOutlinedClick)
                        }
                        CardKt.OutlinedButton(onOutlinedClick as Function0<Unit>, null, false, null, null, null, null,
                            conditionChangeOutlinedButtonContent, composer, 805306368, 510)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2048196302)
                        composer.end(false)
                    }
                    // As with the outlined handler, this one is rebuilt when actions changed or
                    // change is a new instance. Both checks always run for the same slot-alignment
                    // reason as in branch 7.
                    val invalid = composer.changed(actions) or composer.changedInstance(change)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = PracticeScreenLambda(actions, change, 1.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.Button(onClick as Function0<Unit>, null, false, null, null, null, null, null,
                        conditionChangeButtonContent, composer, 805306368, 510)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val map = first as Map<ProctorLayout, String>
                val layout = second as ProctorLayout
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // getValue throws NoSuchElementException when layout has no entry, so the map
                    // must hold a title for every layout this branch is built with.
                    TextKt.Text_Nvy7gAk(map.getValue(layout), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val state = first as DetailUiState
                val actions = second as DetailActions
                DetailContent(state, actions, composer, Updater.updateChangedFlags(1))
            }
            20 -> {
                val state = first as DetailUiState
                val record = second as ScenarioRecord
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // stage is read once into a local so the null check and the StageBadge call
                    // see the same value. A null stage emits an empty replace group instead of a
                    // badge.
                    val stage = state.stage
                    if (stage == null) {
                        composer.startReplaceGroup(-794554819)
                    } else {
                        composer.startReplaceGroup(-794554818)
                        StageBadge(stage, null, composer, 0)
                    }
                    composer.end(false)
                    // The trust badge is always shown, from the record's trustLevel(), whatever
                    // the stage.
                    TrustBadge(record.trustLevel(), null, composer, 0)
                    // For example, classification label "Medical" and difficulty label "Hard" give
                    // "Medical · Hard" in labelLarge.
                    TextKt.Text_Nvy7gAk("${record.classification.label} · ${record.difficulty.label}", null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge, composer, 0,
                        0, 131070)
                    // Each category gets its own Text line showing its catalog label, and an empty
                    // categories list adds no lines. Typography and color scheme are consumed
                    // again on every pass of the loop.
                    record.categories.forEach { category ->
                        val label = state.catalog.labelFor(category)
                        val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                        TextKt.Text_Nvy7gAk(label, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val stage = first as AuthoringStage
                val modifier = second as Modifier
                StageBadge(stage, modifier, composer, Updater.updateChangedFlags(1))
            }
            22 -> {
                val list = first as List<*>
                val modifier = second as Modifier
                IssueList(list, modifier, composer, Updater.updateChangedFlags(1))
            }
            23 -> {
                val sheet = first as ScoredSheet
                val imported = second as SkillsSheet?
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The scored sheet's title heads this branch in titleMedium, followed by the
                    // sheet trust badge.
                    val title = sheet.title
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer, 0,
                        0, 131070)
                    // A trust level only applies when the imported sheet matches this sheet's version.
                    SheetTrustBadge(imported?.run {
                        // For example, a sheet at version 3 with an imported manual at version 2
                        // yields null. The badge then gets null exactly as when no sheet was
                        // imported at all.
                        manual.takeIf { manual ->
                            manual.version == sheet.version
                        }?.let {
                            trustLevel()
                        }
                    }, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val check = first as CompletenessCheck
                val modifier = second as Modifier
                CompletenessLabel(check, modifier, composer, Updater.updateChangedFlags(1))
            }
            // Branches 25 to 28 each pair a screen-specific state with SearchActions and forward
            // both to the matching card or row composable.
            25 -> {
                val state = first as ChapterState
                val actions = second as SearchActions
                ChapterCard(state, actions, composer, Updater.updateChangedFlags(1))
            }
            26 -> {
                val state = first as ContinueState
                val actions = second as SearchActions
                ContinueCard(state, actions, composer, Updater.updateChangedFlags(1))
            }
            27 -> {
                val state = first as SearchResultState
                val actions = second as SearchActions
                SearchResultRow(state, actions, composer, Updater.updateChangedFlags(1))
            }
            28 -> {
                val state = first as SectionRowState
                val actions = second as SearchActions
                SectionRow(state, actions, composer, Updater.updateChangedFlags(1))
            }
            else -> {
                // Every classId not matched above lands here, so first must be a String message
                // and second a ReaderActions.
                val message = first as String
                val actions = second as ReaderActions
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The message Row is padded 24 dp horizontally and 8 dp vertically, and its
                    // children are centered vertically.
                    val modifier = SpacerKt.padding_VpY3zN4(Modifier, 24.0f, 8.0f)
                    val vertical = Alignment.CenterVertically
                    val measurePolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, vertical, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    val inverseOnSurface = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).inverseOnSurface
                    // A weight of 1 with fill lets the message take all the width the dismiss
                    // button leaves, which keeps the button at the Row's end. The text is drawn in
                    // inverseOnSurface.
                    TextKt.Text_Nvy7gAk(message, LayoutWeightElement(1.0f, true), inverseOnSurface, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262136)
                    // onDismissMessage is passed straight from actions, so this button uses no
                    // remember slot, unlike the handlers in branches 10 and 17.
                    CardKt.TextButton(actions.onDismissMessage, null, false, null, null, null,
                        dismissMessageButtonContent, composer, 805306368, 510)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Composable content produces no value, and Unit satisfies the Function2 return type for
        // every branch.
        return Unit
    }
}
