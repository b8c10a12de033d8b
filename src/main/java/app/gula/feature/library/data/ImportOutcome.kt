package app.gula.feature.library.data

/** The result of a completed import, returned to the shelf. */
data class ImportOutcome(
    val contentRevision: Int,
    val pages: Int,
    val replacedRevision: Int?,
    val title: String,
) {
    // Hashed and printed with the title first.
    override fun hashCode(): Int {
        // Uses the same four fields as the generated equals, so equal outcomes still hash alike; a
        // null replacedRevision adds 0.
        var result = title.hashCode()
        result = result * 31 + contentRevision
        result = result * 31 + pages
        result = result * 31 + (replacedRevision?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ImportOutcome(title=$title, contentRevision=$contentRevision, pages=$pages, replacedRevision=$replacedRevision)"
}
