package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.ChecklistItem
import app.gula.engine.scenarios.RunFeedback
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SourceReport
import app.gula.feature.scenarios.data.RunData

/** Everything Feedback renders: the report, its run and optional record, and the working surfaces. */
data class FeedbackUiState(
    val loading: Boolean = true,
    val missing: Boolean = false,
    val run: RunData? = null,
    val record: ScenarioRecord? = null,
    val feedback: RunFeedback = RunFeedback(),
    /** The working checklist. */
    val checklist: List<ChecklistItem> = emptyList(),
    /** The assembled sources the panel lists. */
    val sources: SourceReport? = null,
    val catalog: CategoryCatalog = CategoryCatalog(),
    val message: String? = null,
    /** A data-layer failure was reported. */
    val storageError: Boolean = false,
    /** The loaded skills sheet; null when none is loaded. */
    val sheet: SkillsSheet? = null,
    /** Whether the sheet was checked. */
    val sheetChecked: Boolean = false,
    /** A scoring mark that just landed. */
    val sheetScore: SheetScore? = null,
    /** A stored mark did not decode. */
    val sheetScoreUnreadable: Boolean = false,
)
