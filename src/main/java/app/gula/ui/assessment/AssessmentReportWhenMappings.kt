/*
 * Holds lookup tables from enum ordinal to a 1-based branch number for AnsweredBy, CriticalStatus
 * and StepCompletion. Each array is sized from values() and filled once, when the object is first
 * used. Any ordinal not set here stays 0. For example, stepCompletionMapping[PARTIAL.ordinal] is
 * 2.
 */
package app.gula.ui.assessment

import app.gula.engine.assessment.AnsweredBy
import app.gula.engine.assessment.CriticalStatus
import app.gula.engine.assessment.StepCompletion

object AssessmentReportWhenMappings {
    @JvmField
    val answeredByMapping: IntArray =
        IntArray(AnsweredBy.values().size).also {
            it[AnsweredBy.INSTRUCTOR.ordinal] = 1
            it[AnsweredBy.OWNER.ordinal] = 2
        }

    @JvmField
    val criticalStatusMapping: IntArray =
        IntArray(CriticalStatus.values().size).also {
            it[CriticalStatus.CONFIRMED.ordinal] = 1
            it[CriticalStatus.POTENTIAL.ordinal] = 2
            it[CriticalStatus.NOT_EVALUABLE.ordinal] = 3
            it[CriticalStatus.NOT_TRIGGERED.ordinal] = 4
            it[CriticalStatus.OFF.ordinal] = 5
        }

    @JvmField
    val stepCompletionMapping: IntArray =
        IntArray(StepCompletion.values().size).also {
            it[StepCompletion.COMPLETE.ordinal] = 1
            it[StepCompletion.PARTIAL.ordinal] = 2
            it[StepCompletion.MISSING.ordinal] = 3
        }
}
