/*
 * One section row: its keys, title, the text to open, each reading mode's review outcome,
 * completion and trust.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewOutcome

data class SectionRowState(
    val documentKey: String,
    val sectionKey: String,
    val title: String,
    val openTextId: String,
    val modes: Map<ReadingMode, ReviewOutcome>,
    val finished: Boolean,
    val trust: TrustInfo?,
)
