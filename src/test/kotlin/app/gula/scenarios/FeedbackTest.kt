/*
 * Drives the app from MainActivity through a Compose test rule under Robolectric. It imports a
 * second scenario, opens it from the library, starts a practice run and finishes it, then marks a
 * checklist line, types a comment and scores one skills-sheet step. After each action it waits
 * until the run read through the scenarios container holds the change. The run is then found again
 * from the library's history, and its feedback screen shows the comment that was written.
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
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.scenarios.ChecklistMark
import app.gula.engine.scenarios.StepMark
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the app's start: a finished run opens its feedback; what the proctor writes is kept and reopens from the history. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * Runs before the rule below is built, because init blocks and property initializers run in
     * declaration order.
     */
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so the container is read from the live activity's application each time the test
     * uses it.
     */
    private val container get() = (rule.activity.application as GulaApplication).container.scenarios
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Hands the text to until as its label, with the check that some node shows that text.
     */
    private fun await(text: String) = until(text) { seen(text) }

    @Test fun aFinishedRunOpensItsFeedbackWhichIsKeptAndReopenedFromTheHistory() {
        runBlocking { container.scenarios.import(listOf(javaClass.getResource("/scenarios/scn-0002.json")!!.readText())) }
        await("Scenarios")
        // More than one node can read Scenarios, so the first one is the one tapped.
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Chest pain at the gym")
        rule.onNodeWithText("Chest pain at the gym").performClick()
        await("Practice")
        rule.onNodeWithText("Practice").performClick()
        await("Finish run")
        rule.onNodeWithText("Finish run").performScrollTo().performClick()
        await("Practice feedback")
        await("Check the blood glucose")
        // The checklist lists the priorities, then the findings: the second priority marked done.
        rule.onAllNodesWithText("done")[1].performScrollTo().performClick()
        rule.onNode(hasSetTextAction() and hasText("General comments")).performScrollTo().performTextInput("Checked glucose early")
        // The finished run is the only stored run here; single fails if the store holds none or
        // more than one.
        val run = runBlocking { container.practice.observeAll().first() }.single()
        until("the feedback saved") {
            runBlocking { container.practice.get(run.id) }!!.feedback.comments == "Checked glucose early"
        }
        // Only the tapped line is in the map, under its id, so lines left untouched get no stored
        // mark.
        assertEquals(mapOf("priority-2" to ChecklistMark.DONE), runBlocking { container.practice.get(run.id) }!!.feedback.checklist)
        // The skills sheet scored: one point on its first step, stored with the run.
        rule.onAllNodesWithText("1 of", substring = true)[0].performScrollTo().performClick()
        until("the sheet score saved") {
            runBlocking { container.practice.get(run.id) }!!.sheetScore?.marks?.values?.toList() == listOf(StepMark(points = 1))
        }
        // Back on the detail and the library, the history reopens the run's feedback.
        rule.onNodeWithText("Back").performClick()
        // The detail screen is recognised by its Duplicate action before Back is pressed a second
        // time.
        await("Duplicate")
        rule.onNodeWithText("Back").performClick()
        await("History")
        rule.onNodeWithText("History").performClick()
        await("Feedback")
        rule.onNodeWithText("Feedback").performClick()
        await("Practice feedback")
        await("Checked glucose early")
    }
}
