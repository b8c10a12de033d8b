package app.gula.engine.contracts

import kotlinx.serialization.Serializable

// =============================================================================
// gula.book-structure  —  one document's reading structure
// =============================================================================
@Serializable
data class BookStructure(
    val schema: String = "gula.book-structure",
    val schemaVersion: Int = ContractSchemas.versionOf("gula.book-structure"),
    val document: DocumentRef,
    val title: String,
    val kind: SourceKind,
    val chapters: List<ChapterInfo>,
    val contentRevision: Int,
    val provenance: Provenance,
) {
    /** Every section id and alias of the book, each mapped to its section's own id. */
    fun canonicalIds(): Map<String, String> = chapters.flatMap { it.sections }
        .flatMap { section -> (section.aliases + section.id).map { it to section.id } }.toMap()
}
