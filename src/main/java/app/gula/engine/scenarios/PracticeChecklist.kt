package app.gula.engine.scenarios

import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillReference

/** The checklist a proctor marks after a run: the scenario's expected priorities, then its findings. */
object PracticeChecklist {
    /** [sheetText] gives the skills-sheet wording of a linked step, when it is known. */
    fun items(record: ScenarioRecord, sheetText: (SkillReference) -> String?): List<ChecklistItem> =
        record.expectedPriorities.sortedBy { it.order }.map { priority ->
            val protocol = when (priority.protocol) {
                ProtocolStatus.NOT_AN_INTERVENTION -> null
                ProtocolStatus.NOT_CONFIRMED -> "Not confirmed by local protocol"
                ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL -> "Confirmed by local protocol"
            }
            val detail = listOfNotNull(protocol, priority.skill?.let(sheetText)?.let { "Sheet: $it" })
            ChecklistItem("priority-${priority.order}", priority.description, detail.joinToString(" · "), priority.critical)
        } + record.findings.map { finding ->
            val detail = listOfNotNull(finding.revealWhen.ifBlank { null }, finding.skill?.let(sheetText)?.let { "Sheet: $it" })
            ChecklistItem("finding-${finding.id}", "${finding.area}: ${finding.finding}", detail.joinToString(" · "), false)
        }
}
