package app.gula.engine.review

import app.gula.engine.library.search.Alternative
import app.gula.engine.library.search.Concept

/**
 * Branches 1 and 2 of the merged MissingInfoFunction: they build the library's search query from a
 * concept's alternatives and belong to the library search, not to the missing-info rules.
 */
internal fun MissingInfoSearchLambda(classId: Byte): (Any?) -> Any? = { it: Any? -> when (classId.toInt()) {
    1 -> { val concept = it as Concept
        // OR the alternatives, de-duplicated by their words and prefix flag.
        val seen = HashSet<Pair<List<String>, Boolean>>()
        val unique = ArrayList<Alternative>()
        // The first alternative with a given word list and prefix flag is kept, and input order is
        // preserved.
        for (alt in concept.alternatives) if (seen.add(alt.words to alt.prefixLast)) unique.add(alt)
        // For example, alternatives [chest, pain] and [cp] with a prefix flag give ("chest pain"
        // OR cp*).
        unique.joinToString(" OR ", "(", ")") { MissingInfoSearchLambda(2).invoke(it) as CharSequence } }
    2 -> { val alt = it as Alternative
        val phrase = alt.words.joinToString(" ") + if (alt.prefixLast) "*" else ""
        // Multi-word phrases are quoted with the asterisk inside the quotes, as in "chest pain*".
        if (alt.words.size > 1) "\"" + phrase + "\"" else phrase }
    else -> null
} }
