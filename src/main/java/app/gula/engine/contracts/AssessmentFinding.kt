/*
 * Serializable assessment finding record; its skill defaults to null and its references to an
 * empty list.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
public data class AssessmentFinding(
    val id: String,
    val area: String,
    val finding: String,
    val revealWhen: String,
    val skill: SkillReference? = null,
    val references: List<BookReference> = emptyList(),
) {
    /**
     * Construction throws IllegalArgumentException unless the id matches the slug pattern.
     */
    init { require(ContractIds.SLUG.matches(id)) { "finding ids are slugs: $id" } }
}
