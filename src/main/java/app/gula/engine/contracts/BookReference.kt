package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A pointer into a document: a chapter, section, printed page or figure, optionally refined by
 * scan and text locations.
 */
@Serializable public data class BookReference(
    val document: DocumentRef,
    val chapterId: String? = null,
    val sectionId: String? = null,
    val page: PrintedPage? = null,
    val pageEnd: PrintedPage? = null, // last page of a range; needs page to be set
    val scan: ScanLocation? = null,
    val text: TextLocation? = null,
    val figure: FigureRef? = null,
    val extraction: Extraction? = null,
    val verification: VerificationStatus = VerificationStatus.UNVERIFIED,
) {
    init {
        if (chapterId != null) require(ContractIds.SLUG.matches(chapterId)) { "chapterId must be a slug: $chapterId" }
        // A sectionId without a chapterId is accepted; the prefix check runs only when both are
        // set.
        if (sectionId != null) {
            require(ContractIds.SECTION.matches(sectionId)) { "sectionId must be <chapterId>/<slug>: $sectionId" }
            // Ties sectionId back to chapterId: a section in chapter X can't be paired with chapter Y.
            if (chapterId != null) require(sectionId.startsWith("$chapterId/")) { "section $sectionId isn't in chapter $chapterId" }
        }
        if (pageEnd != null) require(page != null) { "a page range needs its first page" }
        // At least one anchor is required.
        require(chapterId != null || sectionId != null || page != null || figure != null) {
            "a reference must point at a chapter, section, page or figure"
        }
    }

    /** Pipe-separated key built from the set fields. Text comes last and is escaped because it
     *  may contain the separator. */
    val stableKey: String get() = buildList {
        // Scan, extraction and verification are left out, so references that differ only in those
        // fields produce the same key.
        add(document.key)
        chapterId?.let { add("ch=$it") }
        sectionId?.let { add("sec=$it") }
        page?.let { add("p=${it.key}") }
        pageEnd?.let { add("to=${it.key}") }
        figure?.let { add("fig=${it.id}") }
        text?.let {
            // For example, exact "a|b" becomes "q=a\|b".
            add("q=${escape(it.exact)}")
            it.prefix?.let { p -> add("qp=${escape(p)}") }
            it.suffix?.let { s -> add("qs=${escape(s)}") }
        }
    }.joinToString("|")

    /**
     * Escaping the pipe first would let the backslash pass double the backslash it just added.
     * That turns "|" into "\\|", which reads as an escaped backslash followed by a bare separator.
     */
    companion object {
        // Escape the backslash first, then the separator.
        fun escape(s: String) = s.replace("\\", "\\\\").replace("|", "\\|")
    }
}
