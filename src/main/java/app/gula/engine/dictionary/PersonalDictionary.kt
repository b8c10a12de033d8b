package app.gula.engine.dictionary

import app.gula.engine.language.Term
import app.gula.engine.model.FactCategory
import app.gula.engine.vitals.VitalSignParser
import app.gula.engine.language.EmsLexicon

/**
 * The user's dictionary entries precompiled into rules for parsing.
 */
class PersonalDictionary(val uses: List<Pair<DictionaryEntry, EntryUse>>) {

    /** Term rules for categories that have no rules of their own. */
    val termRules: List<Pair<Term, Regex>> = uses.mapNotNull { (e, u) ->
        (u as? EntryUse.AsTerm)?.takeIf { it.category !in OWN_RULES }?.let { e to it }
    }.map { (e, u) -> rule(e, u) }

    /** Rules for medication terms. */
    val drugRules: List<Pair<Term, Regex>> = uses.mapNotNull { (e, u) ->
        (u as? EntryUse.AsTerm)?.takeIf { it.category == FactCategory.MEDICATION }?.let { e to it }
    }.map { (e, u) -> rule(e, u) }

    /** Vital sign words: pattern, short vital name and reason. */
    val vitalWords: List<Triple<Regex, String, String>> =
        uses.filter { (_, u) -> u is EntryUse.AsTerm && (u as EntryUse.AsTerm).category == FactCategory.VITAL_SIGN }
            .mapNotNull { (e, u) ->
                val t = u as EntryUse.AsTerm
                // Entries whose meaning is no vital word type are dropped; getValue throws if
                // SHORT_WORD lacks that type.
                val key = VitalSignParser.vitalWordType(e.meaning)?.let { VitalSignParser.SHORT_WORD.getValue(it) }
                    ?: return@mapNotNull null
                val pattern = patternFor(e.phrase)
                // The lookarounds keep a match from touching a lowercase letter or digit on either
                // side.
                Triple(
                    Regex("(?<![a-z0-9])(?:$pattern)(?![a-z0-9])"), key,
                    reasonFor(e, t),
                )
            }

    /**
     * Keyed by term; when two entries answer the same term, the later one wins.
     */
    val answers: Map<String, String> =
        uses.mapNotNull { (_, u) -> (u as? EntryUse.AsAnswer)?.let { it.term to it.answer } }
            .toMap()

    companion object {
        // With no entries, every rule list and the answer map are empty.
        val EMPTY = PersonalDictionary(emptyList())

        val NEW_KINDS: List<FactCategory> = listOf(
            FactCategory.SYMPTOM, FactCategory.FINDING, FactCategory.MENTAL_STATUS,
            FactCategory.HISTORY, FactCategory.TREATMENT,
        ) + FactCategory.MEDICATION

        /** Categories left out of the general term rules. */
        val OWN_RULES = setOf(FactCategory.MEDICATION, FactCategory.VITAL_SIGN)

        // For an unknown term with phrase "bs" and meaning "blood sugar", the patterns for both
        // are joined with "|".
        fun rule(e: DictionaryEntry, t: EntryUse.AsTerm): Pair<Term, Regex> {
            // Terms not already known also match on their meaning.
            val pattern = listOfNotNull(e.phrase, if (t.known) null else e.meaning)
                .joinToString("|") { patternFor(it) }
            // The Term keeps the bare alternation; only the Regex adds the boundary checks.
            return Term(t.label, t.category, pattern, reasonFor(e, t)) to
                Regex("(?<![a-z0-9])(?:$pattern)(?![a-z0-9])")
        }

        /** A phrase as a pattern: each word literal, any run of spaces between words. */
        fun patternFor(phrase: String): String =
            phrase.trim().lowercase().split(Regex("\\s+")).joinToString("\\s+") { Regex.escape(it) }

        /** The enabled entries of a dictionary, each with how it is used. */
        fun of(entries: List<DictionaryEntry>) = PersonalDictionary(entries.filter { it.enabled }.map { it to use(it) })

        /**
         * How an entry is used: an answer to an abbreviation with more than one meaning, a vital
         * word, a term (known when the lexicon has the meaning as a label), or why it can't be.
         */
        fun use(entry: DictionaryEntry): EntryUse {
            val phrase = entry.phrase.trim().lowercase()
            val meaning = entry.meaning.trim()
            if (phrase.isEmpty() || meaning.isEmpty()) return EntryUse.Unusable("Write both the phrase and its meaning.")
            if (phrase in RESERVED) return EntryUse.Unusable("\u201c$phrase\u201d is a word Gula reads itself.")
            AMBIGUOUS[phrase]?.firstOrNull { it.equals(meaning, ignoreCase = true) }?.let { return EntryUse.AsAnswer(phrase, it) }
            if (VitalSignParser.vitalWordType(meaning) != null) return EntryUse.AsTerm(meaning, FactCategory.VITAL_SIGN, true)
            @Suppress("UNCHECKED_CAST")
            val known = (EmsLexicon.terms as List<Term>).firstOrNull { it.label.equals(meaning, ignoreCase = true) }
            if (known != null) return EntryUse.AsTerm(known.label, entry.category ?: known.category, true)
            @Suppress("UNCHECKED_CAST")
            val drug = (EmsLexicon.drugs as List<Pair<String, String>>).firstOrNull { it.first.equals(meaning, ignoreCase = true) }
            if (drug != null) return EntryUse.AsTerm(drug.first, FactCategory.MEDICATION, true)
            val category = entry.category ?: return EntryUse.NeedsCategory
            return EntryUse.AsTerm(meaning, category, false)
        }

        // For phrase " bs " and label "blood sugar" this gives: Your dictionary: “bs” means blood
        // sugar.
        fun reasonFor(e: DictionaryEntry, t: EntryUse.AsTerm) =
            "Your dictionary: \u201c${e.phrase.trim()}\u201d means ${t.label}"

        /** Abbreviations with more than one common meaning. */
        val AMBIGUOUS: Map<String, List<String>> = mapOf(
            "bs" to listOf("blood sugar", "breath sounds"),
            "loc" to listOf("loss of consciousness", "level of consciousness"),
            "pe" to listOf("pulmonary embolism", "physical exam"),
            "ms" to listOf("morphine sulfate", "mental status", "multiple sclerosis"),
            "cp" to listOf("chest pain", "cerebral palsy"),
        )

        /** The reserved vocabulary. */
        val RESERVED = setOf(
            // negation
            "no", "not", "non", "none", "nil", "neg", "negative",
            "denies", "denied", "deny", "without", "w/o", "never", "absent",
            // certainty
            "pos", "positive", "possible", "possibly", "probable", "likely", "suspected", "unknown",
            "unable", "refused", "refuses",
            // patient
            "pt", "pts", "patient", "he", "she", "they", "his", "her",
            // history
            "hx", "pmh", "history",
            // structure words
            "c/o", "c/c", "per", "and", "or", "the", "a", "an", "of", "to", "in", "on",
            "at", "for", "with", "w/", "by", "is", "was", "then", "after", "before", "now", "x",
        )
    }
}
