/*
 * Serializable import warning with a kind, a message, optional pages and a decision flag.
 */
package app.gula.engine.library

import kotlinx.serialization.Serializable

@Serializable
data class ImportWarning(
    val kind: WarningKind,
    val message: String,
    val pages: List<String> = emptyList(),
    val needsDecision: Boolean = false,
)
