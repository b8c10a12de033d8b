package app.gula.engine.simplified

import kotlinx.serialization.Serializable

/** The review record for one submitted revision. */
@Serializable
data class ReviewedText(
    val textId: String,
    val revision: Int,
    val contentHash: String,
    val events: List<ReviewEvent>,
)
