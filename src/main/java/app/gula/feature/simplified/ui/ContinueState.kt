package app.gula.feature.simplified.ui

import app.gula.engine.simplified.ReadingMode

/** Where a reader left off in a text. */
data class ContinueState(
    val textId: String,
    val title: String,
    val mode: ReadingMode,
    val blockIndex: Int,
)
