/*
 * Builds an EntryCheck by normalizing the phrase with phraseKey, taking the label of the first
 * lexicon term whose pattern matches that key, and pairing it with the use PersonalDictionary
 * reports for the entry.
 */
package app.gula.ui.dictionary

import app.gula.data.phraseKey
import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.language.EmsLexicon
import app.gula.engine.language.Term
import app.gula.engine.model.FactCategory

data class EntryCheck(val use: EntryUse, val builtIn: String?) {
    companion object {
        /** How Gula would use the entry, and the built-in term its phrase already reads as, if any. */
        fun of(phrase: String, meaning: String, category: FactCategory?): EntryCheck {
            val key = phrase.phraseKey()
            @Suppress("UNCHECKED_CAST")
            val builtIn = (EmsLexicon.terms as List<Term>).firstOrNull { key.isNotEmpty() && Regex(it.pattern).matches(key) }?.label
            return EntryCheck(PersonalDictionary.use(DictionaryEntry(phrase, meaning, category)), builtIn)
        }
    }
}
