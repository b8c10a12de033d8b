/*
 * Bundles an optional active step and subject, a history flag and the sheet into one immutable
 * value.
 */
package app.gula.engine.assessment

data class ReadContext(
    val activeStep: Int?,
    val subject: Subject?,
    val history: Boolean,
    val sheet: AssessmentSheet,
)
