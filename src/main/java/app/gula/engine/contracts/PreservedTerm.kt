package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A term kept as-is, paired with a plain-language meaning and its source.
 */
@Serializable
data class PreservedTerm(
    val term: String,
    val plainMeaning: String,
    val source: BookReference,
)
