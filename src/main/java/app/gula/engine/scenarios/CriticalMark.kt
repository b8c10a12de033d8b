package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

// A critical item the learner marks, with the rationale behind it.
@Serializable
data class CriticalMark(
    val ticked: Boolean = false,
    val rationale: String = "",
)
