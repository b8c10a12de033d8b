/*
 * Sealed, so a when over the four origins can be exhaustive; each case holds only the reference or
 * id that locates it.
 */
package app.gula.engine.contracts

/** Where a block's words bottom out. */
sealed interface SourceLink {
    data class Book(val reference: BookReference) : SourceLink
    data class Skill(val reference: SkillReference) : SourceLink
    data class Scenario(val scenarioId: String) : SourceLink
    data class Simplified(val sectionId: String) : SourceLink
}
