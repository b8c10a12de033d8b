package app.gula.engine.scenarios

/**
 * One assessor edit of a sheet marking.
 *
 * [Mark] carries a null [StepMark] to take the mark off a step.
 */
sealed interface SheetScoreEdit {
    /**
     * A null mark clears the step; an unknown stepId leaves the marking unchanged.
     */
    data class Mark(val stepId: String, val mark: StepMark?) : SheetScoreEdit
    data class Tick(val criterionId: String, val ticked: Boolean) : SheetScoreEdit
    data class Rationale(val criterionId: String, val text: String) : SheetScoreEdit
    data class Result(val result: String?) : SheetScoreEdit
}
