package app.gula.engine.library

import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import java.util.Locale

/**
 * Parsing and display of printed-page labels. The stored label is canonical
 * (lowercase roman, uppercase prefix joined to its number by "-"). This turns
 * user input into the lookup key and turns the stored label back into words.
 */
object PageLabels {
    // 1..99999, leading zeros dropped.
    val ARABIC = Regex("""^0*([1-9][0-9]{0,4})$""")
    /**
     * Takes a 1–3 letter prefix, optional spaces and a hyphen, Unicode hyphen or en dash, then
     * 1..9999; "a – 012" is stored as "A-12".
     */
    val PREFIXED = Regex("""^([A-Za-z]{1,3})\s*[-‐–]?\s*0*([1-9][0-9]{0,3})$""")
    // Unnumbered pages: after-<label-of-anchor>-<index>,
    // where the anchor is a page label or "start".
    val UNNUMBERED = Regex("""^after-([A-Za-z0-9-]+)-([1-9][0-9]*)$""")

    /** Parse the anchor part of an unnumbered label; an arabic, roman or prefixed page, or null for "start". */
    fun anchorPage(label: String): PrintedPage? = when {
        // Both "start" and an unparseable anchor give null, so callers must test for "start"
        // first.
        label == "start" -> null
        (ARABIC.matchEntire(label) != null) -> PrintedPage(PageNumbering.ARABIC, ARABIC.matchEntire(label)!!.groupValues[1])
        Roman.toInt(label) != null -> PrintedPage(PageNumbering.ROMAN, label.lowercase())
        (PREFIXED.matchEntire(label) != null) -> PrintedPage(
            PageNumbering.PREFIXED,
            PREFIXED.matchEntire(label)!!.groupValues.let { "${it[1].uppercase()}-${it[2]}" },
        )
        else -> null
    }

    fun parse(raw: String): PrintedPage? {
        val text = raw.trim()
        if (text.isEmpty()) return null
        ARABIC.matchEntire(text)?.let {
            return PrintedPage(PageNumbering.ARABIC, it.groupValues[1])
        }
        Roman.toInt(text)?.let {
            return PrintedPage(PageNumbering.ROMAN, text.lowercase())
        }
        // Matched lowercased, so the anchor is re-canonicalized below: "After-a-03-2" becomes
        // "after-A-3-2".
        val unnumbered = UNNUMBERED.matchEntire(text.lowercase())
        if (unnumbered != null) {
            var anchor = unnumbered.groupValues[1]
            val anchorOk = anchor == "start" || anchorPage(anchor) != null
            if (anchorOk) {
                if (anchor != "start") anchor = anchorPage(anchor)!!.label
                return PrintedPage(PageNumbering.UNNUMBERED, "after-$anchor-${unnumbered.groupValues[2]}")
            }
        }
        PREFIXED.matchEntire(text)?.let {
            return PrintedPage(
                PageNumbering.PREFIXED,
                "${it.groupValues[1].uppercase()}-${it.groupValues[2]}",
            )
        }
        return null
    }

    /** What a stored label means in words. */
    fun display(page: PrintedPage): String = when (page.numbering) {
        // The stored anchor keeps its uppercase prefix, which UNNUMBERED allows, so the label
        // matches again here.
        PageNumbering.UNNUMBERED -> {
            val match = UNNUMBERED.matchEntire(page.label)
            val anchor = match?.let { anchorPage(it.groupValues[1]) }
            // A label that fails to match reads as the first page before numbering starts.
            val index = match?.groupValues?.get(2)?.toIntOrNull() ?: 1
            val where = anchor?.let { "after page ${it.label}" } ?: "before the first numbered page"
            if (index == 1) "Unnumbered page $where" else "Unnumbered page $where (#$index)"
        }
        else -> page.label
    }

    /**
     * Key for a page: the key of its parsed label when that parses to the same
     * numbering kind, otherwise the page's own key.
     */
    fun lookupKey(page: PrintedPage): String {
        val parsed = parse(page.label)
        // A label that parses as another kind, or not at all, keeps the page's own key.
        return if (parsed != null && parsed.numbering != page.numbering) page.key else (parsed ?: page).key
    }
}
