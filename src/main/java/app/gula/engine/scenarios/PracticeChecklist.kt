package app.gula.engine.scenarios

import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.ScenarioRecord

/** The proctor's checklist: the scenario's expected priorities in order, each with what its protocol status means. */
object PracticeChecklist {
    fun items(record: ScenarioRecord): List<ChecklistItem> =
        record.expectedPriorities.sortedBy { it.order }.map { priority ->
            val detail = when (priority.protocol) {
                ProtocolStatus.NOT_AN_INTERVENTION -> "Assessment"
                ProtocolStatus.NOT_CONFIRMED -> "Intervention, not confirmed by local protocol"
                ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL -> "Intervention, confirmed by local protocol"
            }
            ChecklistItem("priority-${priority.order}", priority.description, detail, priority.critical)
        }
}
