package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/** One field of a feedback form; [id] must be a slug. */
@Serializable
public data class FeedbackField(
    val id: String,
    val prompt: String,
    val kind: FeedbackKind,
) {
    /**
     * Also runs when decoding, so a non-slug id fails with IllegalArgumentException.
     */
    init {
        require(ContractIds.SLUG.matches(id)) { "feedback field ids are slugs: $id" }
    }
}
