package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * The SAMPLE mnemonic history. Every field is nullable and defaults to null when not reported.
 */
@Serializable
data class SampleHistory(
    val signsAndSymptoms: String? = null,
    val allergies: String? = null,
    val medications: String? = null,
    val pastHistory: String? = null,
    val lastOralIntake: String? = null,
    val events: String? = null,
)
