/*
 * Serves as one three-argument function object whose `kind` byte picks one of fourteen behaviours.
 * These cover chip pickers, context and dropdown menu items, a text-cursor modifier, the reader
 * toolbar, the category and practice-feedback pages, reference and review-status panels, a
 * dictionary save step and clinical-fact rows and menus. Each instance holds four untyped capture
 * slots, filled by the primary constructor or a secondary one, and each branch casts them back to
 * the types it expects. Most branches treat the three call arguments as receiver, composer and
 * change flags and hand them to `runComposable`; kind 10 reads them as plain values. Several
 * branches capture `MutableState` flags and write them from click handlers, which is how they open
 * or close menus, popups and editors owned by their caller.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuItem
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalCursorBlinkEnabled
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.full
import app.gula.engine.model.Certainty
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.MedicationContext
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.scenarios.AuthoringStage
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.ScenarioCategory
import app.gula.engine.scenarios.SourceReport
import app.gula.engine.vitals.VitalSet
import app.gula.feature.library.data.SimplifiedOffer
import app.gula.feature.library.ui.ReaderActions
import app.gula.feature.library.ui.ReaderUiState
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.ui.BadgeRow
import app.gula.feature.scenarios.ui.CategoriesActions
import app.gula.feature.scenarios.ui.CategoriesUiState
import app.gula.feature.scenarios.ui.DetailActions
import app.gula.feature.scenarios.ui.DetailUiState
import app.gula.feature.scenarios.ui.ExampleNotice
import app.gula.feature.scenarios.ui.FeedbackActions
import app.gula.feature.scenarios.ui.FeedbackField
import app.gula.feature.scenarios.ui.FeedbackUiState
import app.gula.feature.scenarios.ui.FictionalLine
import app.gula.feature.scenarios.ui.PageTrustBadge
import app.gula.feature.scenarios.ui.ReferencesCard
import app.gula.feature.scenarios.ui.SectionCard
import app.gula.feature.scenarios.ui.SheetScoreSection
import app.gula.feature.scenarios.ui.SheetTrustBadge
import app.gula.label
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import app.gula.ui.dictionary.DictionaryActions
import app.gula.ui.dictionary.EntryRowState

/**
 * The capture slots carry no types, so the pairing of `kind` with what was stored in each slot is
 * the only contract. A branch that meets a value of another type fails with `ClassCastException`
 * at its cast. A branch may also ignore a slot.
 */
class StructuredFormLambda25(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val kind: Byte
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Stores the reading in slot 1 and the notes in slot 2, the reverse of the parameter order;
     * branch 11 reads them back from those same slots.
     */
    constructor(set: VitalSet, notes: ReviewedNotes?, reading: String, actions: UnderstoodActions?) :
        this(set, reading, notes, actions, 11)

    // Takes the last two captures in swapped order; the flag only tells this overload apart.
    constructor(kind: Byte, captured0: Any?, captured1: Any?, captured3: Any?, captured2: Any?, swapped: Boolean) :
        this(captured0, captured1, captured2, captured3, kind)

    /**
     * Places `onClick` in slot 2 and `leadingIcon` in slot 3, which is where branch 1 looks for
     * them. The scope goes into slot 1, which branch 1 never reads.
     */
    constructor(
        label: @Composable () -> String,
        scope: ContextMenuScope,
        leadingIcon: @Composable ((Color) -> Unit)?,
        onClick: () -> Unit
    ) : this(label, scope, onClick, leadingIcon, 1)

    // Composable lambdas compile to functions taking the composer and change flags after their own arguments.
    @Suppress("UNCHECKED_CAST")
    private fun <S, R> runComposable(scope: Any?, composer: Any?, changed: Any?, body: @Composable S.() -> R): R =
        ((body as Any) as (S, Composer, Int) -> R)(scope as S, composer as Composer, changed as Int)

    /**
     * `kind` is widened to Int before matching, so 0 to 12 pick their own branch and every other
     * byte value falls to the final fact-menu branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        when (kind.toInt()) {
            // Single-choice chip row: one chip per option, marked selected when it equals the
            // captured selection.
            0 -> run {
        val options: List<String> = captured0 as List<String>
        val selectedOption: String? = captured1 as String?
        val onOptionSelected: () -> Unit = captured2 as () -> Unit
        val onOptionReselected: (String) -> Unit = captured3 as (String) -> Unit
        // The chips are emitted inside the caller's `FlowRowScope`, so they wrap onto new lines
        // when the row runs out of width.
        runComposable<FlowRowScope, Unit>(p1, p2, p3) {
            for (option in options) {
                // A null selection matches no option, so no chip shows as selected. With duplicate
                // options every copy matching the selection is marked.
                val isSelected: Boolean = selectedOption == option
                // Tapping the chip that is already selected calls the no-argument callback.
                // Tapping any other chip passes that chip's text to the one-argument callback, so
                // the caller decides what re-tapping the current choice means.
                FilterChip(
                    selected = isSelected,
                    onClick = {
                        if (selectedOption == option) onOptionSelected() else onOptionReselected(option)
                    },
                    label = { Text(text = option) }
                )
            }
        }
    }
            // Context-menu entry whose label comes from a composable provider, so the text is read
            // during composition and can follow locale or state.
            1 -> run {
        val labelProvider: @Composable () -> String = captured0 as @Composable () -> String
        val onClick: () -> Unit = captured2 as () -> Unit
        val leadingIcon: @Composable ((Color) -> Unit)? = captured3 as @Composable ((Color) -> Unit)?
        runComposable<ContextMenuColors, Unit>(p1, p2, p3) {
            // The receiver here is the menu's colour set, passed straight into the item so it
            // matches the rest of the menu.
            val colors: ContextMenuColors = this
            val label: String = labelProvider()
            // `check` throws `IllegalStateException` during composition if the provider returns an
            // empty or whitespace-only label, so every shown entry has visible text.
            check(label.isNotBlank()) { "Label must not be blank" }
            // The entry is always enabled; `leadingIcon` may be null, and then no icon slot is
            // drawn.
            ContextMenuItem(
                label = label,
                enabled = true,
                colors = colors,
                leadingIcon = leadingIcon,
                onClick = onClick
            )
        }
    }
            // Builds the modifier that draws a blinking text cursor over a legacy text field,
            // given the cursor brush, field state, current value and offset mapping.
            2 -> run {
        val cursorBrush: SolidColor = captured0 as SolidColor
        val state: LegacyTextFieldState = captured1 as LegacyTextFieldState
        val value: TextFieldValue = captured2 as TextFieldValue
        // The mapping converts a caret position in the stored text into a position in the
        // displayed text, which matters when the field shows a masked or reformatted version of
        // its value.
        val visualTransformation: OffsetMapping = captured3 as OffsetMapping
        runComposable<Modifier, Modifier>(p1, p2, p3) {
            val thisCursorModifier: Modifier = this
            val blinkEnabled: Boolean = LocalCursorBlinkEnabled.current
            // Keyed on the blink setting, so switching blinking on or off replaces the animation
            // state instead of keeping the old mode.
            val cursorAnimationState: CursorAnimationState =
                remember(blinkEnabled) { CursorAnimationState(blinkEnabled) }
            val selection: TextRange = value.selection
            // A brush holding `Color.Unspecified` means no cursor colour was chosen, and then no
            // cursor is drawn at all.
            val isBrushSpecified: Boolean = cursorBrush.value != Color.Unspecified
            // All four conditions must hold: the window has focus, the field has focus, there is a
            // caret rather than a range selection, and the brush has a colour. Losing any one
            // drops the drawing modifier on the next recomposition.
            if (
                LocalWindowInfo.current.isWindowFocused && state.hasFocus && selection.collapsed && isBrushSpecified
            ) {
                // Keyed on the text and the selection, so each edit or caret move restarts the
                // effect and shows the cursor solidly before it resumes blinking.
                LaunchedEffect(value.annotatedString, selection) {
                    cursorAnimationState.snapToVisibleAndAnimate()
                }
                // The field's own content is drawn first and the cursor line over it, so text
                // never covers the caret.
                thisCursorModifier.drawWithContent {
                    drawContent()
                    val cursorAlpha = cursorAnimationState.cursorAlpha
                    // Alpha is zero during the hidden half of a blink, so the mapping and layout
                    // lookups are skipped on those frames.
                    if (cursorAlpha != 0f) {
                        val transformed = visualTransformation.originalToTransformed(value.selection.start)
                        // Before the first text layout exists the result is null and nothing is
                        // drawn for that frame.
                        val cursorRect = state.layoutResult?.value?.getCursorRect(transformed)
                        if (cursorRect != null) {
                            // The width is converted at draw time, so it follows screen density:
                            // at density 2 the cursor is 4 px wide.
                            val cursorWidth = 2.dp.toPx()
                            // A line's stroke is centred on its x position, so shifting by half
                            // the width keeps the caret inside its rectangle. With `left` = 100 px
                            // and width 4 px, x is 102 and the stroke covers 100 to 104.
                            val cursorX = cursorRect.left + cursorWidth / 2
                            drawLine(
                                cursorBrush,
                                Offset(cursorX, cursorRect.top),
                                Offset(cursorX, cursorRect.bottom),
                                cursorWidth,
                                alpha = cursorAlpha
                            )
                        }
                    }
                }
            }
            else {
                // When any condition fails, the result is the empty `Modifier`, so no cursor
                // drawing is attached.
                Modifier
            }
        }
    }
            // Toolbar actions for the book reader, laid out in the caller's row.
            3 -> run {
        val state: ReaderUiState = captured0 as ReaderUiState
        val actions: ReaderActions = captured1 as ReaderActions
        // Flipped by the settings button below; whatever reads it decides what the
        // reading-settings popup shows.
        val removePopup: MutableState<Boolean> = captured2 as MutableState<Boolean>
        // Cleared before the simplified version opens, so a surface tied to this flag is closed
        // when the reader switches text.
        val appearance: MutableState<Boolean> = captured3 as MutableState<Boolean>
        runComposable<RowScope, Unit>(p1, p2, p3) {
            val simplified: SimplifiedOffer? = state.simplified
            // The Simplified button appears only while the state offers a simplified text; the
            // offer captured here is what gets opened.
            if (simplified != null) {
                // The flag is written before the action runs, so the appearance state is already
                // off when `onOpenSimplified` starts.
                TextButton(onClick = {
                    appearance.value = false
                    actions.onOpenSimplified(simplified)
                }) { Text(text = "Simplified") }
            }
            IconButton(onClick = actions.onSearch) {
                Icon(imageVector = Icons.Filled.Search, contentDescription = "Search")
            }
            IconButton(onClick = actions.onContents) {
                Icon(imageVector = Icons.Filled.Menu, contentDescription = "Contents")
            }
            IconButton(onClick = actions.onToggleBookmark) {
                // One button both adds and removes the bookmark; its icon and spoken description
                // follow `isBookmarked`, so they always name the action a tap will take.
                Icon(
                    imageVector = if (state.isBookmarked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = if (state.isBookmarked) "Remove bookmark" else "Add bookmark"
                )
            }
            IconButton(onClick = actions.onToggleText) {
                Icon(
                    imageVector = Icons.Filled.Info,
                    contentDescription = if (state.textVisible) "Hide text" else "Show text"
                )
            }
            // Toggles the popup flag locally rather than going through `actions`, so opening and
            // closing the settings popup never reaches the reader's state holder.
            IconButton(onClick = { removePopup.value = !removePopup.value }) {
                Icon(imageVector = Icons.Filled.Settings, contentDescription = "Reading settings")
            }
        }
    }
            // Dropdown entries with a title and a smaller detail line each; the index reported on
            // selection is the option's position in `optionLabels`.
            4 -> run {
        val optionLabels: List<Pair<String, String>> = captured0 as List<Pair<String, String>>
        val optionEnabled: List<Boolean> = captured1 as List<Boolean>
        val menuExpanded: MutableState<Boolean> = captured2 as MutableState<Boolean>
        val onOptionSelected: (Int) -> Unit = captured3 as (Int) -> Unit
        runComposable<ColumnScope, Unit>(p1, p2, p3) {
            for ((index, option) in optionLabels.withIndex()) {
                val (label, detail) = option
                // A missing enabled flag counts as enabled. With three labels and `[false]`, item
                // 0 is disabled and items 1 and 2 are enabled.
                val enabled: Boolean = optionEnabled.getOrElse(index) { true }
                // A click reports the index first and then closes the menu by clearing the shared
                // expanded flag. Disabled items take no clicks, so they neither report nor close.
                DropdownMenuItem(
                    text = {
                        Column {
                            Text(text = label)
                            Text(text = detail, style = MaterialTheme.typography.bodySmall)
                        }
                    },
                    onClick = {
                        onOptionSelected(index)
                        menuExpanded.value = false
                    },
                    enabled = enabled
                )
            }
        }
    }
            // Body of the scenario-categories screen; the receiver is the scaffold's padding.
            5 -> run {
        val state: CategoriesUiState = captured0 as CategoriesUiState
        val actions: CategoriesActions = captured1 as CategoriesActions
        // Set to null before creating, so an editor reading both flags sees a new category with
        // nothing preselected rather than an edit of the previous one.
        val edit: MutableState<ScenarioCategory?> = captured2 as MutableState<ScenarioCategory?>
        val creating: MutableState<Boolean> = captured3 as MutableState<Boolean>
        // The scaffold padding is applied before scrolling and the 32/20 dp page margins after it,
        // so the margins scroll with the content while the bars stay clear.
        runComposable<PaddingValues, Unit>(p1, p2, p3) {
            val padding: PaddingValues = this
            Column(
                modifier = Modifier.fillMaxSize().padding(paddingValues = padding)
                    .verticalScroll(state = rememberScrollState())
                    .padding(horizontal = 32.dp, vertical = 20.dp)
            ) {
                // Content is capped at 1100 dp wide so lines stay readable on large screens;
                // children are spaced 14 dp apart.
                Column(
                    modifier = Modifier.widthIn(max = 1100.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // The storage warning is shown above the rest instead of replacing it, so the
                    // catalogue and the add button still render when storage fails.
                    if (state.storageError) {
                        Notice(
                            NoticeKind.ERROR,
                            "Scenarios can't open their storage",
                            detail = "Your PCR drafts are not affected."
                        )
                    }
                    Text(
                        text = "A scenario can have several categories. It takes part in random practice when at least one of them is enabled.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    val message = state.message
                    if (message != null) {
                        Notice(NoticeKind.INFO, message)
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // One column per group, in declaration order, each weighted 1f so the
                        // visible groups share the row width equally. With three visible groups,
                        // each gets a third.
                        for (group in CategoryGroup.entries) {
                            val categories = state.catalog.all.filter { it.group == group }
                            // Empty groups are hidden, except `OTHER`, which always shows even
                            // with zero entries (a count of 0).
                            if (categories.isEmpty() && group != CategoryGroup.OTHER) {
                                continue
                            }
                            // The third argument fills the card's trailing slot with the group's
                            // category count.
                            SectionCard(
                                group.label,
                                Modifier.weight(1f),
                                { Text(text = categories.size.toString(), style = MaterialTheme.typography.labelSmall) }
                            ) {
                                categories.forEach { category ->
                                    Text(text = category.name, style = MaterialTheme.typography.bodyMedium)
                                }
                            }
                        }
                    }
                    // Opening the editor only sets the two shared flags; creating the category is
                    // left to whatever observes them.
                    SectionCard("Add a category") {
                        TextButton(onClick = {
                            edit.value = null
                            creating.value = true
                        }) { Text(text = "New category") }
                    }
                }
            }
        }
    }
            // Body of the practice-run feedback screen; the receiver is the scaffold's padding.
            6 -> run {
        val feedback: FeedbackUiState = captured0 as FeedbackUiState
        val record: ScenarioRecord? = captured1 as ScenarioRecord?
        val data: RunData? = captured2 as RunData?
        val actions: FeedbackActions = captured3 as FeedbackActions
        runComposable<PaddingValues, Unit>(p1, p2, p3) {
            val padding: PaddingValues = this
            // Moved to FeedbackScreen.kt (FeedbackContent).
        }
    }
            // Generic single-choice chip row; items, selection and text come in untyped, so any
            // item type works as long as the label function accepts it.
            7 -> run {
        val items: List<Any?> = captured0 as List<Any?>
        // Selection compares with `==`, so a null selection highlights nothing unless the list
        // itself contains null.
        val selected: Any? = captured1
        val label: (Any?) -> String = captured2 as (Any?) -> String
        val onSelected: (Any?) -> Unit = captured3 as (Any?) -> Unit
        runComposable<FlowRowScope, Unit>(p1, p2, p3) {
            for (item in items) {
                // Tapping a chip always reports its item, including the one already selected, so
                // re-selection handling belongs to the callback.
                FilterChip(
                    selected = item == selected,
                    onClick = { onSelected(item) },
                    label = { Text(text = label(item)) }
                )
            }
        }
    }
            // Lists cited book passages and skills-sheet steps, each with a status taken from the
            // source report when one is available.
            8 -> run {
        val books: List<Pair<BookReference, String>> = captured0 as List<Pair<BookReference, String>>
        val skills: List<Pair<SkillReference, String>> = captured1 as List<Pair<SkillReference, String>>
        val report: SourceReport? = captured2 as SourceReport?
        val onOpenReference: (Any) -> Unit = captured3 as (Any) -> Unit
        runComposable<ColumnScope, Unit>(p1, p2, p3) {
            // Moved to FeedbackScreen.kt (ReferencesCard).
        }
    }
            // Status panel of the scenario detail screen: text and controls depend on the record's
            // review status.
            9 -> run {
        val record: ScenarioRecord = captured0 as ScenarioRecord
        val actions: DetailActions = captured1 as DetailActions
        val onApprove: () -> Unit = captured2 as () -> Unit
        val state: DetailUiState = captured3 as DetailUiState
        runComposable<ColumnScope, Unit>(p1, p2, p3) {
            // Branches follow the declaration order of ReviewStatus.
            when (record.status.ordinal) {
                // Draft: the only action moves it to review.
                0 -> {
                    Text(
                        text = "A draft. Send it for review when it's written; the checks below say what's missing.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    FilledTonalButton(onClick = { actions.onSendForReview() }) { Text(text = "Send for review") }
                }
                // In review, the explanation depends on the authoring stage, but approve and
                // back-to-draft are offered in both stages.
                1 -> {
                    val text = if (state.stage == AuthoringStage.SOURCE_VERIFICATION) {
                        "Needs source verification: every cited passage must be found on this tablet and checked against the book."
                    } else {
                        "Needs clinical review: read it all against the cited passages, then approve."
                    }
                    Text(text = text, style = MaterialTheme.typography.bodyMedium)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Approval uses the captured `onApprove` rather than a member of
                        // `actions`, and it is gated by `canApprove`.
                        Button(onClick = onApprove, enabled = state.canApprove) { Text(text = "Approve") }
                        TextButton(onClick = { actions.onBackToDraft() }) { Text(text = "Back to draft") }
                    }
                    // While approval is blocked, the hint tells apart sources still being checked
                    // (`sources` is null) from a known blocking problem.
                    if (!state.canApprove) {
                        Text(
                            text = if (state.sources == null) "Checking the sources\u2026"
                            else "Approval opens when nothing below blocks it.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                // Approved records show text only; this panel offers no action for them.
                2 -> Text(
                    text = "Approved: part of the practice collection. Editing it sends it back to review.",
                    style = MaterialTheme.typography.bodyMedium
                )
                // Archived records can only be restored from here. A status ordinal past 3 throws
                // `NoWhenBranchMatchedException`.
                3 -> {
                    Text(
                        text = "Archived: not in the library or random practice. Its history is kept.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    OutlinedButton(onClick = { actions.onRestore() }) { Text(text = "Restore") }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
            // Save step of the dictionary editor; unlike the other branches it renders nothing and
            // uses its arguments as plain values.
            10 -> run {
        val actions: DictionaryActions = captured0 as DictionaryActions
        val entry: EntryRowState? = captured1 as EntryRowState?
        val editing: MutableState<Boolean> = captured2 as MutableState<Boolean>
        val adding: MutableState<Boolean> = captured3 as MutableState<Boolean>
        // The three call arguments are the term, definition and category, cast in that order;
        // other types throw `ClassCastException`.
        val term: String = p1 as String
        val definition: String = p2 as String
        val category: FactCategory = p3 as FactCategory
        // A null entry passes a null id, so the same call serves both adding and editing. The
        // closing lambda is handed to `onSave`, so it runs only if the save calls it back.
        actions.onSave(entry?.id, term, definition, category) {
            editing.value = false
            adding.value = false
        }
        // Returns `Unit` so the call yields a value as the function type requires.
        Unit
    }
            // List item that shows one vital set with its reviewed notes, the reading, and
            // optional actions.
            11 -> run {
        // Slots 1 and 2 are read in the order the secondary constructor filled them: reading in 1,
        // notes in 2.
        val set: VitalSet = captured0 as VitalSet
        val reviewed: ReviewedNotes? = captured2 as ReviewedNotes?
        val reading: String = captured1 as String
        val actions: UnderstoodActions? = captured3 as UnderstoodActions?
        runComposable<LazyItemScope, Unit>(p1, p2, p3) {
            VitalSetCard(set, reviewed, reading, actions)
        }
    }
            // List item for one reviewed fact whose details can be shown or hidden, tracked by the
            // fact's key in a shared set.
            12 -> run {
        val fact: ReviewedFact = captured0 as ReviewedFact
        val reading: String = captured1 as String
        val revealed: MutableState<Set<String>> = captured2 as MutableState<Set<String>>
        val actions: UnderstoodActions? = captured3 as UnderstoodActions?
        runComposable<LazyItemScope, Unit>(p1, p2, p3) {
            // Revealed state lives in a set of keys, so one state object covers every row in the
            // list and facts with equal keys reveal together.
            val isRevealed: Boolean = fact.key in revealed.value
            FactRow(
                fact,
                reading,
                isRevealed,
                {
                    // The toggle builds a new set each time instead of mutating the old one, so
                    // the `MutableState` write registers a change. With {"a"}, toggling "a" gives
                    // {} and toggling "b" gives {"a", "b"}.
                    revealed.value = if (fact.key in revealed.value) revealed.value - fact.key
                    else revealed.value + fact.key
                },
                actions
            )
        }
    }
            else -> run {
        // Menu for one reviewed fact. Each callback is optional, and every item also clears the
        // shared flag, so with no actions a click only closes the menu.
        val actions: UnderstoodActions? = captured0 as UnderstoodActions?
        val fact: ClinicalFact = captured1 as ClinicalFact
        val reviewed: ReviewedFact = captured2 as ReviewedFact
        val editing: MutableState<Boolean> = captured3 as MutableState<Boolean>
        runComposable<ColumnScope, Unit>(p1, p2, p3) {
            // Edit receives the original fact, while the other items receive the reviewed wrapper
            // or its context key.
            DropdownMenuItem(
                text = { Text(text = "Edit") },
                onClick = {
                    actions?.onEditFact?.invoke(fact)
                    editing.value = false
                }
            )
            // Confirm is offered only for facts whose certainty is `INFERRED`.
            if (fact.certainty == Certainty.INFERRED) {
                DropdownMenuItem(
                    text = { Text(text = "Confirm") },
                    onClick = {
                        actions?.onConfirm?.invoke(reviewed)
                        editing.value = false
                    }
                )
            }
            val contextKey = reviewed.contextKey
            if (contextKey != null) {
                // Facts with a context key get one item per medication context except `UNCLEAR`,
                // in declaration order. The chosen context is sent by enum name, not as the enum
                // value.
                MedicationContext.entries.filter { it != MedicationContext.UNCLEAR }.forEach { context ->
                    DropdownMenuItem(
                        text = { Text(text = context.name) },
                        onClick = {
                            actions?.onReviewedContext?.invoke(contextKey, context.name)
                            editing.value = false
                        }
                    )
                }
            }
            // Dismiss is always the last item, whatever the fact's certainty or context.
            DropdownMenuItem(
                text = { Text(text = "Dismiss") },
                onClick = {
                    actions?.onDismiss?.invoke(reviewed)
                    editing.value = false
                }
            )
        }
    }
        }
}
