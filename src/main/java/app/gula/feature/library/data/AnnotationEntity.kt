package app.gula.feature.library.data

/**
 * A stored annotation. The quoted location is kept as its parts (exact text,
 * prefix, suffix and a block hint) rather than as a single token.
 */
data class AnnotationEntity(
    val id: Long,
    val documentKey: String,
    val pageKey: String,
    val kind: String,
    val quoteExact: String?,
    val quotePrefix: String?,
    val quoteSuffix: String?,
    val blockHint: Int?,
    val note: String?,
    val createdAt: Long,
    val updatedAt: Long,
)
