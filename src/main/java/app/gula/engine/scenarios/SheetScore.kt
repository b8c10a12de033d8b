package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

/**
 * The assessor's marking of one sheet.
 *
 * [marks] is sparse — an absent step is unmarked. Only marks the step can hold ever land here.
 * [criticals] likewise holds only the rows the assessor has touched. [result] is one of
 * [ScoredSheet.results], or null.
 */
@Serializable
data class SheetScore(
    val sheet: ScoredSheet,
    val marks: Map<String, StepMark> = emptyMap(),
    val criticals: Map<String, CriticalMark> = emptyMap(),
    val result: String? = null,
) {
    /** This marking with the row for [criterionId] changed by [change]; a row back at its default
     * is dropped so [criticals] stays sparse. */
    fun critical(criterionId: String, change: (CriticalMark) -> CriticalMark): SheetScore {
        val criterion = sheet.criticals.find { it.criterionId == criterionId }
            ?: return this // an id the sheet does not have is ignored
        // A row the assessor never touched starts from the default mark, so a first tick or
        // rationale builds on that.
        val updated = change(criticals[criterionId] ?: CriticalMark())
        // Comparing with a fresh default means that unticking and blanking a rationale removes the
        // row instead of storing an empty one.
        val next = if (updated == CriticalMark()) {
            criticals - criterion.criterionId
        } else {
            criticals + (criterion.criterionId to updated)
        }
        return copy(criticals = next)
    }

    /** This marking with [edit] applied, or unchanged when [edit] names nothing in the sheet. */
    fun edited(edit: SheetScoreEdit): SheetScore = when (edit) {
        is SheetScoreEdit.Mark -> {
            val step = sheet.steps.find { it.stepId == edit.stepId }
            val mark = edit.mark
            when {
                step == null -> this
                mark == null -> copy(marks = marks - step.stepId)
                // the step may hold "not applicable" (if allowed) or any score from 0 to its points
                mark in buildList {
                    if (step.notApplicableAllowed) add(StepMark.NOT_APPLICABLE)
                    // The range is inclusive, so a step worth 3 points accepts four scores, 0
                    // through 3.
                    for (points in 0..step.points) add(StepMark(points = points))
                } -> copy(marks = marks + (step.stepId to mark))
                else -> this // a mark the step cannot hold is not a mark there
            }
        }
        is SheetScoreEdit.Tick -> critical(edit.criterionId) { it.copy(ticked = edit.ticked) }
        is SheetScoreEdit.Rationale -> critical(edit.criterionId) { it.copy(rationale = edit.text) }
        is SheetScoreEdit.Result -> when {
            // Null is always accepted and clears the result.
            edit.result == null || edit.result in sheet.results -> copy(result = edit.result)
            else -> this // a result the sheet does not offer is not a result
        }
    }

    /** True while the assessor has marked nothing. */
    val isEmpty: Boolean
        get() = marks.isEmpty() && result == null && criticals.values.all {
            // A rationale of only whitespace counts as no rationale.
            !it.ticked && it.rationale.isBlank()
        }
}
