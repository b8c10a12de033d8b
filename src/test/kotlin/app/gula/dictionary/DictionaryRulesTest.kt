/*
 * Tests the pure rule functions behind the dictionary and style screens with plain values and no
 * UI. EntryCheck.of decides whether a new entry is usable. dictionaryState turns repeated draft
 * answers into suggestions, filtered by rejections and existing rows. styleState turns past PCR
 * examples and settings into style suggestions.
 */
package app.gula.dictionary

import app.gula.data.GulaSettings
import app.gula.data.ThemeMode
import app.gula.data.db.DictionaryEntryRow
import app.gula.data.db.StyleExample
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.model.FactCategory
import app.gula.engine.review.DetailLevel
import app.gula.engine.style.StylePreference
import app.gula.ui.dictionary.EntryCheck
import app.gula.ui.dictionary.dictionaryState
import app.gula.ui.style.styleState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the dictionary and style screens rest on: the entry check, answer suggestions, style suggestions. */
class DictionaryRulesTest {
    /**
     * A blank phrase is Unusable; a meaning that is not a known term needs a category, and becomes
     * AsTerm once one is given. builtIn reports the built-in meaning, "CPR", that the phrase
     * "Comps" clashes with.
     */
    @Test fun entryCheckRefusesBlankAndAsksForACategory() {
        assertTrue(EntryCheck.of("  ", "chest pain", null).use is EntryUse.Unusable)
        assertEquals(EntryUse.NeedsCategory, EntryCheck.of("tb", "tingly blotches", null).use)
        assertEquals(EntryUse.AsTerm("tingly blotches", FactCategory.FINDING, false), EntryCheck.of("tb", "tingly blotches", FactCategory.FINDING).use)
        assertEquals("CPR", EntryCheck.of("Comps", "tingly blotches", FactCategory.FINDING).builtIn)
    }

    /**
     * A meaning becomes a suggestion only when it is given for the same question in two drafts.
     * One use is not enough, and a second, different meaning blocks it, while "ask" does not.
     * Rejected keys use the form "cp=chest pain", and an existing row for the phrase also
     * suppresses the suggestion.
     */
    @Test fun answersRepeatedAcrossDraftsBecomeSuggestionsUntilRejectedOrAdded() {
        val cp = mapOf("q:cp" to "chest pain")
        fun suggested(answers: List<Map<String, String>>, rejected: Set<String> = emptySet(), rows: List<DictionaryEntryRow> = emptyList()) =
            dictionaryState(rows, rejected, answers).suggestions.map { it.phrase to it.meaning }
        assertEquals(listOf("CP" to "chest pain"), suggested(listOf(cp, cp, mapOf("q:cp" to "ask"))))
        assertEquals(emptyList<Any>(), suggested(listOf(cp)))
        assertEquals(emptyList<Any>(), suggested(listOf(cp, mapOf("q:cp" to "cerebral palsy"))))
        assertEquals(emptyList<Any>(), suggested(listOf(cp, cp), setOf("cp=chest pain")))
        val row = DictionaryEntryRow(1, "CP", "cp", "chest pain", null, true, "suggested", 0, 0)
        assertEquals(emptyList<Any>(), suggested(listOf(cp, cp), rows = listOf(row)))
    }

    @Test fun pastPcrsSuggestAStyleUntilTurnedOnOrRejected() {
        fun settings(on: Set<String> = emptySet(), rejected: Set<String> = emptySet()) =
            GulaSettings(ThemeMode.DARK, true, DetailLevel.STANDARD, on, rejected)
        // Two identical examples that write "Pt" give the PT_FOR_PATIENT suggestion with adopt
        // true, and writing counts both examples. The code "pt" already on, or "pt:on" rejected,
        // removes the suggestion, and with no examples writing is null.
        val pcrs = List(2) { StyleExample(it.toLong(), "Pt found sitting. Pt alert. Pt denies pain.", "txt", 0) }
        val state = styleState(settings(), emptyList(), pcrs)
        assertEquals(listOf(StylePreference.PT_FOR_PATIENT to true), state.suggestions.map { it.preference to it.adopt })
        assertEquals(2, state.writing!!.examples)
        assertEquals(emptyList<Any>(), styleState(settings(rejected = setOf("pt:on")), emptyList(), pcrs).suggestions)
        assertEquals(emptyList<Any>(), styleState(settings(on = setOf("pt")), emptyList(), pcrs).suggestions)
        assertEquals(null, styleState(settings(), emptyList(), emptyList()).writing)
    }
}
