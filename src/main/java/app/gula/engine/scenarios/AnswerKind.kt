package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding

/** What kind of answer a prepared finding gives: something the patient says, or an exam finding. */
enum class AnswerKind(val heading: String, val isClinical: Boolean) {
    PATIENT_STATEMENT("The patient says", false),
    EXAM("Assessment findings", true);

    companion object {
        /** A quoted finding, or one whose area says the patient speaks, is a statement. */
        fun of(finding: AssessmentFinding): AnswerKind {
            val area = finding.area.lowercase()
            val quoted = finding.finding.trim().let { it.startsWith("\"") || it.startsWith("\u201c") }
            return if (quoted || "says" in area || "statement" in area) PATIENT_STATEMENT else EXAM
        }
    }
}
