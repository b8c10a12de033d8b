/*
 * Runs the app from MainActivity under Robolectric with a Compose test rule to cover the practice
 * screen end to end. One test imports scn-0002 with an added after-intervention change, applies it
 * and undoes it, pauses and finishes. It then reads the stored run and checks that the script is
 * empty and the timer stopped. Another test sets a five-minute countdown on the seeded example and
 * resets the timer through its confirmation dialog. The last switches the Diabetic category off
 * and adds a custom one, while the library's random-pick count falls from one to zero.
 */
package app.gula.scenarios

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.TimerState
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the app's start: a run started from the scenario's detail, practised, finished and listed in the history; categories. */
@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = (rule.activity.application as GulaApplication).container.scenarios
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) = until(text) { seen(text) }
    /**
     * Scrolls the node into view before tapping it, so controls lower on the screen can be
     * reached.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test fun aRunStartedFromTheDetailPractisedWithAChangeAppliedAndUndoneAndTheTimerPaused() {
        val changes = """"conditionChanges": [{"id": "c1", "trigger": {"type": "after-intervention", "intervention": "oral glucose"}, "description": "Wakes up"}],"""
        // Inserts the c1 change ahead of the vitals key in the resource's JSON before the import.
        val text = javaClass.getResource("/scenarios/scn-0002.json")!!.readText().replaceFirst("\"vitals\":", changes + "\"vitals\":")
        runBlocking { container.scenarios.import(listOf(text)) }
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Chest pain at the gym")
        rule.onNodeWithText("Chest pain at the gym").performClick()
        await("Practice")
        rule.onNodeWithText("Practice").performClick()
        await("Practice call · scn-0002 · Introductory")
        click("Start")
        click("Apply c1")
        // Applying c1 turns its button into Undo c1; undoing turns it back into Apply c1.
        await("Undo c1")
        click("Undo c1")
        await("Apply c1")
        click("Pause")
        // The button reads Resume while the timer is paused.
        await("Resume")
        click("Finish run")
        // The finished run's feedback opens in place of the practice; back on the detail, then
        // the library's history lists the finished run.
        await("Practice feedback")
        rule.onNodeWithText("Back").performClick()
        await("Duplicate")
        rule.onNodeWithText("Back").performClick()
        await("History")
        rule.onNodeWithText("History").performClick()
        await("Feedback")
        val stored = runBlocking { container.practice.observeAll().first() }.single()
        assertTrue(stored.finished)
        // c1 was applied and then undone, so the stored script holds no applied or done entries.
        assertEquals(ScriptState(), stored.script)
        assertTrue(!stored.timer.isRunning)
    }

    @Test fun aCountdownSetOnTheSeededExampleShowsTheTimeLeftAndTheTimerResetsAfterConfirming() {
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Example: confused man at the bus stop")
        rule.onNodeWithText("Example: confused man at the bus stop").performClick()
        await("Practice")
        rule.onNodeWithText("Practice").performClick()
        await("Countdown: none")
        click("Countdown: none")
        rule.onNodeWithText("5 min").performClick()
        // Picking 5 min shows the full five minutes left before the timer starts.
        await("5:00 left")
        await("Countdown: 5 min")
        click("Start")
        await("Pause")
        click("Reset")
        await("Reset the timer?")
        // Reset appears both on the screen and in the dialog; only the dialog's button is tapped
        // to confirm.
        rule.onNode(hasText("Reset") and hasAnyAncestor(isDialog())).performClick()
        await("Start")
        // The reset is stored after the screen shows it.
        until("the stored reset") { runBlocking { container.practice.observeAll().first() }.single().timer == TimerState(countdownMs = 300_000L) }
    }

    @Test fun aCategorySwitchedOffLeavesTheRandomPickAndACustomOneIsAdded() {
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Include scenarios not yet approved")
        rule.onNodeWithText("Include scenarios not yet approved").performClick()
        // Counting scenarios not yet approved as well leaves one scenario to pick from.
        await("1 scenarios to pick from")
        rule.onNodeWithText("Categories").performClick()
        await("Diabetic · Medical")
        // The Diabetic switch is found by its content description and turned off.
        rule.onNodeWithContentDescription("Diabetic").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Heat illness")
        rule.onNodeWithText("Add").performClick()
        // The new category is listed last, below the fold of the list.
        until("the new category") { runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText("Heat illness · Medical · custom")) }.isSuccess }
        rule.onNode(hasScrollAction()).performScrollToIndex(0)
        rule.onNodeWithText("Back").performClick()
        // With Diabetic off, the one scenario that could be picked is no longer counted.
        await("0 scenarios to pick from")
    }
}
