/*
 * Serializable level record holding a mark, sheet text and nullable points.
 */
package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

@Serializable
data class ScoredLevel(
    val mark: String,
    val points: Int?,
    val sheetText: String,
)
