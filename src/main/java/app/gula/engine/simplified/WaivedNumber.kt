package app.gula.engine.simplified

import app.gula.engine.contracts.BookReference
import kotlinx.serialization.Serializable

/**
 * A number that is waived rather than rendered, together with the reason for the waiver.
 * Both the number and the reason must be non-blank.
 */
@Serializable
data class WaivedNumber(
    val text: String,
    val reason: String,
    val source: BookReference? = null,
) {
    /**
     * Runs on decoding too, so a blank number or reason throws IllegalArgumentException instead of
     * loading.
     */
    init {
        require(text.isNotBlank() && reason.isNotBlank()) {
            "a waived number needs the number and the reason"
        }
    }
}
