package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so encoded data lacking a field still decodes.
 */
@Serializable
data class ScriptState(
    val applied: Map<String, String> = emptyMap(),
    val done: Map<String, String> = emptyMap(),
    val arrivalShown: Boolean = false
)
