package app.gula.feature.scenarios.data

import app.gula.engine.contracts.ScenarioRecord

/** Outcome of approving a scenario. */
sealed interface ApproveResult {
    /** The scenario was approved; holds its record. */
    data class Approved(val record: ScenarioRecord) : ApproveResult

    /** Approval was blocked by the listed issues. */
    data class Blocked(val issues: List<String>) : ApproveResult
}
