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
)
