/*
 * Gathers the assessment report's display state into one value: load flags, the report with its
 * corrections, messages keyed by an Int, and whether original points are shown.
 */
package app.gula.ui.assessment

import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.AssessmentMode
import app.gula.engine.assessment.AssessmentReport

/**
 * The defaults describe the state before loading ends: loading is true, and report and finishedAt
 * are null.
 */
data class ReportUiState(
    val loading: Boolean = true,
    val missing: Boolean = false,
    val label: String = "",
    val mode: AssessmentMode = AssessmentMode.STRICT,
    val finishedAt: Long? = null,
    val report: AssessmentReport? = null,
    val originalPoints: Int = 0,
    val showingOriginal: Boolean = false,
    val corrections: List<CorrectionRow> = emptyList(),
    val messages: Map<Int, AssessmentMessageRow> = emptyMap(),
    val takenUnder: String? = null,
)
