/*
 * Walks the proctor screen of the seeded example from the app's start under Robolectric. It
 * searches findings, reveals the hidden diagnosis, switches between the checklist and the medical
 * skills sheet and scores one step. Each score change first shows in the points line and is then
 * awaited in the store through the scenarios container, along with the proctor layout kept in
 * settings. A second test edits scn-0002's JSON before the import so one line is critical, not
 * confirmed by local protocol and referenced, then checks both badges on the skills sheet.
 */
package app.gula.scenarios

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.scenarios.StepMark
import app.gula.engine.skills.PacketScoring
import app.gula.feature.scenarios.ui.ProctorLayout
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Proctor mode and sheet scoring, from the app's start on the seeded example. */
@RunWith(RobolectricTestRunner::class)
class ProctorTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = (rule.activity.application as GulaApplication).container.scenarios
    /**
     * substring lets a caller match part of a longer line, as with the points summary.
     */
    private fun seen(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String, substring: Boolean = false) = until(text) { seen(text, substring) }
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test fun theProctorSearchesFindingsRevealsTheDiagnosisSwitchesLayoutsAndScoresTheSheet() {
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Example: confused man at the bus stop")
        rule.onNodeWithText("Example: confused man at the bus stop").performClick()
        await("Practice")
        rule.onNodeWithText("Practice").performClick()
        await("Proctor")
        click("Proctor")
        await("Everything")
        await("Proctor · Example: confused man at the bus stop · scn-0001 · revision 1")
        // Findings: every typed word must match, in any field.
        rule.onNode(hasSetTextAction()).performScrollTo().performTextInput("mental SURE")
        await("Mental status: Ask the patient where he is")
        // Replaces the typed text rather than adding to it, so only mental zebra is searched.
        rule.onNode(hasSetTextAction()).performTextReplacement("mental zebra")
        await("Nothing prepared matches. Answer \"no information\"; don't make it up.")
        // The earlier match is gone once any one word fails to match.
        assertTrue(!seen("Mental status: Ask the patient where he is"))
        // The hidden diagnosis shows only once tapped.
        assertTrue(!seen("Low blood sugar"))
        click("Hidden. Tap to show (keep the screen away from the student).")
        await("Low blood sugar")
        click("Checklist")
        await("Check the blood glucose")
        click("Medical skills sheet")
        // Scoring starts at no points out of 40, with 32 needed to pass.
        await("Points 0 of 40 · pass at 32", substring = true)
        // The first 2 of 2 control gives its step both points, which moves the total to 2.
        rule.onAllNodesWithText("2 of 2")[0].performScrollTo().performClick()
        await("Points 2 of 40 · pass at 32", substring = true)
        click(PacketScoring.RESULTS.first())
        // The result is stored after the screen updates, so the store is polled until a result
        // appears.
        until("the stored score") { runBlocking { container.practice.observeAll().first() }.singleOrNull()?.sheetScore?.result != null }
        val score = runBlocking { container.practice.observeAll().first() }.single().sheetScore!!
        assertEquals(StepMark(points = 2), score.marks.values.single())
        assertEquals(PacketScoring.RESULTS.first(), score.result)
        // The skills-sheet layout is kept for the next run (written before the score); the checklist is only shown.
        assertEquals(ProctorLayout.SKILLS_SHEET, runBlocking { container.settings.layout() })
        click("Checklist")
        await("Check the blood glucose")
        // Showing the checklist afterwards leaves the stored layout at SKILLS_SHEET.
        assertEquals(ProctorLayout.SKILLS_SHEET, runBlocking { container.settings.layout() })
    }

    @Test fun aCriticalPriorityNoLocalProtocolConfirmsShowsBothBadgesOnTheSkillsSheet() {
        // The replace changes something only if the resource holds this exact text. The import
        // then carries a critical, not-confirmed line with one book reference.
        val text = javaClass.getResource("/scenarios/scn-0002.json")!!.readText().replace(
            "\"Check the blood glucose\", \"protocol\": \"NOT_AN_INTERVENTION\"",
            "\"Check the blood glucose\", \"protocol\": \"NOT_CONFIRMED\", \"critical\": true, " +
                "\"references\": [{\"document\": {\"documentId\": \"emt\", \"edition\": \"13e\"}, \"page\": {\"numbering\": \"ARABIC\", \"label\": \"101\"}}]",
        )
        runBlocking { container.scenarios.import(listOf(text)) }
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Chest pain at the gym")
        rule.onNodeWithText("Chest pain at the gym").performClick()
        await("Practice")
        rule.onNodeWithText("Practice").performClick()
        await("Proctor")
        click("Proctor")
        click("Medical skills sheet")
        await("Expected: Check the blood glucose")
        await("Critical")
        // Both badges show for the same line on the skills sheet.
        await("Not confirmed by local protocol")
    }
}
