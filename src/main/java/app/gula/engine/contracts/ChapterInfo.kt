/*
 * Serializable chapter record whose constructor rejects an id that is not a slug, or any section
 * whose id lacks the chapter id plus a slash as prefix.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class ChapterInfo(
    val id: String,
    val number: String? = null,
    val title: String,
    val firstPage: PrintedPage? = null,
    val lastPage: PrintedPage? = null,
    val sections: List<SectionInfo> = emptyList(),
) {
    init {
        require(ContractIds.isSlug(id)) { "chapter id must be a slug: $id" }
        // For chapter "intro", section "intro/setup" passes, while "intro-setup" or "introx/a"
        // throws IllegalArgumentException.
        sections.forEach { section ->
            require(section.id.startsWith("$id/")) {
                "every section of $id must have an id starting \"$id/\""
            }
        }
    }
}
