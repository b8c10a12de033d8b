/*
 * Holds every value that WorkspaceContent needs and replays it into WorkspaceContent when invoked
 * as a composable. These values are UI state, two sets of review actions, five untyped lists,
 * reviewed notes, the snackbar host, workspace actions, structured state, a map, reports and check
 * results, notes mode and practice feedback. Fields pass through unchanged and by position. If
 * WorkspaceContent's parameter order changes, this call must change to match.
 */
package app.gula.ui.workspace

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.gula.engine.ichart.FactCheckResult
import app.gula.engine.ichart.IchartReport
import app.gula.engine.practice.PracticeFeedback
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.ReviewedNotes
import app.gula.feature.simplified.ui.ReviewActions

class WorkspaceScreenLambda25(
    private val state: WorkspaceUiState,
    private val actions: ReviewActions,
    private val actions2: ReviewActions,
    private val first: List<*>,
    private val second: List<*>,
    private val third: List<*>,
    private val notes: ReviewedNotes,
    private val snackbarHostState: SnackbarHostState,
    private val workspaceActions: WorkspaceActions,
    private val structuredState: StructuredState,
    private val map: Map<*, *>,
    private val report: IchartReport,
    private val factCheckResult: FactCheckResult,
    private val fourth: List<*>,
    private val missingInfoResult: MissingInfoResult,
    private val fifth: List<*>,
    private val mode: NotesMode,
    private val feedback: PracticeFeedback,
) {
    /**
     * The five List<*> fields share a type, and so do actions and actions2. Swapping any of them
     * still compiles but hands WorkspaceContent the wrong data, so keep their order in step with
     * the constructor.
     */
    @Composable
    operator fun invoke() =
        WorkspaceContent(
            state,
            actions,
            actions2,
            first,
            second,
            third,
            notes,
            snackbarHostState,
            workspaceActions,
            structuredState,
            map,
            report,
            factCheckResult,
            fourth,
            missingInfoResult,
            fifth,
            mode,
            feedback,
        )
}
