/*
 * Plain JUnit tests of the rules that turn written notes into reviewed facts. interpretNotes reads
 * the text, and reviewNotes applies the user's decisions, taking the second value of the pair it
 * returns. The reviewed notes then go through missing-information answers and withAnswerFacts.
 * From there, values returned by WorkspaceViewModelIchart2 are called as four-argument suspend
 * functions, and their results are cast to MissingInfoResult, IchartReport or FactCheckResult.
 * call() chains these steps, from notes to a rendered PCR and a check on its text, for two whole
 * calls.
 */
package app.gula.workspace

import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.ichart.FactCheckResult
import app.gula.engine.ichart.IchartFormat
import app.gula.engine.ichart.IchartReport
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.model.Certainty
import app.gula.engine.review.DetailLevel
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.MissingItem
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.style.StyleProfile
import app.gula.ui.workspace.WorkspaceViewModelIchart2
import app.gula.ui.workspace.homeDictionary
import app.gula.ui.workspace.interpretNotes
import app.gula.ui.workspace.reviewNotes
import app.gula.ui.workspace.unusedText
import app.gula.ui.workspace.withAnswerFacts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules under the understood notes: decisions applied to the read notes, missing-information answers, suggestions. */
class UnderstoodRulesTest {
    /**
     * The text both reports and denies chest pain, mentions penicillin and "Positive loc", and
     * misspells nausea as "nausia".
     */
    private val text = "c/o chest pain. Allergic to penicillin. Positive loc. Pt c/o nausia. Pt denies chest pain."
    /**
     * Reads the text with an empty dictionary each time, then applies decisions keyed by fact,
     * question or contradiction key.
     */
    private fun review(decisions: Map<String, String>) = reviewNotes(interpretNotes(text, PersonalDictionary.EMPTY), decisions).second

    /**
     * Casts the value WorkspaceViewModelIchart2(5, null, 1) returns to a four-argument suspend
     * function, calls it with the text and notes pair, no stored values, the answers and the
     * level, and casts the result to MissingInfoResult.
     */
    @Suppress("UNCHECKED_CAST")
    private fun missing(notes: ReviewedNotes, answers: Map<String, String>, level: DetailLevel) = runBlocking {
        (WorkspaceViewModelIchart2(5, null, 1) as suspend (Any?, Any?, Any?, Any?) -> Any?)(text to notes, emptyMap<String, String>(), answers, level)
    } as MissingInfoResult

    @Test fun decisionsConfirmRejectAnswerAndSettle() {
        val open = review(emptyMap())
        // With no decisions, one contradiction is open and "loc" is the only open question.
        assertEquals(1, open.contradictions.size)
        assertEquals(listOf("q:loc#0"), open.openQuestions.map { it.key })
        // A value for each kind of key: confirm a fact, reject one, pick a meaning, accept a
        // contradiction.
        val decided = review(mapOf(
            "fact:chest pain#0" to "confirmed", "fact:penicillin#0" to "rejected",
            "q:loc#0" to "loss of consciousness", open.contradictions[0].key to "accepted",
        ))
        // A confirmed fact records that the user confirmed it.
        assertEquals("Confirmed by you", decided.facts.first { it.key == "fact:chest pain#0" }.fact.reason)
        // The rejected fact moves to dismissed.
        assertEquals(listOf("fact:penicillin#0"), decided.dismissed.map { it.key })
        assertTrue(decided.openQuestions.isEmpty() && decided.contradictions.isEmpty())
        // The chosen meaning becomes a confirmed fact; "neither" answers without one.
        assertEquals(Certainty.CONFIRMED, decided.facts.single { it.fact.label == "loss of consciousness" }.fact.certainty)
        // The answer "neither" closes the question without adding a fact.
        assertTrue(review(mapOf("q:loc#0" to "neither")).facts.none { it.fact.label == "loss of consciousness" })
    }

    @Test fun missingInformationFollowsTheDetailLevelAndTheAnswers() {
        val notes = review(emptyMap())
        // Casts open to a list of MissingItem and takes their keys.
        val keys = { result: MissingInfoResult -> (result.open as List<MissingItem>).map { it.key } }
        assertTrue("missing:medications" in keys(missing(notes, emptyMap(), DetailLevel.STANDARD)))
        // MINIMAL detail does not ask about medications, while STANDARD does.
        assertTrue("missing:medications" !in keys(missing(notes, emptyMap(), DetailLevel.MINIMAL)))
        // A stored code the rule doesn't offer leaves the question open.
        assertTrue("missing:onset-kind" in keys(missing(notes, mapOf("missing:onset-kind" to "soon"), DetailLevel.STANDARD)))
        val answered = missing(notes, mapOf("missing:onset-kind" to "sudden"), DetailLevel.STANDARD)
        assertTrue("missing:onset-kind" !in keys(answered))
        // withAnswerFacts adds the answered facts to the notes' facts, so the count is the sum of
        // both.
        assertEquals(notes.facts.size + answered.facts.size, withAnswerFacts(notes, answered)!!.facts.size)
    }

    @Test fun misspellingsAreSuggestedUntilRejected() {
        val notes = review(emptyMap())
        // The parts of the text the reading didn't use. Suggestions are drawn from these.
        val unused = unusedText(text, notes)
        // The misspelling is offered as a dictionary entry that maps it to its word.
        assertEquals(listOf("nausia" to "nausea"), homeDictionary(text to notes, unused, emptySet()).map { it.phrase to it.meaning })
        // A rejection stored as "phrase=meaning" stops the same suggestion.
        assertTrue(homeDictionary(text to notes, unused, setOf("nausia=nausea")).isEmpty())
    }

    /** The notes read with [dictionary], their contradictions accepted; the PCR generated from them and its own check. */
    @Suppress("UNCHECKED_CAST")
    private fun call(notes: String, dictionary: PersonalDictionary = PersonalDictionary.EMPTY) = runBlocking {
        // The first pass only collects the contradiction keys.
        val open = reviewNotes(interpretNotes(notes, dictionary), emptyMap<String, String>()).second
        // The second pass reads the notes again with every contradiction accepted.
        val read = reviewNotes(interpretNotes(notes, dictionary), open.contradictions.associate { it.key to "accepted" }).second
        // Missing information at STANDARD with no answers, merged in by withAnswerFacts. The !!
        // assumes a result comes back.
        val answers = missing(read, emptyMap(), DetailLevel.STANDARD).let { withAnswerFacts(read, it)!! }
        // Generates the report from the answered notes in the standard style, cast to
        // IchartReport.
        val report = (WorkspaceViewModelIchart2(5, null, 0) as suspend (Any?, Any?, Any?, Any?) -> Any?)(answers, null, emptyMap<String, String>(), StyleProfile.STANDARD) as IchartReport
        // Checks any PCR text against the answered notes and returns a FactCheckResult, so each
        // rendering can be checked.
        val check = { pcr: String -> runBlocking { (WorkspaceViewModelIchart2(5, null, 2) as suspend (Any?, Any?, Any?, Any?) -> Any?)(answers, emptyMap<String, String>(), pcr, StyleProfile.STANDARD) } as FactCheckResult }
        Triple(read, report, check)
    }

    @Test fun chestPainCallIsReadIntoThePcrAndChecksClean() {
        val note = "Dispatched for chest pain. 65 yo male c/o chest pain since 1400, radiating to left arm. BP 150/90, HR 110, RR 20, SpO2 94% RA. " +
            "GCS 15, A&Ox4. Hx HTN, takes lisinopril. NKDA. Denies SOB. Pt also c/o nausia. Wife states pt is allergic to penicillin. bs 132."
        val (read, report, check) = call(note)
        val facts = read.facts.map { it.fact }
        // Finds the one fact with this category and label. Its detail must be a Note, otherwise
        // the cast throws.
        fun note(category: FactCategory, label: String) = (facts.single { it.category == category && it.label == label }.detail as FactDetail.Note).text
        assertEquals("65-year-old male", note(FactCategory.INCIDENT, "age and sex"))
        assertEquals("for chest pain", note(FactCategory.INCIDENT, "dispatch"))
        assertEquals("left arm", note(FactCategory.PAIN_DETAIL, "radiation"))
        // The complaint stops where its time starts; the reading "bs 132" asks nothing.
        assertEquals(listOf("chest pain"), facts.filter { it.category == FactCategory.CHIEF_COMPLAINT }.map { it.label })
        assertEquals(MedicationContext.HOME, (facts.single { it.label == "lisinopril" }.detail as FactDetail.Medication).context)
        // The reading "bs 132" leaves no open question.
        assertTrue(read.openQuestions.isEmpty())
        val keys = (missing(read, emptyMap(), DetailLevel.STANDARD).open as List<MissingItem>).map { it.key }
        // Dispatch and medications are in the note, so neither is reported as missing.
        assertTrue(keys.none { it == "missing:dispatch" || it == "missing:medications" })
        val pcr = report.render(IchartFormat.SEPARATED)
        for (sentence in listOf("The patient is a 65-year-old male.", "EMS was dispatched for chest pain.", "The patient's chief complaint is chest pain.",
            "The pain radiates to left arm.", "Per wife, the patient is allergic to penicillin.", "The patient's home medications include Lisinopril.",
            "The patient has a history of hypertension.")) {
            // Passing pcr as the message prints the whole rendered text when a sentence is
            // missing.
            assertTrue(pcr, pcr.contains(sentence))
        }
        // Each render format must check clean against the facts it came from.
        assertTrue(IchartFormat.entries.all { check(report.render(it)).clean })
        // A short PCR that states only supported facts has nothing unsupported.
        assertTrue(check("Pt c/o chest pain since 1400.").unsupported.isEmpty())
    }

    @Test fun fallCallTakesLocFromTheDictionaryAndChecksClean() {
        val note = "82 yo female, unwitnessed fall, struck head on nightstand, 3 cm lac to forehead. On Eliquis. Sulfa allergy. Hx afib, CHF. " +
            "Brief + loc per daughter. Vitals at 0745: BP 162/88, HR 92, RR 18, SpO2 96% RA. GCS E3V4M5."
        // The dictionary maps "LOC" to a meaning, so "+ loc" is read without asking.
        val (read, report, check) = call(note, PersonalDictionary.of(listOf(DictionaryEntry("LOC", "loss of consciousness"))))
        // The reason quotes the word as it appears in the note, "loc", and names the dictionary.
        assertEquals("Your dictionary: “loc” means loss of consciousness", read.facts.single { it.fact.label == "loss of consciousness" }.fact.reason)
        // The mechanism keeps the head strike together with the fall.
        assertEquals("unwitnessed fall, struck head on nightstand", (read.facts.single { it.fact.label == "mechanism" }.fact.detail as FactDetail.Note).text)
        assertTrue(read.facts.any { it.fact.category == FactCategory.ALLERGY && it.fact.label == "sulfa drugs" })
        // The head strike and the wound's size and site are read, not left unused.
        assertTrue(unusedText(note, read).none { Regex("nightstand|cm|forehead").containsMatchIn(it.text) })
        val pcr = report.render(IchartFormat.SEPARATED)
        for (sentence in listOf("The patient is an 82-year-old female.", "Mechanism of injury: unwitnessed fall, struck head on nightstand.",
            "Assessment revealed laceration (3 cm to forehead).",
            "The patient reports loss of consciousness.", "The patient's home medications include Eliquis.",
            "The patient has a history of atrial fibrillation and congestive heart failure.")) {
            assertTrue(pcr, pcr.contains(sentence))
        }
        // The history must not be read as the patient's age and sex sentence.
        assertFalse(pcr.contains("The patient is atrial"))
        // Its vitals, timed and with the GCS written digit first, read back the same.
        assertTrue(IchartFormat.entries.all { check(report.render(it)).clean })
        // Found "after" a fall: how she was found stops there, and the fall keeps what the head struck.
        val found = "79 yo female found on the floor by her son after an unwitnessed fall, struck head on a nightstand. 3 cm laceration to the forehead, " +
            "bleeding controlled with direct pressure. Alert, confused to time. Hx HTN, takes metoprolol. NKDA. BP 172/96, HR 92, RR 18, SpO2 95% RA. GCS 14."
        val (foundRead, foundReport, foundCheck) = call(found, PersonalDictionary.EMPTY)
        // "nightstand" is read as part of the mechanism, not left unused.
        assertTrue(unusedText(found, foundRead).none { "nightstand" in it.text })
        assertTrue(foundReport.render(IchartFormat.SEPARATED).contains("Mechanism of injury: unwitnessed fall, struck head on a nightstand."))
        assertTrue(IchartFormat.entries.all { foundCheck(foundReport.render(it)).clean })
    }
}
