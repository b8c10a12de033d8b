package app.gula.engine.simplified

import java.text.Normalizer

/**
 * The one place anything *finds or compares* text.
 *
 * It folds the differences in how the *medium* carries a word: case, Unicode compatibility
 * forms, soft hyphens, line-break hyphens, the ways one dash is typed, smart quotes and
 * runs of whitespace. After folding, both sides of every comparison read the same spelling.
 */
object TextNorm {

    private val SOFT_HYPHEN = Regex("\u00AD")
    private val DASHES = Regex("[\u2010\u2011\u2012\u2013\u2014\u2212]")

    /**
     * A line break inside a word is layout, not a hyphen: "righ-\nteous" is "righteous".
     * Only an ASCII hyphen matches here; typographic dashes are folded to "-" before this runs.
     */
    private val LINE_BREAK_HYPHEN = Regex("(\\p{L})-[ \\t]*\\r?\\n\\s*(\\p{L})")
    private val SPACE = Regex("\\s+")

    /**
     * Does [needle] occur in [haystack]? Whole-word at both ends: "kill" must not answer for
     * a sign found inside "skill". A match is rejected only when one of the two surrounding
     * characters is a letter or digit in the sense the runtime itself uses, so an accented
     * letter counts as a letter.
     */
    fun containsWords(haystack: String, needle: String): Boolean {
        val text = normalize(haystack)
        val term = normalize(needle)
        // An empty term would match at every position, so it is never reported as found.
        if (term.isEmpty()) return false

        var at = text.indexOf(term)
        while (at >= 0) {
            // The ends of the text act as spaces, so a term at the very start or end can still
            // match.
            val before = text.getOrElse(at - 1) { ' ' }
            val after = text.getOrElse(at + term.length) { ' ' }
            if (!before.isLetterOrDigit() && !after.isLetterOrDigit()) return true
            // The search steps by one, not past the term. In "skill kill", the first hit is
            // rejected and the second is still found.
            at = text.indexOf(term, at + 1)
        }
        return false
    }

    /** The folded form — for a caller that wants to search it directly. */
    fun normalize(text: String): String {
        // NFKC runs first, so compatibility forms such as ligatures become plain letters before
        // any other replacement.
        var n = Normalizer.normalize(text, Normalizer.Form.NFKC)
        n = n.replace(SOFT_HYPHEN, "")                              // invisible
        n = n.replace('\u2019', '\'').replace('\u2018', '\'')       // smart quotes
        n = n.replace('\u201C', '"').replace('\u201D', '"')
        n = n.replace(DASHES, "-")                                  // one way to type a dash
        // This must run before whitespace collapses, because the pattern needs the newline. After
        // collapsing, a split word would keep its hyphen.
        n = n.replace(LINE_BREAK_HYPHEN, "$1$2")                    // layout, not a hyphen
        n = n.replace(SPACE, " ")
        return n.trim().lowercase()
    }
}
