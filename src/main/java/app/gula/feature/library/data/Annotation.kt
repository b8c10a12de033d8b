package app.gula.feature.library.data

import app.gula.engine.contracts.TextLocation

/**
 * A domain [Annotation]: an optional [TextLocation] anchored to a page, with an
 * optional note.
 */
data class Annotation(
    val id: Long,
    val pageKey: String,
    val highlight: Boolean,
    val quote: TextLocation?,
    val note: String?,
    val updatedAt: Long,
)
