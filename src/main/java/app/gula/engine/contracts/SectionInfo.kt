package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A section within a chapter.
 */
@Serializable
data class SectionInfo(
    val id: String,
    val title: String,
    val level: Int = 1,
    val firstPage: PrintedPage? = null,
    /** Alternate section ids for this section. */
    val aliases: List<String> = emptyList(),
) {
    init {
        // Construction throws IllegalArgumentException unless the id matches ContractIds.SECTION.
        require(ContractIds.SECTION.matches(id)) { "section id must be <chapterId>/<slug>: $id" }
        // Each alias must match the same pattern; an empty list passes.
        aliases.forEach { require(ContractIds.SECTION.matches(it)) { "aliases must be section ids" } }
    }
}
