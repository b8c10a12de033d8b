/*
 * A single search hit: the text, optional block, reading mode, display strings, term flag and
 * trust.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.simplified.ReadingMode

data class SearchResultState(
    val textId: String,
    val blockIndex: Int?,
    val mode: ReadingMode,
    val title: String,
    val snippet: String,
    val isTerm: Boolean,
    val trust: TrustInfo?,
)
