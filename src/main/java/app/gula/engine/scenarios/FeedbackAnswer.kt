package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

// One answered feedback field; a rating, when present, must be 1 to 5.
@Serializable
data class FeedbackAnswer(
    val checked: Boolean? = null,
    val text: String? = null,
    val rating: Int? = null,
) {
    init {
        // Null skips the check; out-of-range ratings throw IllegalArgumentException.
        if (rating != null) require(rating in 1..5) { "ratings are 1 to 5" }
    }
}
