package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A diagnosis with its field impression, explanation and optional references.
 */
@Serializable
public data class HiddenDiagnosis(
    val fieldImpression: String,
    val explanation: String,
    val references: List<BookReference> = emptyList(),
)
