/*
 * Exercises the note-reading engine without Android. NoteInterpreter turns free text into
 * vital-sign sets, clinical facts with assertions, and questions about ambiguous terms. The tests
 * then feed those results onward into contradiction checks, the personal dictionary, text
 * comparison, style rewriting, the practice coach, missing-information rules and the narrative
 * composer. Most assertions compare whole lists, so they also fix the order in which the engine
 * reports items.
 */
package app.gula.engine

import app.gula.engine.compare.ChangeKind
import app.gula.engine.compare.TextComparator
import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.DictionarySuggestions
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.gcs.GcsComponent
import app.gula.engine.gcs.GcsIssueCode
import app.gula.engine.gcs.GcsParse
import app.gula.engine.gcs.GcsShorthand
import app.gula.engine.gcs.`GcsShorthand$Score$Bad`
import app.gula.engine.ichart.FactInventory
import app.gula.engine.ichart.IchartComposer
import app.gula.engine.ichart.IchartFormat
import app.gula.engine.ichart.IchartReport
import app.gula.engine.ichart.IchartSection
import app.gula.engine.ichart.IchartTemplates
import app.gula.engine.ichart.InventoryItem
import app.gula.engine.language.PlainWords
import app.gula.engine.model.Assertion
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.practice.PracticeCoach
import app.gula.engine.model.FactCategory
import app.gula.engine.model.TextSource
import app.gula.engine.privacy.IdentifierScreener
import app.gula.engine.privacy.IdentifierType
import app.gula.engine.review.ContradictionKind
import app.gula.engine.review.Contradictions
import app.gula.engine.review.MissingInfo
import app.gula.engine.review.NoteCoverage
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.structured.SchoolForm
import app.gula.engine.review.keyed
import app.gula.engine.style.StylePreference
import app.gula.engine.style.StyleProfile
import app.gula.engine.style.WritingAnalysis
import app.gula.engine.vitals.GlucoseUnit
import app.gula.engine.vitals.OxygenCondition
import app.gula.engine.vitals.OxygenDevice
import app.gula.engine.vitals.PulseQuality
import app.gula.engine.vitals.SetBoundary
import app.gula.engine.vitals.TemperatureUnit
import app.gula.engine.vitals.VitalIssueCode
import app.gula.engine.vitals.VitalSignParser
import app.gula.engine.vitals.VitalValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EngineTest {
    /**
     * The helpers parse as TextSource.NOTES and flatten the sets into values in reading order, or
     * return only the issue codes.
     */
    private fun vitals(text: String) = VitalSignParser.parse(text, TextSource.NOTES)
    private fun values(text: String) = vitals(text).sets.flatMap { s -> s.measurements.map { it.value } }
    private fun codes(text: String) = vitals(text).issues.map { it.code }

    @Test
    fun interpretReadsVitalsGcsNegationHistoryAndAllergies() {
        val note = "BP 120/80 HR 88 SpO2 97% RA, GCS E4V5M6, denies chest pain, hx of asthma, NKDA"
        val result = NoteInterpreter.interpret(note)
        val set = result.vitals.sets.single()
        assertEquals(
            listOf(
                VitalValue.BloodPressure(120, 80, null), VitalValue.HeartRate(88),
                VitalValue.Spo2(97, OxygenCondition.RoomAir), VitalValue.Gcs(null, 4, 5, 6),
            ),
            set.measurements.map { it.value },
        )
        assertTrue(result.vitals.issues.isEmpty())
        val facts = result.facts.associateBy { it.label }
        assertEquals(Assertion.DENIED, facts.getValue("chest pain").assertion)
        assertEquals(FactCategory.HISTORY, facts.getValue("asthma").category)
        assertEquals(Assertion.PRESENT, facts.getValue("asthma").assertion)
        assertEquals(FactCategory.ALLERGY, facts.getValue("no known drug allergies").category)
    }

    @Test
    fun unitsQualitiesOxygenAndSets() {
        assertEquals(
            listOf(
                VitalValue.HeartRate(110, listOf(PulseQuality.WEAK, PulseQuality.THREADY)),
                VitalValue.Temperature(38.5, TemperatureUnit.CELSIUS),
                VitalValue.BloodGlucose(6.2, GlucoseUnit.MMOL_L, null),
                VitalValue.Spo2(94, OxygenCondition.Supplemental(2.0, OxygenDevice.NASAL_CANNULA)),
            ),
            values("HR 110 weak and thready, temp 38.5 c, BGL 6.2 mmol/l, SpO2 94% on 2 lpm nc"),
        )
        // A second reading of the same vital starts a new set; "then" continues the reading.
        val sets = vitals("BP 150/90 HR 100 at 1430. BP 130/85 HR 90").sets
        assertEquals(listOf(SetBoundary.FIRST, SetBoundary.INFERRED_REPEAT), sets.map { it.boundary })
        assertEquals("1430", sets[0].time.toString())
        // "then 80" continues the HR reading, so 80 is the last measurement of the last set.
        assertEquals(VitalValue.HeartRate(80), vitals("HR 110 then 80").sets.last().measurements.last().value)
        // Readings not written out directly are read where other vitals sit around them.
        assertEquals(VitalValue.BloodPressure(118, 76, null), values("HR 72, 118/76, RR 16").get(1))
        // A decimal flow before the SpO2 keeps its whole value; a newborn's "resp rate 40" is no pain score.
        assertEquals(VitalValue.Spo2(94, OxygenCondition.Supplemental(2.5, OxygenDevice.NASAL_CANNULA)),
            values("HR 88, 2.5 lpm nc, SpO2 94%").last())
        // The note has no vital-sign keyword the parser takes, so it yields no set at all.
        assertTrue(vitals("Baby delivered, crying, resp rate 40").sets.isEmpty())
    }

    @Test
    fun impossibleUnusualAndGcsTotals() {
        assertEquals(listOf(VitalIssueCode.IMPOSSIBLE_VALUE), codes("SpO2 140%"))
        assertEquals(listOf(VitalIssueCode.REVERSED_BLOOD_PRESSURE), codes("BP 80/120"))
        assertEquals(listOf(VitalIssueCode.UNUSUAL_VALUE), codes("HR 32"))
        assertEquals(listOf(VitalIssueCode.GCS_TOTAL_MISMATCH), codes("GCS 14 E4 V5 M6"))
        assertEquals(listOf(VitalIssueCode.GCS_TOTAL_WITH_NOT_TESTABLE), codes("GCS 10 E4 VNT M6"))
        // With the T suffix on both total and verbal score, the not-testable issue is not raised.
        assertTrue(codes("GCS 10T E4 VT M6").none { it == VitalIssueCode.GCS_TOTAL_WITH_NOT_TESTABLE })
        assertEquals(listOf(VitalIssueCode.MISSING_UNIT), codes("temp 99.1"))
        // 99.1 with no unit is MISSING_UNIT, and 37.2 marked F is UNIT_MISMATCH.
        assertEquals(listOf(VitalIssueCode.UNIT_MISMATCH), codes("temp 37.2 F"))
        // A keyword with a number no rule reads is reported, not dropped.
        assertEquals(listOf("BP 1200"), vitals("BP 1200").unread.map { it.text })
    }

    @Test
    fun negationCuesAndQuestions() {
        val facts = NoteInterpreter.interpret("Pt c/o sob. No fever or cough, nausea denied. Refused transport.").facts
        val by = facts.associateBy { it.label }
        assertTrue(facts.any { it.category == FactCategory.CHIEF_COMPLAINT })
        assertEquals(Assertion.DENIED, by.getValue("fever").assertion)
        assertEquals(Assertion.DENIED, by.getValue("nausea").assertion)
        assertEquals(Assertion.REFUSED, by.getValue("transport").assertion)
        // Abbreviations in the statements are expanded in the labels ("pt" becomes "the patient",
        // "vitals" becomes "vital signs").
        val statements = NoteInterpreter.interpret("Unable to obtain allergies from pt. Lung sounds not assessed. Refused vitals.").facts
        assertEquals(
            listOf("allergies from the patient" to Assertion.UNABLE_TO_OBTAIN, "lung sounds" to Assertion.NOT_ASSESSED, "vital signs" to Assertion.REFUSED),
            statements.map { it.label to it.assertion },
        )
        assertEquals("right arm pain for about three days", PlainWords.of("rt arm pain x ~3 days"))
        // "no change" is not a negation.
        assertTrue(NoteInterpreter.interpret("no change in chest pain").facts.single().assertion == Assertion.PRESENT)
        // "bs" is ambiguous, so it becomes a question whose options are listed in this order
        // instead of becoming a fact.
        val q = NoteInterpreter.interpret("bs noted").questions.single()
        assertEquals(listOf("blood sugar", "breath sounds"), q.options)
    }

    @Test
    fun statementsOxygenMedicationContextsAndDispositions() {
        fun read(note: String) = NoteInterpreter.interpret(note).facts.map { it.label to it.assertion }
        // "NKA" is a PRESENT fact, while "Denies drug allergies" is a separate DENIED fact; "sig
        // PMH" is read the same way as "significant PMH".
        assertEquals(
            listOf("no known allergies" to Assertion.PRESENT, "drug allergies" to Assertion.DENIED,
                "significant medical history" to Assertion.DENIED, "medications from the patient" to Assertion.UNABLE_TO_OBTAIN),
            read("NKA. Denies drug allergies. No significant PMH. Unable to obtain meds from pt."),
        )
        assertEquals(listOf("significant medical history" to Assertion.DENIED), read("Denies sig PMH."))
        assertEquals(
            listOf("verbal report given", "remained on scene", "care transferred").map { it to Assertion.PRESENT },
            read("Verbal report given. Pt remained on scene. Care transferred."),
        )
        val facts = NoteInterpreter.interpret("O2 15 lpm via NRB. Took nitro PTA, ASA 324 mg given. Sudden onset.").facts
        // The flow is kept as a Double, and "NRB" is spelled out as the device.
        assertEquals(FactDetail.Oxygen(15.0, "non-rebreather mask"), facts.single { it.label == "oxygen" }.detail)
        // "PTA" marks the nitro as taken before arrival; "given" marks the ASA as given.
        assertEquals(
            listOf(MedicationContext.TAKEN_BEFORE_ARRIVAL, MedicationContext.GIVEN),
            facts.filter { it.category == FactCategory.MEDICATION }.map { (it.detail as FactDetail.Medication).context },
        )
        assertEquals(FactDetail.Note("sudden"), facts.single { it.label == "onset" }.detail)
        // A heading leads no complaint; the complaint under it does.
        assertEquals(listOf("shortness of breath"),
            NoteInterpreter.interpret("C – Chief complaint\nPt c/o SOB x 2 days.").facts.filter { it.category == FactCategory.CHIEF_COMPLAINT }.map { it.label })
    }

    @Test
    fun personalDictionary() {
        assertEquals(EntryUse.AsAnswer("bs", "blood sugar"), PersonalDictionary.use(DictionaryEntry("bs", "blood sugar")))
        assertTrue(PersonalDictionary.use(DictionaryEntry("no", "nothing")) is EntryUse.Unusable)
        assertEquals(EntryUse.NeedsCategory, PersonalDictionary.use(DictionaryEntry("zzq", "odd thing")))
        assertEquals(EntryUse.AsTerm("asthma", FactCategory.HISTORY, true), PersonalDictionary.use(DictionaryEntry("asthmer", "asthma")))
        assertTrue("asthma" in DictionarySuggestions.vocabulary && "nitroglycerin" in DictionarySuggestions.vocabulary)
        val dict = PersonalDictionary.of(
            listOf(
                DictionaryEntry("bs", "blood sugar"),
                DictionaryEntry("wobbly legs", "leg weakness", FactCategory.SYMPTOM),
                DictionaryEntry("ticker", "heart rate", FactCategory.VITAL_SIGN),
                DictionaryEntry("old", "asthma", enabled = false),
            ),
        )
        // Extra spaces inside "wobbly   legs" still match the two-word phrase, and the disabled
        // "old" entry plays no part.
        val read = NoteInterpreter.interpret("bs noted, wobbly   legs, ticker 92", dictionary = dict)
        // The question stays for the review, which answers it from the dictionary.
        assertEquals(listOf("bs"), read.questions.map { it.term })
        assertEquals(listOf("leg weakness"), read.facts.map { it.label })
        val hr = read.vitals.sets.single().measurements.single()
        assertEquals(VitalValue.HeartRate(92), hr.value)
        // ownWords keeps the user's word "ticker" next to the heart rate it was read as.
        assertTrue(hr.ownWords!!.contains("ticker"))
    }

    @Test
    fun contradictionsAndIdentifiers() {
        val facts = NoteInterpreter.interpret("NKDA. Allergic to penicillin.").facts
        // Keys are the category code plus an index within that code, so the two allergy facts
        // become allergy#0 and allergy#1.
        val keys = keyed(facts) { it.category.code }
        assertEquals(listOf("allergy#0", "allergy#1"), keys.map { it.second })
        // NKDA against a penicillin allergy is a CONFLICT, and either fact alone gives none.
        val found = Contradictions.find(keys.map { (f, k) -> ReviewedFact(f, k, null) })
        assertEquals(listOf(ContradictionKind.CONFLICT), found.map { it.kind })
        assertTrue(Contradictions.find(facts.filter { it.label == "penicillin" }.map { ReviewedFact(it, "k", null) }).isEmpty())
        assertTrue(IdentifierScreener.screen("call back at 555-123-4567").any { it.type == IdentifierType.PHONE_NUMBER })
    }

    @Test
    fun gcsShorthandReadingAndIssues() {
        fun read(text: String) = (GcsParse.read(text) as GcsParse.Read).assessment
        assertEquals(15, read("E4 V5 M6").total)
        // The dashed form "3-T-6 = 9T" is read position by position as eye, verbal and motor
        // scores.
        assertEquals(listOf("E3", "VT", "M6"), read("3-T-6 = 9T").ratings.map { it.code })
        assertEquals(listOf(GcsIssueCode.TOTAL_MISMATCH), read("GCS 14 E4 V5 M6").issues().map { it.code })
        assertEquals(
            listOf(GcsIssueCode.TOTAL_WITH_NOT_TESTABLE, GcsIssueCode.MISSING_REASON),
            read("E4 VNT M6 total 15").issues().map { it.code },
        )
        // A bare "15" reads as a total without components.
        assertEquals(listOf(GcsIssueCode.MISSING_COMPONENT), read("15").issues().map { it.code })
        assertTrue(GcsParse.read("M7") is GcsParse.Unreadable)
        assertTrue(GcsParse.read("banana") is GcsParse.Unreadable)
        // "t" is refused as an eye score.
        assertTrue(GcsShorthand.score(GcsComponent.EYE, "t", null) is `GcsShorthand$Score$Bad`)
    }

    @Test
    fun compareSortsChangesByKind() {
        fun kinds(c: app.gula.engine.compare.TextComparison) = c.changes.map { (it as app.gula.engine.compare.TextChange).kind }
        // Pt to Patient is WORDING, 120 to 130 is CLINICAL, and calm to quiet is CHECK, reported
        // in text order.
        val c = TextComparator.compare("Pt denies chest pain, BP 120/80, calm", "Patient denies chest pain, BP 130/80, quiet", PersonalDictionary.EMPTY)
        assertEquals(listOf(ChangeKind.WORDING, ChangeKind.CLINICAL, ChangeKind.CHECK), kinds(c))
        // Joining every segment except the REMOVED ones rebuilds the second text exactly.
        val text = c.segments.map { it as app.gula.engine.compare.DiffSegment }
            .filter { it.op != app.gula.engine.compare.SegmentOp.REMOVED }.joinToString("") { it.text }
        assertEquals("Patient denies chest pain, BP 130/80, quiet", text)
        // A removal before a kept word keeps its space: the view reads "fall, pt supine", not "fall,pt supine".
        val shown = TextComparator.compare("Responded to a fall, pt supine.", "Responded to a fall, supine.", PersonalDictionary.EMPTY)
        assertEquals("Responded to a fall, pt supine.", shown.segments.joinToString("") { (it as app.gula.engine.compare.DiffSegment).text })
        // A removal at the end keeps the space before it: "supine. Transported to ED.", not "supine.Transported to ED.".
        val ending = TextComparator.compare("Alpha: pt supine. Transported to ED.", "Alpha: pt supine.", PersonalDictionary.EMPTY)
        assertEquals("Alpha: pt supine. Transported to ED.", ending.segments.joinToString("") { (it as app.gula.engine.compare.DiffSegment).text })
        // A change from "denies" to "reports" is CLINICAL, and changedFacts names the fact it
        // changed.
        val negated = TextComparator.compare("denies chest pain", "reports chest pain", PersonalDictionary.EMPTY)
        assertEquals(listOf(ChangeKind.CLINICAL), kinds(negated))
        assertEquals(listOf("chest pain"), negated.changedFacts.map { (it as app.gula.engine.model.ClinicalFact).label })
    }

    @Test
    fun styleProfileRewritesOnlyChosenForms() {
        // Unknown codes are dropped, so only the two known preferences are kept.
        val profile = StyleProfile.ofCodes(setOf("pt", "abbreviations", "unknown"))
        assertEquals(setOf(StylePreference.PT_FOR_PATIENT, StylePreference.ABBREVIATIONS), profile.preferences)
        assertEquals("Pt c/o SOB; pt has hx of asthma.", profile.rewrite("The patient complains of shortness of breath; the patient has history of asthma."))
        assertEquals("The patient", StyleProfile.STANDARD.rewrite("The patient"))
        // Both a single letter with a colon and a named heading count as headings; a vital-sign
        // reading does not.
        assertTrue(WritingAnalysis.isHeading("C:") && WritingAnalysis.isHeading("Chief complaint:"))
        assertTrue(!WritingAnalysis.isHeading("BP 120/80"))
    }

    @Test
    fun factCheckAgainstTheNotes() {
        // The notes' inventory holds one vitals entry.
        val own = FactInventory.ofText("BP 120/80, denies chest pain, hx of asthma", null)
        assertEquals(1, own.vitals.size)
        // Checked against that inventory, the narrative misses asthma, adds aspirin the notes
        // lack, and turns the denied chest pain into a reported one.
        val result = PracticeCoach.check(own, "BP 120/80. Pt reports chest pain. Took aspirin.", PersonalDictionary.EMPTY)
        fun shown(list: List<*>) = list.map { (it as InventoryItem).display }
        assertEquals(listOf("asthma"), shown(result.missing))
        assertEquals(listOf("aspirin"), shown(result.unsupported))
        assertEquals(listOf("denied chest pain" to "chest pain"), result.changed.map { p -> p as Pair<*, *>; (p.first as InventoryItem).display to (p.second as InventoryItem).display })
        assertTrue(PracticeCoach.RULES.any { it.regex.containsMatchIn("vitals were stable") })
    }

    /**
     * Builds ReviewedNotes from a note with facts keyed by label, no entries in the other lists,
     * and an empty dictionary.
     */
    private fun reviewed(note: String): ReviewedNotes {
        val read = NoteInterpreter.interpret(note)
        val facts = keyed(read.facts) { it.label }.map { (f, k) -> ReviewedFact(f, k, null) }
        return ReviewedNotes(read.vitals, facts, emptyList(), emptyList(), emptyList(), emptyList(), PersonalDictionary.EMPTY)
    }

    @Test
    fun missingInfoRulesCoverageAndSchoolSentences() {
        // Returns the ids of every missing-info rule that applies to the note and its entries.
        fun missing(note: String, entries: Map<String, String> = emptyMap()) =
            MissingInfo.Context(reviewed(note), entries, note).let { c -> MissingInfo.rules.filter { it.applies(c) }.map { it.id } }
        val gaps = missing("denies chest pain")
        assertTrue(gaps.containsAll(listOf("cc", "vitals", "allergies")))
        val full = missing("c/o sob. BP 120/80 HR 88 RR 18 SpO2 95% RA. A&Ox4. NKDA. hx of asthma.")
        assertTrue("vitals" !in full && "cc" !in full && "allergies" !in full)
        // A vitals entry in the form map satisfies the vitals rule, as does a note saying that
        // vitals were refused.
        assertTrue("vitals" !in missing("denies chest pain", mapOf("vitals.1.bp" to "120/80")))
        assertTrue("vitals" !in missing("denies chest pain, refused vitals"))
        val note = "BP 120/80, crowd gathering outside"
        val used = FactInventory.of(note, TextSource.NOTES, PersonalDictionary.EMPTY).used
        // Text not used by the inventory is reported as unused; with nothing marked used, even
        // "GSW" is reported.
        assertEquals(listOf("crowd gathering outside"), NoteCoverage.unused(note, TextSource.NOTES, used).map { it.text })
        assertEquals(listOf("GSW"), NoteCoverage.unused("Pt GSW", TextSource.NOTES, emptyList()).map { it.text })
        // The form's age, gender and criticality entries become the first and last sentences.
        val sentences = SchoolForm.pcrSentences(reviewed("denies pain"), mapOf("school.ageYears" to "45", "school.gender" to "Male", "school.criticality" to "Red"))
        assertEquals("The patient is a 45-year-old male.", sentences.first().text)
        assertTrue(sentences.last().text.startsWith("Patient criticality: red"))
    }

    @Test
    fun composerWritesTheNarrativeAndItChecksClean() {
        val notes = reviewed("BP 120/80 HR 88. CPR in progress. Denies chest pain.")
        // The composer is fed by hand: vitals into ASSESSMENT, and each TREATMENT fact into
        // TREATMENT.
        val composer = IchartComposer.Composer(notes, emptyMap(), emptyList(), true)
        composer.sayVitals(IchartSection.ASSESSMENT, "Vital signs", notes.vitals.sets.single(), null)
        notes.facts.filter { it.fact.category == FactCategory.TREATMENT }.forEach { composer.treatmentSentence(IchartSection.TREATMENT, it) }
        val report = IchartReport(IchartTemplates.general, composer.sentences, composer.included, composer.unresolved, composer.withheld, emptyList(), PersonalDictionary.EMPTY)
        val text = report.render(IchartFormat.SEPARATED)
        assertTrue(text, text.contains("CPR was performed."))
        assertTrue(text, text.contains("120/80"))
        // A composer built with false as its last argument writes the vitals sentence itself when
        // assessment() runs.
        val untimed = IchartComposer.Composer(notes, emptyMap(), emptyList(), false).apply { assessment() }
        assertTrue(untimed.sentences.joinToString { it.text }, untimed.sentences.any { it.text == "Vital signs: blood pressure 120/80 mmHg, heart rate 88/min." })
        // The coach finds nothing missing when the report's own inventory is checked against its
        // continuous rendering.
        assertTrue(PracticeCoach.check(report.included, report.render(IchartFormat.CONTINUOUS), PersonalDictionary.EMPTY).missing.isEmpty())
    }
}
