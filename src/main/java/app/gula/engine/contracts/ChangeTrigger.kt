package app.gula.engine.contracts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** When a rule of change may fire. */
@Serializable
sealed interface ChangeTrigger {
	/** Serialized as "after-intervention". */
	@Serializable
	@SerialName("after-intervention")
	data class AfterIntervention(val intervention: String, val skill: SkillReference? = null) : ChangeTrigger

	/** Serialized as "if-not-done". */
	@Serializable
	@SerialName("if-not-done")
	data class IfNotDone(
		val intervention: String,
		val byMinute: Int? = null,
		val skill: SkillReference? = null,
	) : ChangeTrigger

	/** Serialized as "after-minutes". */
	@Serializable
	@SerialName("after-minutes")
	data class AfterMinutes(
		val minutes: Int,
	) : ChangeTrigger

	/** Serialized as "proctor". */
	@Serializable
	@SerialName("proctor")
	data class ProctorDiscretion(
		val note: String,
	) : ChangeTrigger
}
