/*
 * Serializable wrapper that stamps reviewed texts with a fixed schema name and version.
 */
package app.gula.engine.simplified

import kotlinx.serialization.Serializable

@Serializable
data class ReviewExport(
    val schema: String = "gula.simplified-review-export",
    val schemaVersion: Int = 1,
    val exportedAt: String,
    val texts: List<ReviewedText>,
)
