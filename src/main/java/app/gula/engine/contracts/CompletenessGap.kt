/*
 * Holds a serializable gap description, optionally tied to a book reference.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
public data class CompletenessGap(
    val description: String,
    val source: BookReference? = null,
)
