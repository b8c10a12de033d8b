package app.gula.engine.library

import java.text.Normalizer
import java.util.Locale

/**
 * Light text normalization producing a *searchable* folding: diacritics are stripped, text is
 * lowercased and a few Greek letters are spelled out. Folded tokens contain only `[a-z0-9]`, and
 * every token maps to a contiguous slice of the original text.
 *
 * Per-character folding is memoized ([foldCache]) and the lowercase runs in plain loops rather
 * than per-character lambdas.
 */
object LibraryText {

    private val GREEK = mapOf('α' to "alpha", 'β' to "beta", 'γ' to "gamma", 'δ' to "delta", 'κ' to "kappa", 'μ' to "u", 'ω' to "omega")

    /**
     * start is inclusive and end exclusive in the input; text can be longer, e.g. "α1" gives
     * "alpha1" with 0..2.
     */
    data class Token(val text: String, val start: Int, val end: Int)

    /** Memoized folding of single characters. */
    val foldCache = HashMap<Char, String>()

    fun tokens(s: String): ArrayList<Token> {
        val out = ArrayList<Token>()
        val cur = StringBuilder()
        var tokenStart = -1
        var i = 0
        val n = s.length
        while (i < n) {
            val c = s[i]
            var folded = foldCache[c]
            if (folded == null) {
                // Folding is per UTF-16 unit, so each result stays tied to one index: "é"
                // decomposes to e plus a dropped mark.
                val decomposed = Normalizer.normalize(c.toString(), Normalizer.Form.NFKD)
                val withoutMarks = StringBuilder()
                var j = 0
                while (j < decomposed.length) {
                    val ch = decomposed[j]
                    if (Character.getType(ch) != Character.NON_SPACING_MARK.toInt()) withoutMarks.append(ch)
                    j++
                }
                val text = withoutMarks.toString().lowercase(Locale.ROOT)
                val mapped = ArrayList<String>(text.length)
                var k = 0
                while (k < text.length) {
                    val ch = text[k]
                    // This runs after lowercasing, so "Α" also spells out; the micro sign
                    // decomposes to μ and becomes "u".
                    mapped.add(GREEK[ch] ?: ch.toString())
                    k++
                }
                folded = mapped.joinToString("")
                foldCache[c] = folded
            }
            // An empty fold, such as a lone combining mark, or any output outside [a-z0-9] makes
            // the character a separator.
            var isWord = folded!!.isNotEmpty()
            if (isWord) {
                var k = 0
                while (k < folded.length) { // [a-z0-9], decidido a mano
                    val ch = folded[k]
                    if (!((ch in 'a'..'z') || (ch in '0'..'9'))) { isWord = false; break } // decomposición pudo producir no-ASCII: queda afuera
                    k++
                }
            }
            if (isWord) {
                if (tokenStart < 0) tokenStart = i
                cur.append(folded)
            } else {
                if (tokenStart >= 0) out.add(Token(cur.toString(), tokenStart, i))
                cur.setLength(0)
                tokenStart = -1
            }
            i += 1
        }
        // Flush a token that runs to the end.
        if (tokenStart >= 0) out.add(Token(cur.toString(), tokenStart, n))
        return out
    }
}
