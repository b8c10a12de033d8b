/*
 * Serializable description of one ordered step expected in a case; construction fails with
 * IllegalArgumentException when the protocol status, protocol source and cited references don't
 * agree.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class ExpectedPriority(
    val order: Int,
    val description: String,
    val protocol: ProtocolStatus,
    val critical: Boolean = false,
    val skill: SkillReference? = null,
    /** Textbook passages the case rests on. */
    val references: List<BookReference> = emptyList(),
    /**
     * Required exactly when protocol is CONFIRMED_BY_LOCAL_PROTOCOL.
     */
    val protocolSource: BookReference? = null,
) {
    init {
        require((protocol == ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL) ==
            (protocolSource != null)) {
            "a protocol source is given exactly when the intervention is confirmed by local protocol"
        }
        // For example, a step marked NOT_AN_INTERVENTION with no references is accepted, but any
        // other status with an empty reference list throws.
        require(protocol == ProtocolStatus.NOT_AN_INTERVENTION || references.isNotEmpty()) {
            "an intervention must cite the textbook passages it rests on"
        }
    }
}
