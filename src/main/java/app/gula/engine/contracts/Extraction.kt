/*
 * Serializable record of an extraction's method and confidence, with an optional engine name and
 * score.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class Extraction(
    val method: ExtractionMethod,
    val confidence: ExtractionConfidence,
    val engineScore: Double? = null,
    val engine: String? = null,
)
