package app.gula.engine.scenarios

import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillReference

/** The proctor's checklist: the scenario's expected priorities in order, each with what its protocol status means. */
object PracticeChecklist {
    /** [sheetText] gives the skills-sheet wording of a priority's linked step, when it is known. */
    fun items(record: ScenarioRecord, sheetText: (SkillReference) -> String? = { null }): List<ChecklistItem> =
        record.expectedPriorities.sortedBy { it.order }.map { priority ->
            val detail = when (priority.protocol) {
                ProtocolStatus.NOT_AN_INTERVENTION -> "Assessment"
                ProtocolStatus.NOT_CONFIRMED -> "Intervention, not confirmed by local protocol"
                ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL -> "Intervention, confirmed by local protocol"
            }
            val sheet = priority.skill?.let(sheetText)?.let { " · Sheet: $it" }.orEmpty()
            ChecklistItem("priority-${priority.order}", priority.description, detail + sheet, priority.critical)
        }
}
