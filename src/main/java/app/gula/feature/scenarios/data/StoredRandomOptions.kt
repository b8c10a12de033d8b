package app.gula.feature.scenarios.data

import kotlinx.serialization.Serializable

/** Stored options for rolling a random scenario: difficulty, classification, include unapproved, skip completed. */
@Serializable
data class StoredRandomOptions(
    val difficulty: String = "MIXED",
    val classification: String? = null,
    val includeUnapproved: Boolean = false,
    val skipCompleted: Boolean = false,
)
