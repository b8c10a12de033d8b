package app.gula.engine.vitals

import app.gula.engine.model.Certainty
import app.gula.engine.model.SourceSpan

/**
 * One measurement with its source span, its certainty and an optional
 * reason for that certainty.
 */
data class VitalMeasurement(
    val value: VitalValue,
    val span: SourceSpan,
    val certainty: Certainty,
    val reason: String?,
)
