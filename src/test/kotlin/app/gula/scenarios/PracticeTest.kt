package app.gula.scenarios

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.scenarios.ScriptState
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C5 and C8 from the app's start: a run continued from the history, practised and finished. */
@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = (rule.activity.application as GulaApplication).container.scenarios
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (!seen(text)) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $text" }
            Thread.sleep(20)
        }
    }
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test fun aRunPractisedWithAChangeAppliedAndUndoneAndTheTimerPaused() {
        val changes = """"conditionChanges": [{"id": "c1", "trigger": {"type": "after-intervention", "intervention": "oral glucose"}, "description": "Wakes up"}],"""
        val text = javaClass.getResource("/scenarios/scn-0002.json")!!.readText().replaceFirst("\"vitals\":", changes + "\"vitals\":")
        val run = runBlocking { container.scenarios.import(listOf(text)); container.practice.start("scn-0002") }.id
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("History")
        rule.onNodeWithText("History").performClick()
        await("Continue")
        rule.onNodeWithText("Continue").performClick()
        await("Practice call · scn-0002 · Introductory")
        click("Start")
        click("Apply c1")
        await("Undo c1")
        click("Undo c1")
        await("Apply c1")
        click("Pause")
        await("Resume")
        click("Finish run")
        await("Practice history")
        await("Feedback")
        val stored = runBlocking { container.practice.get(run) }!!
        assertTrue(stored.finished)
        assertEquals(ScriptState(), stored.script)
        assertTrue(!stored.timer.isRunning)
    }
}
