package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * An instructor phase of the manual. A phase groups steps; it renders nothing on its own.
 *
 *  - [phaseId] dotted id.
 *  - [title] the phase heading as the manual writes it.
 *  - [order] the phase's position in the manual.
 */
@Serializable
data class SkillPhase(
    val phaseId: String,
    val title: String,
    val order: Int,
) {
    init {
        // Construction throws IllegalArgumentException when phaseId fails ContractIds.isDottedId,
        // so no phase holds a bad id.
        require(ContractIds.isDottedId(phaseId)) { "phaseId must be an id: $phaseId" }
    }
}
