package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/** A content pack requirement. */
@Serializable
data class PackRequirement(
    val document: DocumentRef,
    /** Minimum content revision the pack must have. */
    val minContentRevision: Int,
)
