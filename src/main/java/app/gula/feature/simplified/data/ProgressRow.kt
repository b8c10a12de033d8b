package app.gula.feature.simplified.data

/**
 * Progress in one section; blockIndex counts blocks within that section.
 */
data class ProgressRow(
    val documentKey: String,
    val sectionKey: String,
    val lastMode: String,
    /** The block index reached within the section. */
    val blockIndex: Int,
    val finished: Boolean,
    val updatedAt: Long,
)
