package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding

/** The prepared findings as the proctor reads them out: grouped by what kind of answer they give. */
object AnswerSheet {
    /** The findings of one [kind], in the scenario's order. */
    data class Group(val kind: AnswerKind, val findings: List<AssessmentFinding>)

    /** One group for each kind that has findings, in [AnswerKind] order. */
    fun group(findings: List<AssessmentFinding>): List<Group> {
        val byKind = findings.groupBy { AnswerKind.of(it) }
        return AnswerKind.entries.mapNotNull { kind -> byKind[kind]?.let { Group(kind, it) } }
    }
}
