/*
 * Holds one stored text record: its keys, mode, JSON body with its schema, revisions, ordinal and
 * content hash.
 */
package app.gula.feature.simplified.data

/**
 * TextSummary has the same fields except sectionIds, schema and json.
 */
data class TextRow(
    val id: String,
    val packId: String,
    val documentKey: String,
    val chapterId: String,
    val sectionKey: String,
    val sectionIds: String,
    val mode: String,
    val schema: String,
    val json: String,
    val revision: Int,
    val bookContentRevision: Int,
    val ordinal: Int,
    val contentHash: String,
    val title: String,
)
