package app.gula.engine.assessment

/** One step as graded: its items, questions asked, points and how it was reached. */
data class StepResult(
    val step: RubricStep,
    val items: List<ItemResult>,
    val questions: List<ItemResult>,
    val points: Int,
    val completion: StepCompletion,
    val prompted: Boolean,
    val school: SchoolScore,
    val named: List<StepNamed>,
)
