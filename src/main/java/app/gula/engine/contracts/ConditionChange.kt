package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A change in the patient's condition, fired by its trigger.
 */
@Serializable
public data class ConditionChange(
    val id: String,
    val trigger: ChangeTrigger,
    val description: String,
    val findings: List<AssessmentFinding> = emptyList(),
    val vitals: VitalsSnapshot? = null,
    /**
     * What the proctor does for this beat.
     */
    val proctorCue: String? = null,
) {
    /**
     * Construction, including deserialization, throws IllegalArgumentException when id does not
     * match ContractIds.SLUG.
     */
    init {
        require(ContractIds.SLUG.matches(id)) { "condition change ids are slugs: $id" }
    }
}
