package app.gula.engine.assessment

/**
 * An assessment's sheet, message results, and the evidence gathered from them.
 */
class AssessmentRecord(
    val sheet: AssessmentSheet,
    val messages: List<SaidMessage>,
    val results: ArrayList<MessageResult>,
    val prompts: List<Prompt>,
    val corrections: List<Correction>,
    val complaintTopics: Set<SymptomTopic>,
    val ventilationSeqs: List<Int>,
) {
    val evidence: ArrayList<Evidence>
    val named: ArrayList<StepNamed>
    init {
        // Flattened once in results order, so later changes to results are not reflected here.
        this.evidence = results.flatMapTo(ArrayList()) { it.evidence }
        this.named = results.flatMapTo(ArrayList()) { it.named }
    }
    fun credited(componentId: String): ArrayList<Evidence> {
        return evidence.filterTo(ArrayList()) {
            it.componentId == componentId && it.status == EvidenceStatus.CREDITED
        }
    }
    /** Earliest message that earned first-time credit for a component of the given step, or null. */
    fun firstCredit(step: Int): Int? {
        return evidence
            .filter {
                // Re-assessment evidence is excluded, and a component with no step on the sheet
                // never matches.
                it.status == EvidenceStatus.CREDITED && !it.reassessment &&
                    sheet.stepOf(it.componentId)?.number?.toInt() == step
            }
            .minOfOrNull { it.messageSeq }
    }
    /**
     * Matches credit from any message, re-assessments included.
     */
    fun isCredited(componentId: String): Boolean {
        return evidence.any { it.componentId == componentId && it.status == EvidenceStatus.CREDITED }
    }
}
