package app.gula.engine.assessment

/**
 * The outcome for one critical criterion.
 */
data class CriticalResult(
    val criterion: SheetCriterion,
    val status: CriticalStatus,
    val explanation: String,
    val evidenceSeqs: List<Int> = emptyList(),
)
