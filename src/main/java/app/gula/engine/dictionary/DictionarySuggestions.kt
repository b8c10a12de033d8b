package app.gula.engine.dictionary

import app.gula.engine.language.EmsLexicon
import app.gula.engine.language.Term

/**
 * The vocabulary that dictionary suggestions check words against, built once, and the word
 * pattern they read notes with.
 */
object DictionarySuggestions {
    /** Every lowercase word of the lexicon's term labels and drug names. */
    @Suppress("UNCHECKED_CAST")
    val vocabulary: Set<String> by lazy {
        ((EmsLexicon.terms as List<Term>).map { it.label } + (EmsLexicon.drugs as List<Pair<String, String>>).map { it.first })
            .flatMap { label -> WORD.findAll(label).map { it.value.lowercase() } }
            .toSet()
    }

    /**
     * Matches runs of ASCII letters only, so digits, apostrophes and accented letters end a word.
     */
    @JvmField
    val WORD = Regex("[A-Za-z]+")
}
