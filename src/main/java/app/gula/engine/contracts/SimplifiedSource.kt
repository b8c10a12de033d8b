package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * The original sources a simplified section is drawn from.
 */
@Serializable
data class SimplifiedSource(
    /** The document every reference must point into. */
    val document: DocumentRef,
    /** The chapter this section belongs to. */
    val chapterId: String,
    /** The original sections this simplified prose draws from. */
    val sectionIds: List<String>,
    /** References the simplifier used. */
    val references: List<BookReference>,
    /** The book content revision the source sections came from. */
    val bookContentRevision: Int,
) {
    init {
        require(ContractIds.isSlug(chapterId)) { "chapterId must be a slug: $chapterId" }
        require(sectionIds.isNotEmpty()) {
            "a simplified section covers at least one original section"
        }
        sectionIds.forEach {
            // The trailing slash stops a chapter id that prefixes another, such as ch1 against
            // ch10/x, from claiming that chapter's sections.
            require(ContractIds.SECTION.matches(it) && it.startsWith("$chapterId/")) {
                "source sections must belong to $chapterId"
            }
        }
        // An empty references list passes; only sectionIds must be non-empty.
        references.forEach {
            require(it.document == document) {
                "references must point into ${document.key}"
            }
        }
    }
}
