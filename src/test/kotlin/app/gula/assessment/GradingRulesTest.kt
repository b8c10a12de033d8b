/*
 * Grades attempts built in memory, with no database or Android, by passing each attempt's record
 * through AssessmentGrader.grade and reading steps, item states, "why" texts, prompted flags and
 * criticals. The record is built with or without corrections, so the same data can be graded both
 * ways. Messages are numbered from 1 so they match the "message N" wording in the explanations.
 */
package app.gula.assessment

import app.gula.data.AttemptData
import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentEventKind.DENY
import app.gula.data.db.AssessmentEventKind.GRANT
import app.gula.data.db.AssessmentEventKind.HINT
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.AssessmentGrader
import app.gula.engine.assessment.CriticalCriterion
import app.gula.engine.assessment.CriticalStatus
import app.gula.engine.assessment.ItemState
import app.gula.engine.assessment.StepCompletion
import app.gula.engine.assessment.TraumaAssessmentRubric
import org.junit.Assert.assertEquals
import org.junit.Test

/** The grading rules: what a message credits, what it doesn't, corrections, prompts, criticals. */
class GradingRulesTest {
    /**
     * Each string becomes a typed message with seq i + 1, so the first string is "message 1". The
     * rubric id string selects the sheet, and events carry the corrections and hints.
     */
    private fun attempt(vararg said: String, rubric: String = "medical-assessment-2026-11-17", events: List<AssessmentEventRow> = emptyList()) =
        AttemptData(
            AssessmentAttempt("a", 1, AssessmentMode.LEARNING, rubric, AttemptStatus.FINISHED, 0, 1, 1),
            said.mapIndexed { i, text -> AssessmentMessageRow(0, "a", i + 1, text, MessageSource.TYPED, null, 0) },
            events,
        )

    /**
     * Arguments are passed through in order: kind, the message count the event follows, and
     * optionally a step, an item id and a message seq.
     */
    private fun event(kind: AssessmentEventKind, afterSeq: Int, step: Int?, component: String?, seq: Int?) =
        AssessmentEventRow(0, "a", kind, afterSeq, step, component, seq, 0)

    /**
     * With corrections false the record leaves out GRANT and DENY effects; the test below shows
     * that a HINT still marks its step as prompted.
     */
    private fun grade(data: AttemptData, corrections: Boolean = true) = AssessmentGrader.grade(data.record(corrections))

    /**
     * One message can credit several items, while negated, deferred, doubtful or unit-mismatched
     * mentions are explained instead of being credited silently.
     */
    @Test fun aMessageCreditsItsItemsButNotWhatIsNegatedDeferredOrDoubted() {
        val report = grade(attempt(
            "BSI, PPE. Airway: open, clear, maintainable, need for suction or adjuncts.",
            "Breathing: I'm not checking the rate. I'll get the SpO2 later. Maybe lung sounds. Weight 180 lbs.",
        ))
        // Bare "open"/"clear" take the airway as subject; the optional treatment doesn't block 2 points.
        assertEquals(StepCompletion.COMPLETE to 2, report.step(5).completion to report.step(5).points)
        // Item ids carry their step number ("6.rate", "2.weight"), so the lists of two steps can
        // be merged into one map without clashes.
        val why = (report.step(6).items + report.step(2).items).associate { it.id to it.why }
        assertEquals("In message 2 you said you weren't doing it.", why["6.rate"])
        assertEquals("In message 2 you said you'd do it later, and it wasn't done after that.", why["6.spo2"])
        assertEquals("In message 2 it was said with doubt (\"maybe\", \"should I…?\"). Say it as something you do.", why["6.lungs"])
        assertEquals("Said in message 2. (In pounds; the sheet writes kg.)", why["2.weight"])
    }

    /**
     * GRANT of 6.depth citing message 2 marks it DONE, and DENY of 5.open citing message 1 marks
     * it MISSING; without corrections both go back to what the transcript alone gives. The HINT
     * names step 6, so only step 6 is prompted.
     */
    @Test fun correctionsCountOnlyWhenAskedForAndAHintMarksTheStepPrompted() {
        val data = attempt(
            "Airway: open, clear, maintainable, need for suction or adjuncts.", "Breathing rate 18.",
            events = listOf(event(GRANT, 2, null, "6.depth", 2), event(DENY, 2, null, "5.open", 1), event(HINT, 1, 6, null, null)),
        )
        fun state(report: app.gula.engine.assessment.AssessmentReport, step: Int, id: String) = report.step(step).items.single { it.id == id }.state
        val corrected = grade(data)
        val original = grade(data, corrections = false)
        assertEquals(listOf(ItemState.DONE, ItemState.MISSING), listOf(state(corrected, 6, "6.depth"), state(corrected, 5, "5.open")))
        assertEquals(listOf(ItemState.MISSING, ItemState.DONE), listOf(state(original, 6, "6.depth"), state(original, 5, "5.open")))
        assertEquals(true to false, original.step(6).prompted to original.step(5).prompted)
    }

    /**
     * Blood pressure in message 1 comes before the airway in message 2, so the
     * secondary-before-ABC critical cites message 1 as its evidence.
     */
    @Test fun criticalsConfirmOnlyWhatTheTranscriptSettles() {
        val critical = grade(attempt("Blood pressure 120/80.", "Airway is open and clear.")).criticals.associateBy { it.criterion }
        assertEquals(CriticalStatus.CONFIRMED, critical.getValue(CriticalCriterion.BSI_PENMAN).status)
        assertEquals(listOf(1), critical.getValue(CriticalCriterion.SECONDARY_BEFORE_ABC).evidenceSeqs)
        assertEquals(CriticalStatus.OFF, critical.getValue(CriticalCriterion.TRANSPORT_TIME_LIMIT).status)
        val trauma = attempt("BSI, PPE, PENMAN.", rubric = "trauma-assessment-2026-11-16")
        // The rubric id string resolves through sheet to TraumaAssessmentRubric, and a transcript
        // that says BSI, PPE and PENMAN does not trigger its first critical.
        assertEquals(TraumaAssessmentRubric to CriticalStatus.NOT_TRIGGERED, trauma.sheet to grade(trauma).criticals.first().status)
    }

    @Test fun aDelegationCountsOnlyInItsOwnClause() {
        fun vitals(vararg said: String) = grade(attempt(*said, rubric = "trauma-assessment-2026-11-16")).step(8).items.single { it.id == "8.vitals" }.why
        assertEquals("In message 1 it was said as your own job. The sheet says to delegate it: say who does it (\"my partner…\", \"I'll delegate…\").",
            vitals("My partner will hold manual c-spine. I'll take a full set of vitals."))
        assertEquals("Said in message 1.", vitals("Partner, I need you to take a full set of vitals."))
    }
}
