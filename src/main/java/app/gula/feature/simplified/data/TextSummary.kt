package app.gula.feature.simplified.data

/**
 * Same fields as TextRow, minus sectionIds, schema and json.
 */
data class TextSummary(
    val id: String,
    val packId: String,
    val documentKey: String,
    val chapterId: String,
    val sectionKey: String,
    val mode: String,
    val revision: Int,
    val bookContentRevision: Int,
    val ordinal: Int,
    val contentHash: String,
    val title: String,
)
