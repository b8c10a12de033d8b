package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Origin and verification status of a piece of content, with the
 * sources behind it and an optional note.
 */
@Serializable
data class Provenance(
    /** Where the content came from. */
    val origin: ContentOrigin,
    val verification: VerificationStatus = VerificationStatus.UNVERIFIED,
    /** Sources behind the content. */
    val sources: List<BookReference> = emptyList(),
    val note: String? = null,
)
