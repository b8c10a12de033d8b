package app.gula.engine.library.search

/**
 * A parsed search: one [Concept] per word typed. EXACT keeps the reader's own words; SMART adds
 * the [SearchVocabulary] synonyms and related terms of each word.
 */
class SearchQuery(val concepts: List<Concept>) {
    /** The full-text query: every concept must match, each as an OR of its alternatives. */
    val ftsText: String get() = concepts.joinToString(" ") { ftsText(it) }

    companion object {
        /** One concept as an OR of its alternatives (moved from MissingInfoFunction branch 1). */
        fun ftsText(concept: Concept): String {
        // OR the alternatives, de-duplicated by their words and prefix flag.
        val seen = HashSet<Pair<List<String>, Boolean>>()
        val unique = ArrayList<Alternative>()
        // The first alternative with a given word list and prefix flag is kept, and input order is
        // preserved.
        for (alt in concept.alternatives) if (seen.add(alt.words to alt.prefixLast)) unique.add(alt)
        // For example, alternatives [chest, pain] and [cp] with a prefix flag give ("chest pain"
        // OR cp*).
        return unique.joinToString(" OR ", "(", ")") { ftsText(it) }
        }

        /** One alternative as a term or quoted phrase (moved from MissingInfoFunction branch 2). */
        fun ftsText(alt: Alternative): String {
        val phrase = alt.words.joinToString(" ") + if (alt.prefixLast) "*" else ""
        // Multi-word phrases are quoted with the asterisk inside the quotes, as in "chest pain*".
        return if (alt.words.size > 1) "\"" + phrase + "\"" else phrase
        }

        fun parse(text: String, mode: SearchMode, vocabulary: SearchVocabulary = SearchVocabulary.default): SearchQuery =
            SearchQuery(SearchVocabulary.words(text).distinct().map { word ->
                val alternatives = mutableListOf(Alternative(listOf(word), false, MatchKind.EXACT))
                if (mode == SearchMode.SMART) for ((terms, related) in vocabulary.groupsFor(listOf(word))) {
                    terms.filter { it != listOf(word) }.forEach { alternatives += Alternative(it, false, MatchKind.SYNONYM) }
                    related.forEach { alternatives += Alternative(it, false, MatchKind.RELATED) }
                }
                Concept(word, alternatives)
            })
    }
}
