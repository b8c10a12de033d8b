package app.gula.engine.scenarios

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.PrintedPage

/** The labels a book citation shows under, full and short. */
object ReferenceLabels {
    /** The full, precise citation for a book reference. */
    @JvmStatic
    fun full(reference: BookReference): String = buildString {
        val documentName = reference.document.let {
            // The sample document gets a fixed display name. Every other document is shown by
            // its key.
            if (it.documentId == "fictional-sample-book") "Fictional example book" else it.key
        }
        append(documentName)
        reference.chapterId?.let { append(", $it") }
        // Only the part after the first '/' is shown, and an id without '/' is shown whole.
        reference.sectionId?.substringAfter('/')?.let { append(", $it") }
        // A page end is shown only together with a start page, for example "p. 12–14".
        reference.page?.let {
            append(", p. ${page(it)}")
            reference.pageEnd?.let { end -> append("–${page(end)}") }
        }
        reference.figure?.let { append(", ${it.label}") }
        // Show the exact anchored passage, not just the section.
        reference.text?.let { append(": “${it.exact}”") }
    }

    @JvmStatic
    fun page(page: PrintedPage): String = when (page.numbering.ordinal) {
        // Only the fourth numbering kind is spelled out as an unnumbered page.
        3 -> "unnumbered page ${page.label}"
        else -> page.label
    }

    /** The short citation: the page, else the figure, else the section or chapter, else the document. */
    @JvmStatic
    fun short(reference: BookReference): String = listOfNotNull(
        reference.page?.let { "p. ${page(it)}" + (reference.pageEnd?.let { end -> "–${page(end)}" } ?: "") },
        reference.figure?.label,
        reference.sectionId ?: reference.chapterId,
    ).firstOrNull() ?: reference.document.key
}
