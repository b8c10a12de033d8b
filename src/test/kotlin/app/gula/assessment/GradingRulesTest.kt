package app.gula.assessment

import app.gula.data.AttemptData
import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.AssessmentGrader
import app.gula.engine.assessment.AssessmentReport
import app.gula.engine.assessment.CriticalCriterion
import app.gula.engine.assessment.CriticalStatus
import app.gula.engine.assessment.ItemState
import app.gula.engine.assessment.StepCompletion
import app.gula.engine.assessment.TraumaAssessmentRubric
import org.junit.Assert.assertEquals
import org.junit.Test

/** The grading rules: what a message credits, what it doesn't, corrections, prompts, criticals. */
class GradingRulesTest {
    private fun attempt(vararg said: String, rubric: String = "medical-assessment-2026-11-17", events: List<AssessmentEventRow> = emptyList()) =
        AttemptData(
            AssessmentAttempt("a", 1, AssessmentMode.LEARNING, rubric, AttemptStatus.FINISHED, 0, 1, 1),
            said.mapIndexed { i, text -> AssessmentMessageRow(0, "a", i + 1, text, MessageSource.TYPED, null, 0) },
            events,
        )

    private fun event(kind: AssessmentEventKind, afterSeq: Int, step: Int? = null, component: String? = null, seq: Int? = null) =
        AssessmentEventRow(0, "a", kind, afterSeq, step, component, seq, 0)

    private fun grade(data: AttemptData, corrections: Boolean = true): AssessmentReport = AssessmentGrader.grade(data.record(corrections))

    @Test fun aMessageCreditsItsItemsButNotWhatIsNegatedDeferredOrDoubted() {
        val report = grade(attempt(
            "BSI, PPE. Airway: open, clear, maintainable, need for suction or adjuncts.",
            "Breathing: I'm not checking the rate. I'll get the SpO2 later. Maybe lung sounds. Weight 180 lbs.",
        ))
        // Bare "open"/"clear" take the airway as subject; the optional treatment doesn't block 2 points.
        assertEquals(StepCompletion.COMPLETE, report.step(5).completion)
        assertEquals(2, report.step(5).points)
        val breathing = report.step(6).items.associateBy { it.id }
        assertEquals("In message 2 you said you weren't doing it.", breathing.getValue("6.rate").why)
        assertEquals("In message 2 you said you'd do it later, and it wasn't done after that.", breathing.getValue("6.spo2").why)
        assertEquals(ItemState.MISSING, breathing.getValue("6.lungs").state)
        assertEquals(StepCompletion.MISSING, report.step(6).completion)
        val weight = report.step(2).items.single { it.id == "2.weight" }
        assertEquals("Said in message 2. (In pounds; the sheet writes kg.)", weight.why)
    }

    @Test fun correctionsGrantAndDenyOnlyWithCorrectionsAndAHintCapsTheStep() {
        val data = attempt(
            "Airway: open, clear, maintainable, need for suction or adjuncts.",
            "Breathing rate 18.",
            events = listOf(
                event(AssessmentEventKind.GRANT, 2, component = "6.depth", seq = 2),
                event(AssessmentEventKind.DENY, 2, component = "5.open", seq = 1),
                event(AssessmentEventKind.HINT, 1, step = 6),
            ),
        )
        val corrected = grade(data)
        assertEquals("Counted because you marked message 2 as saying it.", corrected.step(6).items.single { it.id == "6.depth" }.why)
        assertEquals(ItemState.MISSING, corrected.step(5).items.single { it.id == "5.open" }.state)
        val original = grade(data, corrections = false)
        assertEquals(ItemState.DONE, original.step(5).items.single { it.id == "5.open" }.state)
        assertEquals(ItemState.MISSING, original.step(6).items.single { it.id == "6.depth" }.state)
        // The hint came after message 1, before step 6 was worked on: at most 1 point there.
        assertEquals(true, original.step(6).prompted)
        assertEquals(2, original.step(5).points)
    }

    @Test fun criticalsConfirmOnlyWhatTheTranscriptSettles() {
        val medical = grade(attempt("Blood pressure 120/80.", "Airway is open and clear."))
        val critical = medical.criticals.associateBy { it.criterion }
        assertEquals(CriticalStatus.CONFIRMED, critical.getValue(CriticalCriterion.BSI_PENMAN).status)
        assertEquals(CriticalStatus.CONFIRMED, critical.getValue(CriticalCriterion.SECONDARY_BEFORE_ABC).status)
        assertEquals(listOf(1), critical.getValue(CriticalCriterion.SECONDARY_BEFORE_ABC).evidenceSeqs)
        assertEquals(CriticalStatus.OFF, critical.getValue(CriticalCriterion.TRANSPORT_TIME_LIMIT).status)
        val trauma = attempt("BSI, PPE, PENMAN.", rubric = "trauma-assessment-2026-11-16")
        assertEquals(TraumaAssessmentRubric, trauma.sheet)
        assertEquals(CriticalStatus.NOT_TRIGGERED, grade(trauma).criticals.first().status)
    }
}
