package app.gula.engine.library.search

/**
 * One searchable text block. [sectionId]/[sectionTitle] name the section
 * it belongs to, [isHeading] its own kind.
 */
data class SearchableBlock(
    val text: String,
    val sectionId: String?,
    val sectionTitle: String?,
    val isHeading: Boolean,
)
