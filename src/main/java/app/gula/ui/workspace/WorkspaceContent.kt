/*
 * Lays out the workspace screen body in a Column that applies the scaffold padding, consumes those
 * insets and pads for the keyboard. With splitView it puts NotesArea beside a two-tab column that
 * shows PcrPane or UnderstoodPane according to splitTab. Otherwise it shows badges, a tab row and
 * one pane chosen by singleTab. Tab choice, notes mode and the PCR open flag live in MutableState
 * objects owned by the caller, so the small callback classes built here write into that shared
 * state and Compose recomposes from it.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import app.gula.engine.ichart.FactCheckResult
import app.gula.engine.practice.PracticeFeedback
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.ReviewedNotes
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.ui.components.KindBadge
import app.gula.ui.components.StatusBadge

/**
 * Takes every value the layout needs as a constructor field and is then invoked like a composable
 * with the scaffold's padding.
 */
class WorkspaceContent(
    private val splitView: Boolean,
    private val uiState: WorkspaceUiState,
    private val compact: Boolean,
    private val notesMode: MutableState<NotesMode>,
    private val notesActions: ReviewActions,
    private val notesList: List<Any>,
    private val notesFocus: FocusRequester,
    private val structuredState: StructuredState,
    private val structuredMap: Map<Any, Any>,
    private val structuredActions: StructuredActions,
    private val paneChrome: PaneChrome,
    private val reviewedNotes: ReviewedNotes,
    private val understoodActions: UnderstoodActions,
    private val understoodList: List<Any>,
    private val missingInfo: MissingInfoResult,
    private val missingList: List<Any>,
    private val pcrActions: ReviewActions,
    private val pcrList: List<Any>,
    private val pcrFocus: FocusRequester,
    private val factCheck: FactCheckResult,
    private val onPcrCheck: () -> Unit,
    private val practiceFeedback: PracticeFeedback?,
    private val workspaceActions: WorkspaceActions,
    private val pcrOpen: MutableState<Any>,
    private val splitTab: MutableState<WorkspaceTab>,
    private val title: String,
    private val menuOpen: MutableState<Any>,
    private val singleTab: MutableState<WorkspaceTab>,
) {
    /**
     * Both layouts end with the same footer-or-spacer step, so the choice of compact mode affects
     * the top and the bottom of the screen.
     */
    @Composable
    operator fun invoke(values: PaddingValues) {
        // Padding by the same values that consumeWindowInsets marks as used stops child panes from
        // applying those insets a second time; imePadding then keeps content above the on-screen
        // keyboard.
        Column(modifier = Modifier.fillMaxSize().padding(values).consumeWindowInsets(paddingValues = values).imePadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            if (splitView) {
                // Side by side: notes on the left, tabbed panes on the right.
                androidx.compose.foundation.layout.Row(modifier = Modifier.weight(1f).fillMaxWidth(1f).padding(start = 24.dp, top = 8.dp, end = 24.dp), horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.Top) {
                    // NotesArea and the tab column both take weight 1f, so each gets half of the
                    // row width left after the 20dp gap. The mode callback is remembered with
                    // notesMode as its key, so recomposition reuses one NotesChangeLambda.
                    NotesArea(mode = notesMode.value, onModeChange = remember(notesMode) { NotesChangeLambda(notesMode, 1) }, notes = notesActions, raw = notesList, focusRequester = notesFocus, structuredState = structuredState, structuredMap = structuredMap, structuredActions = structuredActions, modifier = Modifier.weight(1f).fillMaxSize(), chrome = paneChrome)
                    Column(modifier = Modifier.weight(1f).fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        val selected = splitTab.value
                        // Only two indices are used here: PCR maps to 1, and every other tab
                        // value, NOTES included, maps to 0. The tabs come from TabContentLambda
                        // with selector 0.
                        PrimaryTabRow(selectedTabIndex = (if (selected == WorkspaceTab.PCR) 1 else 0), containerColor = MaterialTheme.colorScheme.surface, tabs = TabContentLambda(splitTab, title, 0))
                        Spacer(Modifier.size(10.dp))
                        // In this layout any tab other than PCR shows UnderstoodPane, because
                        // notes already fill the left half.
                        if (splitTab.value == WorkspaceTab.PCR) {
                            val modifier6 = Modifier.weight(1f).fillMaxWidth(1f)
                            // The pane only learns whether practiceFeedback exists; the feedback
                            // object itself is not passed down.
                            val hasFeedback = practiceFeedback != null
                            // Both callbacks are remembered against their inputs.
                            // WorkspaceStateSetter with variant 8 sets pcrOpen to true.
                            PcrPane(pcr = pcrActions, raw = pcrList, focusRequester = pcrFocus, modifier = modifier6, factCheck = factCheck, onFactCheck = onPcrCheck, hasFeedback = hasFeedback, onUseFeedback = remember(workspaceActions, pcrActions) { PcrActionLambda(pcrActions, workspaceActions, menuOpen, 0) }, chrome = paneChrome, onReadableWithoutSource = remember(pcrOpen) { WorkspaceStateSetter(pcrOpen, 8) })
                        } else {
                            // typedNotes is read again from notesActions.text on each
                            // recomposition, so it follows the current editor text.
                            UnderstoodPane(reviewed = reviewedNotes, typedNotes = notesActions.text.toString(), actions = understoodActions, modifier = Modifier.weight(1f).fillMaxWidth(1f), understood = understoodList, missingInfo = missingInfo, gaps = missingList)
                        }
                    }
                }
            } else {
                // The kind and status badges appear only after loading has finished, and never in
                // compact mode.
                if (!uiState.loading && !compact) {
                    androidx.compose.foundation.layout.Row(modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                        KindBadge(kind = uiState.kind, icon = null)
                        StatusBadge(status = uiState.status, icon = null)
                    }
                }
                // The selected index is the enum ordinal, so the highlighted tab matches only if
                // the tab row lists tabs in WorkspaceTab's declaration order. The tabs are built
                // with selector 1.
                PrimaryTabRow(selectedTabIndex = singleTab.value.ordinal, containerColor = MaterialTheme.colorScheme.surface, tabs = TabContentLambda(singleTab, title, 1))
                // This modifier is shared by whichever pane is shown. Compact mode lowers the top
                // padding from 12dp to 4dp.
                val modifier2 = Modifier.weight(1f).fillMaxWidth(1f).padding(start = 16.dp, top = (if (compact) 4.dp else 12.dp), end = 16.dp)
                // Exactly one pane fills the remaining height, picked by the current singleTab
                // value.
                when (singleTab.value) {
                    WorkspaceTab.NOTES -> {
                        NotesArea(mode = notesMode.value, onModeChange = remember(notesMode) { NotesChangeLambda(notesMode, 2) }, notes = notesActions, raw = notesList, focusRequester = notesFocus, structuredState = structuredState, structuredMap = structuredMap, structuredActions = structuredActions, modifier = modifier2, chrome = paneChrome)
                    }
                    WorkspaceTab.UNDERSTOOD -> {
                        UnderstoodPane(reviewed = reviewedNotes, typedNotes = notesActions.text.toString(), actions = understoodActions, modifier = modifier2, understood = understoodList, missingInfo = missingInfo, gaps = missingList)
                    }
                    WorkspaceTab.PCR -> {
                        val hasFeedback = practiceFeedback != null
                        // This is wired the same way as the split layout, but uses selector 1 for
                        // the feedback callback. WorkspaceStateSetter with variant 9 also sets
                        // pcrOpen to true.
                        PcrPane(pcr = pcrActions, raw = pcrList, focusRequester = pcrFocus, modifier = modifier2, factCheck = factCheck, onFactCheck = onPcrCheck, hasFeedback = hasFeedback, onUseFeedback = remember(workspaceActions, pcrActions) { PcrActionLambda(pcrActions, workspaceActions, menuOpen, 1) }, chrome = paneChrome, onReadableWithoutSource = remember(pcrOpen) { WorkspaceStateSetter(pcrOpen, 9) })
                    }
                }
            }
            // Compact mode replaces the footer with an 8dp spacer. This step runs after both
            // layouts.
            if (compact) {
                Spacer(Modifier.size(8.dp))
            } else {
                Footer(kind = uiState.kind)
            }
        }
        return
    }
}
