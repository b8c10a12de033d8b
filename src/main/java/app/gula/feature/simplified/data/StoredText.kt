/*
 * Holds a database row together with its decoded text and current review state.
 */
package app.gula.feature.simplified.data

import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewState

data class StoredText(
    val row: TextRow,
    val original: ReadingText,
    val review: ReviewState,
)
