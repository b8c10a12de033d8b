package app.gula.feature.library.data

/**
 * A book in the shelf. Its structure and index are stored as JSON strings.
 */
data class BookEntity(
    val documentKey: String,
    val documentId: String,
    val edition: String,
    val title: String,
    val kind: String,
    val contentRevision: Int,
    val packId: String,
    val importedAt: Long,
    val structureJson: String,
    val indexJson: String,
)
