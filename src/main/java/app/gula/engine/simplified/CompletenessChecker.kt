package app.gula.engine.simplified

import app.gula.engine.contracts.BookReference

/**
 * Matches references against each other: two overlap when they share a
 * document and either the same stable key or one normalized quote contains
 * the other.
 */
object CompletenessChecker {

    /** A spot with its block index (if any), location, text and sources. */
    class Spot(
        val blockIndex: Int?,
        val where: String?,
        val text: String,
        val sources: List<BookReference>,
    )

    /** A reference with its stable key and normalized quote, prepared once for pairwise comparison. */
    class Prepared(val ref: BookReference) {
        val key: String = ref.stableKey
        val quote: String? = ref.text?.exact?.let(TextNorm::normalize)

        fun overlaps(other: Prepared): Boolean {
            if (ref.document != other.ref.document) return false
            // Checked before quotes and pages, so equal stable keys match even across differing
            // pages.
            if (key == other.key) return true
            // A missing quote on either side leaves the key as the only way to match.
            val a = quote ?: return false
            val b = other.quote ?: return false
            // Differing single pages rule a match out, but only when both
            // references carry a page and neither has a page range.
            val pa = ref.page
            val pb = other.ref.page
            if (pa != null && pb != null && ref.pageEnd == null &&
                other.ref.pageEnd == null && pa != pb
            ) return false
            // Containment in either direction, so a shorter quote inside a longer one matches.
            return a.contains(b) || b.contains(a)
        }
    }
}
