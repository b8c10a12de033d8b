/*
 * Bundles many small composable calls into one Function2 object, and classId picks which call runs
 * when Compose invokes it with a composer and changed flags. Each constructor stores its arguments
 * in the four untyped slots plus number, in the order that the matching branch of invoke reads
 * them back. A constructor's slot order and the casts in its branch must therefore change
 * together. Every branch but 8 calls one composable with the stored values and flags, as a restart
 * lambda does. Branch 8 draws the random-scenario options panel itself: it builds a scrolling
 * column and a row node by hand and keeps its callbacks in the composer's remembered slots.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialogKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.material3.internal.Icons
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.LifecycleOwner

import app.gula.MainActivityKt
import app.gula.engine.compare.TextComparison
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.library.ImportStatus
import app.gula.engine.model.SourceSpan
import app.gula.engine.scenarios.DifficultyFilter
import app.gula.engine.scenarios.FindingForm
import app.gula.engine.scenarios.RandomOptions
import app.gula.feature.library.ui.PageViewKt
import app.gula.feature.scenarios.ui.EditorActions
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.scenarios.ui.LibraryUiState
import app.gula.feature.scenarios.ui.PracticeActions
import app.gula.feature.scenarios.ui.PracticeUiState

// Composable restart and content lambdas; [classId] selects which one runs.
class AoCheckLambda6 private constructor(
    val classId: Byte,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val number: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * Branch 10: comparison goes to first, secondAction to second, modifier to third and action to
     * fourth, matching the casts there, and changed becomes number.
     */
    constructor(comparison: TextComparison, action: () -> Unit, secondAction: () -> Unit, modifier: Modifier, changed: Int) :
        this(10, comparison, secondAction, modifier, action, changed)

    /**
     * Branch 2: the four values keep their parameter order.
     */
    constructor(provider: PopupPositionProvider, tooltip: ComposableLambdaImpl, state: TooltipStateImpl, content: ComposableLambdaImpl, changed: Int) :
        this(2, provider, tooltip, state, content, changed)

    /**
     * Branch 7: actions is stored in second and onChange in third, the reverse of the parameter
     * order, and branch 7 reads them that way.
     */
    constructor(form: FindingForm, onChange: Function1<*, *>, actions: EditorActions, onClose: () -> Unit, changed: Int) :
        this(7, form, actions, onChange, onClose, changed)

    /**
     * General form for branches built from arbitrary values. classId comes last here but first in
     * the primary constructor. The caller must place values where the chosen branch casts them, or
     * invoke throws ClassCastException.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, number: Int, classId: Byte) :
        this(classId, first, second, third, fourth, number)

    /**
     * Like the general form, but the callback lands in third. That fits branches that cast third
     * to Function1, such as 4 and 6.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, callback: Function1<*, *>, number: Int, classId: Byte) :
        this(classId, first, second, callback, fourth, number)

    /**
     * Branch 1: onDismissRequest is stored last, in fourth, and modifier, properties and content
     * each move forward one slot.
     */
    constructor(onDismissRequest: () -> Unit, modifier: Modifier, properties: DialogProperties, content: ComposableLambdaImpl, changed: Int) :
        this(1, modifier, properties, content, onDismissRequest, changed)

    /**
     * Branch 8: number carries enabledCount rather than changed flags, and it is shown in the
     * summary text. For example, enabledCount 3 with five catalog categories reads "3 of 5
     * categories enabled".
     */
    constructor(onOptionsChange: (RandomOptions) -> Unit, options: MutableState<RandomOptions>, enabledCount: Int, library: LibraryUiState, onManage: () -> Unit) :
        this(8, options, library, onOptionsChange, onManage, enabledCount)

    /**
     * Casts each slot back to the type its branch expects. Casts to generic types are unchecked,
     * so a wrong element type only fails later, when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        // Ids outside 0 to 11 all fall to the else branch, so any unknown id renders
        // SourceDetails.
        when (classId.toInt()) {
            0 -> {
                val map = first as Map<String, Int?>
                val onChange = second as (String, Int?) -> Unit
                val onSelect = third as (String) -> Unit
                val onDismiss = fourth as () -> Unit
                val composer = composerArg as GapComposer
                // number holds the changed flags saved for the deferred call. Setting bit 0 before
                // updateChangedFlags forces the restarted function to run rather than skip, the
                // usual restart-lambda contract.
                AoCheckKt.AoCheckContent(map, onChange, onSelect, onDismiss, composer, updateChangedFlags(number or 1))
            }
            1 -> {
                val onDismissRequest = fourth as () -> Unit
                val modifier = first as Modifier
                val properties = second as DialogProperties
                val content = third as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                AlertDialogKt.BasicAlertDialog(onDismissRequest, modifier, properties, content, composer, updateChangedFlags(number or 1))
            }
            2 -> {
                val provider = first as PopupPositionProvider
                val tooltip = second as ComposableLambdaImpl
                val state = third as TooltipStateImpl
                val content = fourth as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                Icons.Filled.BasicTooltipBox(provider, tooltip, state, content, composer, updateChangedFlags(number or 1))
            }
            3 -> {
                val content = first as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                // Unlike the other branches, the flags are updated first and bit 0 is set
                // afterwards. The three remaining slots become the content lambda's own
                // parameters, in order.
                val flags = updateChangedFlags(number) or 1
                content.invoke(second, third, fourth, composer, flags)
            }
            4 -> {
                val key = first as Boolean
                val owner = fourth as LifecycleOwner
                val effects = third as Function1<*, *>
                val composer = composerArg as GapComposer
                // second is passed through without a cast, so any value is accepted in that
                // position.
                MainActivityKt.LifecycleStartEffect(key, second, owner, effects, composer, updateChangedFlags(number or 1))
            }
            5 -> {
                val title = first as String
                val count = second as Int?
                val status = third as ImportStatus
                val onDismiss = fourth as () -> Unit
                val composer = composerArg as GapComposer
                PageViewKt.ImportStatusContent(title, count, status, onDismiss, composer, updateChangedFlags(number or 1))
            }
            6 -> {
                val title = first as String
                val entries = second as List<*>
                val onBack = fourth as () -> Unit
                val onOpen = third as Function1<*, *>
                val composer = composerArg as GapComposer
                PageViewKt.ContentsContent(title, entries, onBack, onOpen, composer, updateChangedFlags(number or 1))
            }
            7 -> {
                val form = first as FindingForm
                val onChange = third as Function1<*, *>
                val actions = second as EditorActions
                val onClose = fourth as () -> Unit
                val composer = composerArg as GapComposer
                ExportKt.FindingEditor(form, onChange, actions, onClose, composer, updateChangedFlags(number or 1))
            }
            8 -> {
                // Options panel for picking a random scenario.
                val onOptionsChange = third as (RandomOptions) -> Unit
                val options = first as MutableState<RandomOptions>
                val library = second as LibraryUiState
                val onManage = fourth as () -> Unit
                val composer = composerArg as GapComposer
                // This branch reads changedArg rather than number, because here the object is the
                // content lambda itself, not a restart of a stored call.
                val changed = changedArg as Int
                // The low two bits of changed decide this: a value of 2 marks the inputs as
                // unchanged, which lets the composer skip the whole body.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // rememberScrollState keeps the scroll position across recompositions, and
                    // verticalScroll lets the column scroll when the panel is taller than its
                    // space.
                    val scrollState = ImageKt.rememberScrollState(composer)
                    val companion = Modifier.Companion
                    val scrollModifier = companion.verticalScroll(scrollState)
                    // Children are stacked 12 dp apart and aligned to the start edge.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Start, composer, 6)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, scrollModifier)
                    // Opens the column node, and everything until the second composer.end(true)
                    // becomes its child. On first composition inserting is true and a new
                    // LayoutNode is created; later passes reuse the existing node.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val nodeFactory = LayoutNode.Constructor
                    if (inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // These Updater calls must follow node creation. Each set_impl applies its
                    // value to the current node when the value is new or changed, and
                    // reconcile_impl runs before the modifier is set.
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, columnKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, columnModifier, setModifier)
                    val typographyLocal = TypographyKt.LocalTypography
                    // Each Text reads its style from LocalTypography at this point in composition,
                    // so a theme change restyles the panel.
                    TextKt.Text_Nvy7gAk("Gula picks one of your saved scenarios. Only the dispatch is shown; the proctor opens the rest.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).bodyMedium, composer, 6, 0, 131070)
                    TextKt.Text_Nvy7gAk("Difficulty", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).labelLarge, composer, 6, 0, 131070)
                    val difficulties = DifficultyFilter.entries
                    // Reading options.value during composition means any write to that
                    // MutableState recomposes this panel.
                    val difficulty = options.value.difficulty
                    // rememberedValue returns Composer.Empty on first composition. The label
                    // lambda is therefore built once and reused, since it depends on no input.
                    var difficultyLabel = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (difficultyLabel == empty) {
                        difficultyLabel = { filter: DifficultyFilter -> filter.name }
                        composer.updateRememberedValue(difficultyLabel)
                    }
                    // composer.changed records onOptionsChange in the slot table, and a new
                    // callback rebuilds the handler so it never calls a stale one. These changed
                    // and rememberedValue calls take slots by position, so their number and order
                    // must stay the same on every composition.
                    val difficultyChanged = composer.changed(onOptionsChange)
                    var onDifficulty = composer.rememberedValue()
                    if (difficultyChanged || onDifficulty == empty) {
                        // The handler reads options.value when clicked, not the captured
                        // difficulty, so fields set since then are kept. For example, picking a
                        // difficulty after turning on Skip completed leaves skipCompleted true.
                        // The state is written before onOptionsChange receives the same copy.
                        onDifficulty = { value: DifficultyFilter ->
                            val updated = options.value.copy(difficulty = value)
                            options.value = updated
                            onOptionsChange(updated)
                        }
                        composer.updateRememberedValue(onDifficulty)
                    }
                    ExportKt.ChoiceRow(difficulties, difficulty, difficultyLabel as (DifficultyFilter) -> String,
                        onDifficulty as (DifficultyFilter) -> Unit, composer, 384)
                    TextKt.Text_Nvy7gAk("Kind of call", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).labelLarge, composer, 6, 0, 131070)
                    // A null entry stands for "any kind".
                    val kinds = listOf<ScenarioClass?>(null) + ScenarioClass.entries
                    val classification = options.value.classification
                    var kindLabel = composer.rememberedValue()
                    if (kindLabel == empty) {
                        // A null classification is labelled Any; every other kind shows its enum
                        // name.
                        kindLabel = { kind: ScenarioClass? -> kind?.name ?: "Any" }
                        composer.updateRememberedValue(kindLabel)
                    }
                    // A separate changed check on the same callback, taking its own slot. Each of
                    // the four handlers checks for itself.
                    val kindChanged = composer.changed(onOptionsChange)
                    var onKind = composer.rememberedValue()
                    if (kindChanged || onKind == empty) {
                        // Same copy, write and notify order as the difficulty handler, replacing
                        // only classification; picking Any stores null.
                        onKind = { value: ScenarioClass? ->
                            val updated = options.value.copy(classification = value)
                            options.value = updated
                            onOptionsChange(updated)
                        }
                        composer.updateRememberedValue(onKind)
                    }
                    ExportKt.ChoiceRow(kinds, classification, kindLabel as (ScenarioClass?) -> String,
                        onKind as (ScenarioClass?) -> Unit, composer, 384)
                    val includeUnapproved = options.value.includeUnapproved
                    val unapprovedChanged = composer.changed(onOptionsChange)
                    var onUnapproved = composer.rememberedValue()
                    if (unapprovedChanged || onUnapproved == empty) {
                        // Replaces only includeUnapproved and keeps the other options as they are
                        // at click time.
                        onUnapproved = { value: Boolean ->
                            val updated = options.value.copy(includeUnapproved = value)
                            options.value = updated
                            onOptionsChange(updated)
                        }
                        composer.updateRememberedValue(onUnapproved)
                    }
                    ExportKt.SwitchRow("Include scenarios not yet approved",
                        "Drafts, scenarios in review and examples. They are labeled as such when they open.",
                        includeUnapproved, onUnapproved as (Boolean) -> Unit, composer, 54)
                    val skipCompleted = options.value.skipCompleted
                    val skipChanged = composer.changed(onOptionsChange)
                    var onSkip = composer.rememberedValue()
                    if (skipChanged || onSkip == empty) {
                        // Replaces only skipCompleted, in the same order as the other handlers.
                        onSkip = { value: Boolean ->
                            val updated = options.value.copy(skipCompleted = value)
                            options.value = updated
                            onOptionsChange(updated)
                        }
                        composer.updateRememberedValue(onSkip)
                    }
                    ExportKt.SwitchRow("Skip completed", "Leave out scenarios you've already finished.",
                        skipCompleted, onSkip as (Boolean) -> Unit, composer, 54)
                    // Opens a row node nested inside the column, with the same create-or-reuse and
                    // Updater steps; its children are centered vertically.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    // The row uses the plain Modifier companion, so it adds no size, padding or
                    // scrolling of its own.
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    Updater.set_impl(composer, rowKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    // The total is the size of library.catalog.all, so an empty catalog with
                    // enabledCount 0 reads "0 of 0 categories enabled".
                    val summary = "$number of ${library.catalog.all.size} categories enabled"
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    // Weight 1 with fill true gives the text all the width the button leaves,
                    // which pushes the button to the row's end.
                    TextKt.Text_Nvy7gAk(summary, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, bodySmall, composer, 0, 0, 131068)
                    CardKt.TextButton(onManage, null, false, null, null, null, ExportKt.categoriesButtonContent,
                        composer, 805306368, 510)
                    // The first end closes the row and the second closes the column. Dropping
                    // either would leave the node stack unbalanced for the content that follows.
                    composer.end(true)
                    composer.end(true)
                } else {
                    // Skipping keeps the panel composed earlier, including its remembered label
                    // and handler lambdas.
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val scope = first as ColumnScopeInstance
                val state = second as PracticeUiState
                val record = third as ScenarioRecord
                val actions = fourth as PracticeActions
                val composer = composerArg as GapComposer
                ExportKt.AnswerColumn(scope, state, record, actions, composer, updateChangedFlags(number or 1))
            }
            10 -> {
                val comparison = first as TextComparison
                val action = fourth as () -> Unit
                val secondAction = second as () -> Unit
                val modifier = third as Modifier
                val composer = composerArg as GapComposer
                AoCheckKt.ReplacePreview(comparison, action, secondAction, modifier, composer, updateChangedFlags(number or 1))
            }
            11 -> {
                val map = first as Map<*, *>
                val entries = second as List<*>
                val actions = third as GcsActions
                val onDismiss = fourth as () -> Unit
                val composer = composerArg as GapComposer
                AoCheckKt.GcsCalculatorDialog(map, entries, actions, onDismiss, composer, updateChangedFlags(number or 1))
            }
            else -> {
                val span = first as SourceSpan
                val text = second as String
                val detail = third as String
                val actions = fourth as UnderstoodActions
                val composer = composerArg as GapComposer
                AoCheckKt.SourceDetails(span, text, detail, actions, composer, updateChangedFlags(number or 1))
            }
        }
    }
}
