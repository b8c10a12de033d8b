package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.scenarios.AuthoringStage
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CheckLevel
import app.gula.engine.scenarios.ScenarioIssue
import app.gula.engine.scenarios.SourceReport
import app.gula.feature.scenarios.data.RevisionInfo

/** Everything the detail screen draws. */
data class DetailUiState(
    val loading: Boolean = true,
    val missing: Boolean = false,
    val problem: String? = null,
    val record: ScenarioRecord? = null,
    val catalog: CategoryCatalog = CategoryCatalog(),
    val issues: List<ScenarioIssue> = emptyList(),
    val sources: SourceReport? = null,
    val revisions: List<RevisionInfo> = emptyList(),
    /** A message to show. Null when there is nothing to say. */
    val message: String? = null,
    val runCount: Int = 0,
) {
    /** Whether this scenario is ready for approval. */
    val canApprove: Boolean
        get() = record?.status == ReviewStatus.IN_REVIEW &&
            sources != null &&
            issues.none { it.level == CheckLevel.BLOCKS_APPROVAL }

    /** The authoring stage, or null when there is no record. */
    val stage: AuthoringStage?
        get() = record?.let { AuthoringStage.of(it.status, issues) }
}
