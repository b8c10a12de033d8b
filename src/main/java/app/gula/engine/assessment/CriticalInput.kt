package app.gula.engine.assessment

/** What a sheet's critical criteria are judged on: the record, the graded steps, the best score left. */
class CriticalInput(val record: AssessmentRecord, val steps: List<StepResult>, val maxPossible: Int) {
    /** True when the item (or a question with this id) was satisfied. */
    fun done(id: String): Boolean =
        steps.any { s -> s.items.any { it.id == id && it.satisfied } || s.questions.any { it.id == id } }

    fun step(number: Int): StepResult = steps.first { it.step.number.toInt() == number }
}

typealias GradingResult = CriticalInput
