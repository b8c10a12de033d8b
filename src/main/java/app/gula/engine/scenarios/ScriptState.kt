/*
 * Serializable state of two String-to-Long maps plus an arrival flag, all defaulting to empty or
 * false.
 */
package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

@Serializable
data class ScriptState(
    val applied: Map<String, Long> = emptyMap(),
    val done: Map<String, Long> = emptyMap(),
    val arrivalShown: Boolean = false
)
