/*
 * Checks SkillsSheetOrder.layout, which sorts a sheet's steps by phase and step order and hangs a
 * scenario's findings and expected priorities on those steps, with leftovers in anyTime. One fixed
 * record is laid out against the same sheet under two manual ids. Under the one the layout knows,
 * steps receive items; under the other, nothing is placed on any step.
 */
package app.gula.scenarios

import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ContentVersion
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.DispatchInfo
import app.gula.engine.contracts.ExpectedPriority
import app.gula.engine.contracts.HiddenDiagnosis
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PatientDetails
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillPhase
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.SkillsSheetOrder
import app.gula.engine.skills.SkillsPacket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Skills-sheet layout: where each finding and priority of a scenario stands along the sheet's steps. */
class SheetLayoutTest {
    /**
     * One textbook page, used as the source for every step, for the sheet and for one priority.
     */
    private val page = BookReference(SkillsPacket.DOCUMENT, page = PrintedPage(PageNumbering.ARABIC, "1"))

    private fun sheet(manualId: String): SkillsSheet {
        val source = listOf(page)
        // Listed out of order: the layout follows the phases, then the steps' order.
        val steps = listOf("16", "5", "13", "9").map { SkillStep(it, if (it == "5") "a" else "b", it.toInt(), "Step $it", "", emptyList(), source = source) }
        return SkillsSheet(
            manual = SkillsManualRef(manualId, "1"), assessmentType = AssessmentType.MEDICAL, title = "Sheet", source = source,
            phases = listOf(SkillPhase("b", "Second", 2), SkillPhase("a", "First", 1)), steps = steps, provenance = Provenance(ContentOrigin.OWNER),
        )
    }

    /**
     * Four findings: one with a padded area, one linked to step 9 of the known manual, one exam
     * finding no step names, and one quoting the patient. Three priorities: an unlinked
     * assessment, an unlinked intervention with a cited page, and an assessment linked to step 9.
     */
    private val record = ScenarioRecord(
        id = "scn-0001", title = "t", classification = ScenarioClass.MEDICAL, difficulty = Difficulty.STANDARD,
        dispatch = DispatchInfo("d"), hiddenDiagnosis = HiddenDiagnosis("x", "y"), patient = PatientDetails(chiefComplaint = "c"),
        findings = listOf(
            AssessmentFinding("airway", " Airway ", "Look in the mouth", "Clear"),
            AssessmentFinding("linked", "Skin", "Feel the skin", "Cool", skill = SkillReference(SkillsManualRef("school-medical-assessment", "1"), AssessmentType.MEDICAL, "9")),
            AssessmentFinding("belly", "Abdomen", "Press the belly", "Soft"),
            AssessmentFinding("says", "Patient", "\"I feel shaky\"", "Asked how he feels"),
        ),
        expectedPriorities = listOf(
            ExpectedPriority(1, "Check the airway", ProtocolStatus.NOT_AN_INTERVENTION),
            ExpectedPriority(2, "Give oral glucose", ProtocolStatus.NOT_CONFIRMED, references = listOf(page)),
            ExpectedPriority(3, "Ask orientation", ProtocolStatus.NOT_AN_INTERVENTION, skill = SkillReference(SkillsManualRef("school-medical-assessment", "1"), AssessmentType.MEDICAL, "9")),
        ),
        provenance = Provenance(ContentOrigin.OWNER), version = ContentVersion(1, "2026-01-01"),
    )

    @Test
    fun aKnownSheetPlacesFindingsByAreaLinkAndCatchAllAndPrioritiesByLinkOrIntervention() {
        val layout = SkillsSheetOrder.layout(record, sheet("school-medical-assessment"))
        // known is true for this manual id and false for the one in the next test, with everything
        // else the same.
        assertTrue(layout.known)
        val steps = layout.steps.associate { it.step.stepId to it }
        // Phase order puts 5 (phase "a") first; 9, 13 and 16 then follow by number, not by list
        // order.
        assertEquals(listOf("5", "9", "13", "16"), layout.steps.map { it.step.stepId })
        assertEquals("First", layout.steps[0].phase?.title)
        // The padded " Airway " area still lands on step 5.
        assertEquals(listOf("airway"), steps.getValue("5").findings.map { it.id })
        assertEquals(listOf("linked"), steps.getValue("9").findings.map { it.id })
        // Priority values are positions in expectedPriorities counted from 0. Here 2 is "Ask
        // orientation", linked to step 9. At step 16 below, 1 is the unlinked intervention "Give
        // oral glucose", and 0, the unlinked assessment, goes nowhere.
        assertEquals(listOf(2), steps.getValue("9").priorities)
        // The exam finding no step names goes to the catch-all exam step; the patient's words are asked any time.
        assertEquals(listOf("belly"), steps.getValue("13").findings.map { it.id })
        assertEquals(listOf("says"), layout.anyTime.map { it.id })
        // An unlinked intervention belongs to the interventions step; an unlinked assessment to none.
        assertEquals(listOf(1), steps.getValue("16").priorities)
    }

    @Test
    fun aSheetWithoutAPlanLeavesEveryUnlinkedFindingForAnyTime() {
        val layout = SkillsSheetOrder.layout(record, sheet("other-manual"))
        // Under this manual id no step holds anything.
        assertFalse(layout.known)
        assertTrue(layout.steps.all { it.findings.isEmpty() && it.priorities.isEmpty() && it.items.isEmpty() })
        // All four findings go to anyTime in record order. Even "linked" does, since its link
        // names a different manual from this sheet's.
        assertEquals(listOf("airway", "linked", "belly", "says"), layout.anyTime.map { it.id })
    }
}
