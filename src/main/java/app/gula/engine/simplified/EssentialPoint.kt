/*
 * Holds one serializable learning point and rejects at construction, via IllegalArgumentException,
 * an id failing the dotted-id check, a blank statement, an empty source list or any blank kept
 * word, so a built point always cites a passage.
 */
package app.gula.engine.simplified

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContractIds
import app.gula.engine.contracts.SafetyKind
import kotlinx.serialization.Serializable

/** An essential learning point that cites the passages it comes from. */
@Serializable
data class EssentialPoint(
    val id: String,
    val kind: PointKind,
    val statement: String,
    val sources: List<BookReference>,
    val mustKeep: List<String> = emptyList(),
    val safety: SafetyKind? = null,
    val inQuickReview: Boolean = false,
    val sequence: PointSequence? = null,
) {
    init {
        require(ContractIds.isDottedId(id)) { "point ids are letters, digits, dots and hyphens" }
        require(statement.isNotBlank()) { "a point needs its statement" }
        require(sources.isNotEmpty()) { "an essential point must cite the passage it comes from" }
        // Each kept word is checked on its own, so an empty mustKeep list passes untouched.
        mustKeep.forEach { require(it.isNotBlank()) { "kept words can't be blank" } }
    }
}
