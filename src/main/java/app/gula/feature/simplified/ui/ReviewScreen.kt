/*
 * Draws the review screen for one stored simplified text and sends its button presses to a
 * ReviewViewModel. ReviewScreen gets the model from the app container and collects its state with
 * the lifecycle. It wraps the model's methods in one ReviewActions, which it passes down to every
 * child composable. The children read ReviewUiState and report clicks only through those actions.
 * Width picks the layout: at 840 dp or more the original and the tabs sit side by side, and below
 * that the original becomes one of the tabs. The bottom bar with the review buttons exists only
 * while the state holds a text, and the top-level slot values at the end supply fixed labels and
 * notices.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.engine.simplified.CoverageState
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewOutcome
import app.gula.ui.LocalAppContainer
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

/** What the review screen's buttons call. */
class ReviewActions(
    val onTab: (ReviewTab) -> Unit,
    val onDialog: (ReviewDialog?) -> Unit,
    val onDialogText: (String) -> Unit,
    val onConfirmDialog: () -> Unit,
    val onCorrect: (Int) -> Unit,
    val onDecide: (FindingState, Boolean) -> Unit,
    val onDismissMessage: () -> Unit,
)

/**
 * The review of one stored text: the original beside the tabs (simplified text, the check's
 * findings, the essential points) when wide, the tabs alone otherwise; Note, Dispute, Withdraw,
 * Approve below.
 */
@Composable
fun ReviewScreen(textId: String, onBack: () -> Unit) {
    val container = LocalAppContainer.current
    /**
     * The key includes textId, so each text gets its own ViewModel in the current ViewModelStore
     * instead of reusing another text's model. The factory lambda runs only when no model with
     * this key exists yet.
     */
    val model = viewModel(key = "review:$textId") { ReviewViewModel(container.simplified, textId) }
    /**
     * Collection pauses while the lifecycle is below STARTED, so the screen recomposes from the
     * latest emitted state whenever it is visible again.
     */
    val state by model.state.collectAsStateWithLifecycle()
    /**
     * The holder is rebuilt on every recomposition, but each method reference still points at the
     * same model. onDismissMessage is a lambda rather than a reference and calls dismissMessage
     * with no arguments.
     */
    val actions = ReviewActions(
        onTab = model::selectTab,
        onDialog = model::openDialog,
        onDialogText = model::dialogText,
        onConfirmDialog = model::confirmDialog,
        onCorrect = model::correct,
        onDecide = model::decide,
        onDismissMessage = { model.dismissMessage() },
    )
    /**
     * The open dialog is passed apart from the full state, and its typing and confirming go
     * through the same actions as the rest of the screen.
     */
    ReviewDialogView(state.dialog, state, actions)
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // maxWidth comes from BoxWithConstraints. For example, a 900 dp window takes the two-pane
        // branch and a 600 dp window takes the single-pane branch.
        ReviewContent(state, actions, maxWidth >= 840.dp, onBack)
    }
}

// The screen's column, moved from ReviewScreenLambda1 (variant 0).
@Composable
internal fun ReviewContent(state: ReviewUiState, actions: ReviewActions, wide: Boolean, onBack: () -> Unit) {
    // Full-screen column: top bar, divider, content box, optional bottom bar
    Column(Modifier.fillMaxSize()) {
        // The top bar is drawn in every state, including loading, missing and error, so Back is
        // always reachable.
        ReviewTopBar(state, onBack)
        HorizontalDivider()
        // Content box taking the remaining height
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // The branches are checked in order, so loading hides everything. A state that is both
            // missing and in error shows only the missing warning.
            when {
                // While loading, the box stays empty and nothing is drawn in it.
                state.loading -> Unit
                state.missing -> Notice(NoticeKind.WARNING, "This simplified text isn't on this tablet", Modifier.padding(24.dp))
                state.error != null -> Notice(NoticeKind.ERROR, state.error, Modifier.padding(24.dp))
                // Two panes side by side: original on the left, tabs on the right. Both use
                // weight 1, so they split the row width evenly.
                wide -> Row(Modifier.fillMaxSize()) {
                    Column(Modifier.weight(1f).fillMaxHeight()) {
                        PaneTitle()
                        OriginalColumn(state)
                    }
                    VerticalDivider()
                    Column(Modifier.weight(1f).fillMaxHeight()) {
                        // The wide layout already shows the original in its own pane, so an
                        // ORIGINAL selection, such as one made in the narrow layout, is switched
                        // to TEXT. Without this switch, TabBody would draw the original a second
                        // time. The effect is keyed on Unit, so it fires once while this branch
                        // stays composed with ORIGINAL selected.
                        if (state.tab == ReviewTab.ORIGINAL) LaunchedEffect(Unit) { actions.onTab(ReviewTab.TEXT) }
                        // Passing false drops the ORIGINAL tab from the row.
                        Tabs(state, actions, false)
                        TabBody(state, actions)
                    }
                }
                // Single pane: tabs with the selected body below. The original tab shows
                // OriginalColumn and every other tab goes to TabBody.
                else -> Column(Modifier.fillMaxSize()) {
                    Tabs(state, actions, true)
                    // ORIGINAL is handled here before TabBody is reached, and both paths show the
                    // same OriginalColumn.
                    if (state.tab == ReviewTab.ORIGINAL) OriginalColumn(state) else TabBody(state, actions)
                }
            }
        }
        // The bottom bar appears only when text is non-null.
        if (state.text != null) ReviewBottomBar(state, actions)
    }
}

/**
 * This is the back button and title row. The title falls back to "Review" whenever text is null,
 * and the subtitle always shows the outcome's label, even while loading.
 */
@Composable
private fun ReviewTopBar(state: ReviewUiState, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back") }
        Column(Modifier.weight(1f)) {
            Text(state.text?.title ?: "Review", style = MaterialTheme.typography.titleLarge)
            Text("Review: ${state.review.outcome.getLabel()}", style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** The tabs; [withOriginal] adds the original's own tab, which the wide layout shows beside them instead. */
@Composable
internal fun Tabs(state: ReviewUiState, actions: ReviewActions, withOriginal: Boolean) {
    // Filtering keeps the enum's declared order, so the index of a tab depends on whether ORIGINAL
    // is in the list.
    val tabs = ReviewTab.values().filter { withOriginal || it != ReviewTab.ORIGINAL }
    // indexOf returns -1 when the selected tab is missing from the row, as with ORIGINAL in the
    // wide layout before the effect switches it. coerceAtLeast(0) then highlights the first tab,
    // so the row always gets a valid index.
    PrimaryTabRow(selectedTabIndex = tabs.indexOf(state.tab).coerceAtLeast(0)) {
        tabs.forEach { tab ->
            // The click handlers of ReviewScreenLambda3: 10 original, 11 text, 12 findings, 1 points.
            val variant: Byte = when (tab) { ReviewTab.ORIGINAL -> 10; ReviewTab.TEXT -> 11; ReviewTab.FINDINGS -> 12; ReviewTab.POINTS -> 1 }
            Tab(selected = state.tab == tab, onClick = ReviewScreenLambda3(actions, variant), text = {
                when (tab) {
                    ReviewTab.ORIGINAL -> Text("Original")
                    ReviewTab.TEXT -> Text("Simplified text")
                    // Only findings whose decision is still null are counted, and FindingsLabel
                    // picks its wording from that count.
                    ReviewTab.FINDINGS -> FindingsLabel(state, state.findings.count { it.decision == null })
                    ReviewTab.POINTS -> Text("Essential points (${state.points.size})")
                }
            })
        }
    }
}

// Moved from ui/workspace/GenerateUiItemContent.kt (kind 6).
@Composable
private fun FindingsLabel(state: ReviewUiState, index: Int) {
    // A positive index is the number still to look at; otherwise show the total.
    var count = index
    // For example, with 3 undecided out of 5 the label reads "Check findings (3 to look at)". With
    // 0 undecided out of 5 it reads "Check findings (5)", and an empty list gives "Check findings
    // (0)".
    val suffix: String
    if (count > 0) {
        suffix = " to look at)"
    } else {
        count = state.findings.size
        suffix = ")"
    }
    Text("Check findings ($count$suffix")
}

/** The selected tab's body. */
@Composable
internal fun TabBody(state: ReviewUiState, actions: ReviewActions) {
    // The ORIGINAL branch is reached in the wide layout for the frame before ReviewContent's
    // effect switches the tab.
    when (state.tab) {
        ReviewTab.ORIGINAL -> OriginalColumn(state)
        ReviewTab.TEXT -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // With no text, return@LazyColumn leaves the builder early, so the list shows neither
            // the hint nor any blocks.
            val text = state.text ?: return@LazyColumn
            item(content = ReaderScreenLambda17)
            // The safety and terms sections come before the blocks, and each appears only when its
            // list is non-empty.
            if (text.safetyCritical.isNotEmpty()) item { ReviewSafetySection(text) }
            if (text.preservedTerms.isNotEmpty()) item { ReviewTermsSection(text) }
            // Keys come from the block index alone, so a block keeps its key when its content
            // changes. ReviewItemContent returns a function, which is called at once with this
            // item scope and the index.
            items(text.blocks.size, key = { "block-$it" }) { i -> ReviewItemContent(text.blocks, actions, 0)(this, i) }
        }
        // Order in the list: explanation, then an empty-result notice, then finding cards, then
        // info lines.
        ReviewTab.FINDINGS -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item(content = ReaderScreenLambda18)
            // The empty notice depends only on findings, so it still appears when info lines
            // follow it.
            if (state.findings.isEmpty()) item(content = ReaderScreenLambda19)
            // Each key combines the position with the finding's own key, so two findings sharing a
            // key still get distinct lazy keys. LazyColumn requires distinct keys.
            items(state.findings.size, key = { "finding-$it-${state.findings[it].key}" }) { i ->
                ReviewItemContent(state.findings, actions, 1)(this, i)
            }
            // The "info-" prefix keeps these keys apart from the finding keys in the same list,
            // even at equal positions and keys.
            items(state.info.size, key = { "info-$it-${state.info[it].key}" }) { i ->
                // Findings for information render as plain bullet lines, without the card
                // background (moved from PointsColumnItemContent, branch 3).
                Text(text = "• " + state.info[i].message, style = MaterialTheme.typography.bodySmall)
            }
        }
        ReviewTab.POINTS -> PointsColumn(state)
    }
}

/** The original of the text, as far as this tablet holds it. */
@Composable
internal fun OriginalColumn(state: ReviewUiState) {
    // Binding original in the when lets each branch use the matching subtype's fields.
    when (val original = state.original) {
        // A header with the original's trust, then the blocks in the compact layout (moved from
        // OriginalBlocksContent, its second kind).
        is OriginalState.Loaded -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            item { OriginalTrustLabel(original.trust) }
            // No key is given, so items are keyed by position. The whole loaded state is passed
            // along with its blocks.
            items(original.blocks.size) { i -> OriginalItemContent(original.blocks, original, 0)(this, i) }
        }
        is OriginalState.Unavailable -> Text(
            if (original.bookImported) "These pages aren't scanned yet (${original.pages})."
            else "The textbook isn't in the Library yet (${original.pages}).",
            Modifier.padding(16.dp),
        )
        // While the original is loading, nothing is drawn.
        OriginalState.Loading -> Unit
    }
}

/** The essential points and how the text restates each. */
@Composable
internal fun PointsColumn(state: ReviewUiState) {
    // Moved from data/db/DraftDaoImplExternalSyntheticLambda6.kt (branch 25).
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The missing-list warning comes first, and any points still follow it.
        if (!state.factsAvailable) item(content = ReaderScreenLambda23)
        val points = state.points
        // Each key joins the position with the point's id, so repeated ids cannot collide.
        items(points.size, key = { "point-$it-${points[it].id}" }) { i -> PointCard(points[i]) }
    }
}

// Moved from PointsColumnItemContent (branch 0).
@Composable
private fun PointCard(state: PointState) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surfaceContainerLow,
                RoundedCornerShape(8.dp),
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The kind's enum name is lowercased and its underscores become spaces; for example, a
            // name like SOME_KIND shows as "some kind".
            Label(state.kind.name.lowercase().replace('_', ' '), Tone.NEUTRAL, Icons.Default.Info)
            // The safety label appears only when safety is non-null.
            when (val safety = state.safety) {
                null -> {}
                else -> Label(safety.label, Tone.WARNING, Icons.Default.Warning)
            }
        }
        Text(
            text = state.statement,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium,
        )
        // For COVERED, blocks [2, 5] give "Restated in passage 2, 5". An empty block list leaves
        // only "Restated in passage ".
        when (state.coverage) {
            CoverageState.COVERED -> Label(
                "Restated in passage " + state.blocks.joinToString(", ") { it.toString() },
                Tone.SUCCESS,
                Icons.Default.CheckCircle,
            )

            CoverageState.WORDS_MISSING -> Label(
                "Restated, but words or numbers are missing",
                Tone.WARNING,
                Icons.Default.Warning,
            )

            CoverageState.NOT_CITED -> Label(
                "Not restated",
                Tone.ERROR,
                Icons.Default.Warning,
            )

            CoverageState.NOT_REQUIRED -> Label(
                "Not in the quick review (on purpose)",
                Tone.NEUTRAL,
                Icons.Default.Info,
            )
        }
    }
}

/** One finding of the check, with the reviewer's decision and the buttons to make it. */
@Composable
internal fun FindingCard(state: FindingState, actions: ReviewActions) {
    Column(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceContainerLow, RoundedCornerShape(8.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(state.message, style = MaterialTheme.typography.bodyMedium)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Any decision other than the two finding actions, including null, reads "Not looked
            // at".
            Text(
                when (state.decision) { ReviewAction.FINDING_FINE -> "Marked fine"; ReviewAction.FINDING_WRONG -> "Marked wrong"; else -> "Not looked at" },
                Modifier.weight(1f), style = MaterialTheme.typography.bodySmall,
            )
            // Both buttons stay enabled whatever the current decision, so a decision can be
            // changed later. The handlers are built from the actions and this finding.
            OutlinedButton(onClick = acceptAction(actions, state), content = ReaderScreenLambda21)
            OutlinedButton(onClick = rejectAction(actions, state), content = ReaderScreenLambda22)
        }
    }
}

/**
 * Content of the bottom bar: the current message, the review status or blocker text,
 * and the review action buttons (moved from ReviewScreenLambda6, its buttons the real ones).
 */
@Composable
private fun ReviewBottomBar(state: ReviewUiState, actions: ReviewActions) {
    // The Approve button below reads state.blockers again, which is the same list as this one.
    val blockers = state.blockers
    val review = state.review
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // The message line exists only while message is non-null. Weight without fill lets a
            // long message wrap and still leaves room for the OK button.
            state.message?.let { message ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = message,
                        modifier = Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    TextButton(onClick = actions.onDismissMessage, content = ReaderScreenLambda24)
                }
            }
            // Shown when the findings changed after the version was approved.
            if (review.outcome == ReviewOutcome.NEEDS_RECHECK) {
                Text(
                    "You approved this before the check found something new. Look at the new findings, then approve again.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            when {
                // APPROVED is checked first, so blockers are not listed once a version is
                // approved. For NEEDS_RECHECK, the line above is followed by either the ready text
                // or the blockers.
                review.outcome == ReviewOutcome.APPROVED -> Text(
                    "You approved this version.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                // An empty blocker list is what enables Approve further down.
                blockers.isEmpty() -> Text(
                    "Ready for your approval once you have read it against the original.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                else -> blockers.forEach { blocker ->
                    Text(blocker, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // Note and Dispute are shown for every outcome, using variants 3 and 4.
        OutlinedButton(onClick = ReviewScreenLambda3(actions, 3), content = ReaderScreenLambda25)
        OutlinedButton(onClick = ReviewScreenLambda3(actions, 4), content = ReaderScreenLambda26)
        // Approved and needs-recheck share one extra button, disputed has its own.
        when (review.outcome) {
            // Any other outcome gets no third button, so the row holds three or four buttons.
            ReviewOutcome.APPROVED, ReviewOutcome.NEEDS_RECHECK ->
                OutlinedButton(onClick = ReviewScreenLambda3(actions, 5), content = ReaderScreenLambda27)
            ReviewOutcome.DISPUTED ->
                OutlinedButton(onClick = ReviewScreenLambda3(actions, 6), content = ReaderScreenLambda28)
            else -> Unit
        }
        // Approving needs only text and an empty blocker list.
        Button(
            onClick = ReviewScreenLambda3(actions, 7),
            enabled = state.text != null && state.blockers.isEmpty(),
            content = ReaderScreenLambda29,
        )
    }
}

// The review's slot contents, moved from ReaderScreenLambda.kt (17 to 19, 21 to 29).
internal val ReaderScreenLambda17: @Composable LazyItemScope.() -> Unit = {
    Text("Tap a passage to suggest a correction.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(top = 8.dp))
}

/**
 * Each top-level value is one shared instance, so using it as a slot does not create a new lambda
 * on each recomposition. LazyItemScope values serve as list items.
 */
internal val ReaderScreenLambda18: @Composable LazyItemScope.() -> Unit = {
    Text("The check compares this text with the essential points and the original. It only finds candidates: you decide. Passing it is not a review.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

internal val ReaderScreenLambda19: @Composable LazyItemScope.() -> Unit = {
    Notice(
        kind = NoticeKind.INFO,
        label = "The check found nothing to look at",
        detail = "Read it against the original anyway before approving."
    )
}

/**
 * The RowScope values are the button labels: these two are for FindingCard, and the rest are for
 * the bottom bar.
 */
internal val ReaderScreenLambda21: @Composable RowScope.() -> Unit = {
    Text("Text is fine")
}

internal val ReaderScreenLambda22: @Composable RowScope.() -> Unit = {
    Text("Needs fixing")
}

/**
 * PointsColumn shows this notice when factsAvailable is false.
 */
internal val ReaderScreenLambda23: @Composable LazyItemScope.() -> Unit = {
    Notice(
        kind = NoticeKind.WARNING,
        label = "No essential-point list",
        detail = "Nothing shows which points of the book this text must keep. Compare with the original line by line."
    )
}

/**
 * This is the label of the button that dismisses the bottom bar's message.
 */
internal val ReaderScreenLambda24: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val ReaderScreenLambda25: @Composable RowScope.() -> Unit = {
    Text("Note")
}

internal val ReaderScreenLambda26: @Composable RowScope.() -> Unit = {
    Text("Dispute")
}

internal val ReaderScreenLambda27: @Composable RowScope.() -> Unit = {
    Text("Withdraw approval")
}

internal val ReaderScreenLambda28: @Composable RowScope.() -> Unit = {
    Text("Withdraw disputes")
}

internal val ReaderScreenLambda29: @Composable RowScope.() -> Unit = {
    Text("Approve")
}
