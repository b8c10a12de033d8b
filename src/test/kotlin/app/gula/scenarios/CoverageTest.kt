/*
 * Starts the app and opens Scenarios. It then imports one scenario from the test resources and
 * finishes a practice run of the example scenario scn-0001 before opening Coverage. The expected
 * counts show the imported scenario once in each breakdown, while the example appears only among
 * the runs.
 */
package app.gula.scenarios

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the app's start: the library's Coverage counts the owned scenario and the practised example. */
@RunWith(RobolectricTestRunner::class)
class CoverageTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = (rule.activity.application as GulaApplication).container.scenarios
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) = until(text) { seen(text) }

    @Test fun coverageCountsTheOwnedScenarioAndListsTheFinishedExampleAsPractised() {
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Example: confused man at the bus stop")
        runBlocking {
            // The await for "Chest pain at the gym" below holds until the list shows the import.
            container.scenarios.import(listOf(javaClass.getResource("/scenarios/scn-0002.json")!!.readText()))
            // Starting and then finishing with the run's own id and timer gives one finished run
            // of the example.
            val run = container.practice.start("scn-0001")
            container.practice.finish(run.id, run.timer)
        }
        await("Chest pain at the gym")
        rule.onNodeWithText("Coverage").performClick()
        // The example isn't counted among the scenarios, only among the runs.
        await("1 scenarios, 0 approved (examples and archived scenarios aren't counted)")
        rule.onNodeWithText("Diabetic: 1").assertExists()
        rule.onNodeWithText("Medical: 1").assertExists()
        rule.onNodeWithText("Introductory: 1").assertExists()
        rule.onNodeWithText("18 to 64: 1").assertExists()
        rule.onNodeWithText("Low blood sugar: ").assertExists()
        rule.onNodeWithText("Only one: ").assertExists()
        rule.onNodeWithText("scn-0001: ").assertExists()
        rule.onNodeWithText("1 finished run").assertExists()
        // Back returns to the scenario list, which still shows the imported scenario.
        rule.onNodeWithText("Back").performClick()
        await("Chest pain at the gym")
    }
}
