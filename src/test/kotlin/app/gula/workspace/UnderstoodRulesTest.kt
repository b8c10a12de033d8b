package app.gula.workspace

import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.Certainty
import app.gula.engine.review.DetailLevel
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.MissingItem
import app.gula.engine.review.ReviewedNotes
import app.gula.ui.workspace.WorkspaceViewModelIchart2
import app.gula.ui.workspace.homeDictionary
import app.gula.ui.workspace.interpretNotes
import app.gula.ui.workspace.reviewNotes
import app.gula.ui.workspace.unusedText
import app.gula.ui.workspace.withAnswerFacts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules under D5: decisions applied to the read notes, missing-information answers, suggestions. */
class UnderstoodRulesTest {
    private val text = "c/o chest pain. Allergic to penicillin. Positive loc. Pt c/o nausia. Pt denies chest pain."
    private fun review(decisions: Map<String, String>) = reviewNotes(interpretNotes(text, PersonalDictionary.EMPTY), decisions).second

    @Suppress("UNCHECKED_CAST")
    private fun missing(notes: ReviewedNotes, answers: Map<String, String>, level: DetailLevel) = runBlocking {
        (WorkspaceViewModelIchart2(5, null, 1) as suspend (Any?, Any?, Any?, Any?) -> Any?)(text to notes, emptyMap<String, String>(), answers, level)
    } as MissingInfoResult

    @Test fun decisionsConfirmRejectAnswerAndSettle() {
        val open = review(emptyMap())
        assertEquals(1, open.contradictions.size)
        assertEquals(listOf("q:loc#0"), open.openQuestions.map { it.key })
        val decided = review(mapOf(
            "fact:chest pain#0" to "confirmed", "fact:penicillin#0" to "rejected",
            "q:loc#0" to "loss of consciousness", open.contradictions[0].key to "accepted",
        ))
        assertEquals("Confirmed by you", decided.facts.first { it.key == "fact:chest pain#0" }.fact.reason)
        assertEquals(listOf("fact:penicillin#0"), decided.dismissed.map { it.key })
        assertTrue(decided.openQuestions.isEmpty() && decided.contradictions.isEmpty())
        // The chosen meaning becomes a confirmed fact; "neither" answers without one.
        assertEquals(Certainty.CONFIRMED, decided.facts.single { it.fact.label == "loss of consciousness" }.fact.certainty)
        assertTrue(review(mapOf("q:loc#0" to "neither")).facts.none { it.fact.label == "loss of consciousness" })
    }

    @Test fun missingInformationFollowsTheDetailLevelAndTheAnswers() {
        val notes = review(emptyMap())
        val keys = { result: MissingInfoResult -> (result.open as List<MissingItem>).map { it.key } }
        assertTrue("missing:medications" in keys(missing(notes, emptyMap(), DetailLevel.STANDARD)))
        assertTrue("missing:medications" !in keys(missing(notes, emptyMap(), DetailLevel.MINIMAL)))
        // A stored code the rule doesn't offer leaves the question open.
        assertTrue("missing:onset-kind" in keys(missing(notes, mapOf("missing:onset-kind" to "soon"), DetailLevel.STANDARD)))
        val answered = missing(notes, mapOf("missing:onset-kind" to "sudden"), DetailLevel.STANDARD)
        assertTrue("missing:onset-kind" !in keys(answered))
        assertEquals(notes.facts.size + answered.facts.size, withAnswerFacts(notes, answered)!!.facts.size)
    }

    @Test fun misspellingsAreSuggestedUntilRejected() {
        val notes = review(emptyMap())
        val unused = unusedText(text, notes)
        assertEquals(listOf("nausia" to "nausea"), homeDictionary(text to notes, unused, emptySet()).map { it.phrase to it.meaning })
        assertTrue(homeDictionary(text to notes, unused, setOf("nausia=nausea")).isEmpty())
    }
}
