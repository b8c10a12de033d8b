/*
 * Serializable record of one review action, stamped with a time, optionally tied to a finding or
 * anchor.
 */
package app.gula.engine.simplified

import kotlinx.serialization.Serializable

@Serializable
data class ReviewEvent(
    val action: ReviewAction,
    val at: Long,
    val findingKey: String? = null,
    val note: String = "",
    val anchor: BlockAnchor? = null,
)
