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

/** The outcome of this text's review log: the events of its id and content hash only. */
fun TextSummary.loggedOutcome(rows: List<ReviewRow>): app.gula.engine.simplified.ReviewOutcome =
    app.gula.engine.simplified.ReviewLog.stateOf(
        rows.filter { it.textId == id && it.contentHash == contentHash }.mapNotNullTo(ArrayList()) { it.toEvent() },
    ).outcome
