/*
 * Turns stored rows into StoredText values: rows the repository cannot decode are skipped, and
 * each kept row gets a review state built from the review events matching its id and content hash.
 */
package app.gula.feature.simplified.data

import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewLog

class SectionTexts(
    private val rows: List<TextRow>,
    private val repository: SimplifiedRepository,
    private val reviews: List<ReviewRow>,
) {
    /**
     * When several rows decode to the same mode, associate keeps the last one, so earlier rows are
     * dropped.
     */
    fun toModeMap(): Map<ReadingMode, StoredText> = rows
        .mapNotNull { row ->
            repository.decodeText(row)?.let { text -> row to text }
        }
        .associate { (row, text) ->
            text.mode to StoredText(
                row = row,
                original = text,
                review = ReviewLog.stateOf(repository.reviewEventsFor(row.id, row.contentHash, reviews)),
            )
        }

    fun toStoredList(): List<StoredText> = rows.mapNotNull { row ->
        repository.decodeText(row)?.let { text ->
            StoredText(
                row = row,
                original = text,
                review = ReviewLog.stateOf(repository.reviewEventsFor(row.id, row.contentHash, reviews)),
            )
        }
    }
}
