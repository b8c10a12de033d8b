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
    /** The writer's own word for the vital, when their dictionary swapped it for the parser's. */
    val ownWords: String? = null,
)
