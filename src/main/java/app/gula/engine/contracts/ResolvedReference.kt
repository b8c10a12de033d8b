package app.gula.engine.contracts

/**
 * A BookReference together with the chapter and section titles and the
 * excerpt it resolved to.
 */
data class ResolvedReference(
    val reference: BookReference,
    val chapterTitle: String?,
    val sectionTitle: String?,
    /** Text excerpt of the referenced passage. */
    val excerpt: String?,
)
