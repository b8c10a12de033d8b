/*
 * Turns a skills sheet into a scorable form and totals a proctor's marks against it. scorable
 * builds the ScoredSheet, options lists the marks each step accepts, and totals counts only the
 * marks that options allows.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.SkillsSheet

// Sheet scoring: the marks a step can hold, the scorable form of a skills sheet, and the totals.

fun options(s: ScoredStep): List<StepMark> = buildList {
    if (s.notApplicableAllowed) add(StepMark.NOT_APPLICABLE)
    // A 2-point step offers 0, 1 and 2, with NOT_APPLICABLE first when the step allows it.
    for (p in 0..s.points.toInt()) add(StepMark(points = p))
}

fun scorable(sheet: SkillsSheet?): ScoredSheet? {
    val scoring = sheet?.scoring ?: return null
    val steps = sheet.steps
    // A single step without points makes the whole sheet unscorable.
    if (steps.any { it.points == null }) return null
    val phaseById = sheet.phases.associateBy { it.phaseId }
    // Steps sort by their phase's order, then by their own order; a step whose phase is unknown
    // has a null phase order and sorts first.
    val ordered = steps.sortedWith(
        compareBy(
            { phaseById[it.phaseId]?.order },
            { it.order }
        )
    )
    val manual = sheet.manual
    return ScoredSheet(
        manual.manualId,
        manual.version,
        sheet.title,
        ordered.map { step ->
            ScoredStep(
                step.stepId,
                step.order,
                phaseById[step.phaseId]?.title,
                step.title,
                step.sheetText,
                step.points ?: 0,
                step.mayBeNotApplicable
            )
        },
        sheet.criticalCriteria.filter { it.critical }.map { c ->
            ScoredCriterion(c.criterionId, c.sheetText)
        },
        scoring.totalPoints,
        scoring.passingPoints,
        scoring.levels.map { level ->
            ScoredLevel(level.mark, level.points, level.sheetText)
        },
        scoring.results,
        scoring.belowPassCriterionId,
        scoring.criticalNote
    )
}

fun totals(score: SheetScore): SheetTotals {
    val sheet = score.sheet
    var earned = 0
    var scoredSteps = 0
    var notApplicable = 0
    var unanswered = 0
    for (step in sheet.steps) {
        val mark = score.marks[step.stepId]
        // A mark outside options(step), such as 3 on a 2-point step, counts as unanswered, not
        // scored.
        if (mark == null || mark !in options(step)) {
            unanswered++
            continue
        }
        // Not applicable earns the step's full points, so N/A on a 2-point step adds 2 to earned.
        if (mark.notApplicable) {
            notApplicable++
            earned += step.points.toInt()
        } else {
            scoredSteps++
            earned += mark.points ?: 0
        }
    }
    // A ticked critical is a missed one.
    val missedCriticals = sheet.criticals.filter { critical ->
        score.criticals[critical.criterionId]?.ticked == true
    }
    // A missed critical fails the sheet automatically only when its rationale is null or blank.
    val automaticFailure = missedCriticals.filter { critical ->
        score.criticals[critical.criterionId]?.rationale.isNullOrBlank()
    }
    return SheetTotals(
        earned,
        sheet.totalPoints.toInt(),
        sheet.passingPoints.toInt(),
        scoredSteps,
        notApplicable,
        unanswered,
        ArrayList(missedCriticals),
        ArrayList(automaticFailure)
    )
}
