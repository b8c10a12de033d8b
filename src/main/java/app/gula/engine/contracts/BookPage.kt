package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/** One printed page of book content. */
@Serializable
data class BookPage(
    val schema: String = "gula.book-page",
    val schemaVersion: Int = ContractSchemas.versionOf("gula.book-page"),
    val document: DocumentRef,
    /** The page as printed on the page. */
    val page: PrintedPage,
    /** Which scan file / position this came from. */
    val scan: ScanLocation? = null,
    val chapterId: String? = null,
    val blocks: List<TextBlock> = emptyList(),
    val figures: List<FigureRef> = emptyList(),
    /** How cleanly it was read. */
    val extraction: Extraction? = null,
    val provenance: Provenance = Provenance(ContentOrigin.SOURCE),
)
