/*
 * Exports from the app's start under Robolectric and checks the files that get saved. save answers
 * the save picker the app starts with a content URI whose output stream is registered to a
 * temporary file. It waits for the Saved. message and closes it, and each export is then read back
 * from disk. One test exports the seeded example's proctor guide as text and then its JSON, which
 * must decode to the stored record. The other finishes a run of scn-0002 straight away and exports
 * its feedback as text.
 */
package app.gula.scenarios

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.ScenarioRecord
import app.gula.stubs.AndroidKeyStoreStandIn
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the app's start: the seeded scenario's proctor guide as text and its JSON, through the save picker. */
@RunWith(RobolectricTestRunner::class)
class ScenarioExportTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val temp = TemporaryFolder()
    private val container get() = (rule.activity.application as GulaApplication).container.scenarios
    private val example = "Example: confused man at the bus stop"
    // Real time: the file is written on the IO dispatcher, which the test clock doesn't drive.
    private fun await(text: String) = until(text) { rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /** Answers the save picker the last menu item opened; returns the file it was told to write. */
    private fun save(name: String): java.io.File {
        // The last activity the app started for a result must be the create-document picker,
        // titled with the expected file name.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        assertEquals(name, picker.intent.getStringExtra(Intent.EXTRA_TITLE))
        // A file: URI can't be opened for writing under Robolectric on JDK 17, so the provider's stream is a file.
        val file = temp.newFile(name)
        val uri = Uri.parse("content://test/$name")
        // Whatever the app writes to this URI lands in the temporary file.
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, FileOutputStream(file))
        // Answers the picker with RESULT_OK and the URI, which is what lets the app write the
        // file.
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        await("Saved.")
        // Closes the Saved. message so the next menu can be opened.
        rule.onNodeWithText("OK").performClick()
        return file
    }

    @Test fun proctorGuideAsTextAndTheScenarioAsJson() {
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await(example)
        rule.onNodeWithText(example).performClick()
        await("Send to review")
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Export proctor guide").performClick()
        rule.onNodeWithText("Text file").performClick()
        val guide = save("scn-0001-proctor-guide.txt").readText()
        assertTrue(guide, guide.startsWith("GULA PRACTICE CALL: PROCTOR GUIDE\n"))
        // The guide names the scenario together with its id and revision.
        assertTrue(guide, "Scenario: $example (scn-0001, revision 1)" in guide)
        assertTrue(guide, "UNDERLYING CONDITION (hidden from the student)\nLow blood sugar" in guide)
        assertTrue(guide, "Categories: Diabetic" in guide)

        // JSON is saved right away, with no PDF-or-text choice, and reads back as the stored record.
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Export scenario file (JSON)").performClick()
        val json = save("scn-0001.json").readText()
        val stored = runBlocking {
            container.scenarioProvider.scenarios()
        }.single()
        // Decoding the saved JSON gives back exactly the stored record, with null as Ok's second
        // value.
        assertEquals(DecodeResult.Ok(stored, null), ContractJson.decode(json, "gula.scenario", ScenarioRecord.serializer()))
    }

    @Test fun theFeedbackOfAFinishedRunAsText() {
        runBlocking { container.scenarios.import(listOf(javaClass.getResource("/scenarios/scn-0002.json")!!.readText())) }
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Chest pain at the gym")
        rule.onNodeWithText("Chest pain at the gym").performClick()
        await("Practice")
        rule.onNodeWithText("Practice").performClick()
        await("Finish run")
        // The run is finished with nothing written, so the exported comments section reads Nothing
        // written.
        rule.onNodeWithText("Finish run").performScrollTo().performClick()
        await("Export")
        rule.onNodeWithText("Export", useUnmergedTree = true).performClick()
        rule.onNodeWithText("Text file").performClick()
        // The file name is the scenario id followed by -feedback.txt.
        val text = save("scn-0002-feedback.txt").readText()
        assertTrue(text, text.startsWith("GULA PRACTICE FEEDBACK\n"))
        assertTrue(text, "Scenario: Chest pain at the gym (scn-0002, revision 1)\n" in text)
        assertTrue(text, "Underlying condition: Low blood sugar\n" in text)
        assertTrue(text, "GENERAL COMMENTS\nNothing written.\n" in text)
    }
}
