/*
 * Drives the whole app from MainActivity under Robolectric with Compose UI tests. It opens
 * Scenarios from the rail, searches and filters the library, picks files to import, and reviews,
 * approves, duplicates and deletes on the detail screen. It also covers History filters and the
 * editor, from a new scenario to its third revision. Small helpers wait for text to appear or
 * vanish, find filter chips and text fields, and answer the file picker through the activity's
 * result registry. Some set-up goes straight to the app container, reached through the
 * application, to import or start runs without the UI.
 */
package app.gula.scenarios

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.library.TestPack
import app.gula.stubs.AndroidKeyStoreStandIn
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the app's start: the Scenarios library reached from the rail, and its History. */
@RunWith(RobolectricTestRunner::class)
class ScenariosTest {
    /**
     * Runs before the rule field is initialized, so the keystore install comes before the activity
     * launch.
     */
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, because the activity exists only once the rule has launched it, so the container
     * is looked up on each use.
     */
    private val container get() = (rule.activity.application as GulaApplication).container.scenarios
    private val example = "Example: confused man at the bus stop"
    private val owned = javaClass.getResource("/scenarios/scn-0002.json")!!.readText()
    /**
     * True when any node carries exactly this text; the waits below poll it.
     */
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    // Real time: the import reads its files on the IO dispatcher, which the test clock doesn't drive.
    private fun await(text: String) = until(text) { seen(text) }
    private fun gone(text: String) = until("no $text") { !seen(text) }
    /**
     * Adding isSelectable separates a filter chip from other nodes with the same label, such as a
     * category shown on a list row.
     */
    private fun chip(label: String): SemanticsNodeInteraction = rule.onNode(hasText(label) and isSelectable())

    /**
     * Waits for the rail label before clicking its first match. It then waits for the seeded
     * example's title as a sign that the library has loaded.
     */
    private fun openScenarios() {
        await("Scenarios")
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await(example)
    }

    /** Answers the open-documents picker with [files]. */
    private fun pick(vararg files: String) {
        // The click launches the picker, and Robolectric records the intent so its request code
        // can be answered below.
        rule.onNodeWithText("Import files").performClick()
        val shadow = shadowOf(rule.activity)
        val request = shadow.nextStartedActivityForResult
        // Writes each text to s0.json, s1.json and so on in the cache dir. At least one file is
        // needed, since uris[0] is read.
        val uris = files.mapIndexed { i, text -> Uri.fromFile(File(rule.activity.cacheDir, "s$i.json").apply { writeText(text) }) }
        val data = Intent().apply {
            // Several picks arrive as ClipData: the first uri seeds it and the rest are added as
            // items, in order.
            clipData = android.content.ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        }
        // Handing the registry the recorded request code routes RESULT_OK to the screen's
        // registered callback.
        rule.runOnUiThread { rule.activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, data) }
    }

    @Test fun theSeededExampleFromTheRail_searchAndFilters() {
        openScenarios()
        // Imported through the container rather than the picker, so the list gains "Chest pain at
        // the gym" beside the example.
        runBlocking { container.scenarios.import(listOf(owned)) }
        await("Chest pain at the gym")
        rule.onNodeWithText("2 scenarios, 0 approved").assertExists()
        // Padded, upper-case and in reverse word order, the query still finds the gym title and
        // hides the example.
        rule.onNode(hasSetTextAction()).performTextInput(" GYM chest ")
        gone(example)
        rule.onNodeWithText("Chest pain at the gym").assertExists()
        rule.onNode(hasSetTextAction()).performTextClearance()
        await(example)
        // Challenging matches neither scenario. Switching to Introductory brings the example back,
        // so one difficulty chip replaces another.
        chip("Challenging").performClick()
        await("No scenario matches.")
        chip("Introductory").performClick()
        await(example)
        // Trauma hides the example and Both restores it; Archived leaves nothing.
        chip("Trauma").performClick()
        gone(example)
        chip("Both").performClick()
        await(example)
        chip("Diabetic").performClick()
        await(example)
        chip("Archived").performClick()
        await("No scenario matches.")
    }

    @Test fun importIsAllOrNothing() {
        openScenarios()
        // The second text lacks schemaVersion, and that one bad file keeps the valid one out too.
        pick(owned, "{\"schema\":\"gula.scenario\"}")
        await("Nothing was imported. File 2: schemaVersion is missing.")
        // Still only the seeded scenario.
        assertEquals(1, runBlocking { container.scenarioProvider.scenarios() }.size)
        // Dismisses the message before the next pick.
        rule.onNodeWithText("OK").performClick()
        pick(owned)
        await("Added: scn-0002.")
        await("2 scenarios, 0 approved")
    }

    @Test fun randomPickOpensTheDetail_approvalRefusedWithItsIssues_duplicateAndDelete() {
        openScenarios()
        // The seeded example is a draft, so with the default options nothing qualifies.
        rule.onNodeWithText("Pick one").performClick()
        await("No scenario fits these choices.")
        rule.onNodeWithText("OK").performClick()
        // Allowing unapproved scenarios makes the one seed eligible.
        rule.onNodeWithText("Include scenarios not yet approved").performClick()
        await("1 scenarios to pick from")
        rule.onNodeWithText("Pick one").performClick()
        await("Send to review")
        rule.onNodeWithText("Send to review").performClick()
        await("Approve")
        rule.onNodeWithText("Approve").performClick()
        // Three blockers, the same count ScenarioStoreTest asserts for the seed: example content,
        // no sources and an uncited diagnosis.
        await("Not approved: 3 things still block approval.")
        await("Blocks approval · Scenario: An example for trying the app. It isn't from your textbook and can't be approved.")
        // The status change's revision row says its status once, in words.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(" · in review", substring = true))
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Duplicate"))
        // Duplicating opens the copy, so Delete then removes the copy and the list shows the
        // original alone.
        rule.onNodeWithText("Duplicate").performClick()
        await("$example (copy)")
        rule.onNodeWithText("Delete").performClick()
        await(example)
        assertEquals(listOf("scn-0001"), runBlocking { container.scenarioProvider.scenarios() }.map { it.id })
        // The status change's revision has no note: its row shows the status once.
        assertEquals(null, runBlocking { container.scenarios.observeRevisions("scn-0001").first() }.maxBy { it.revision }.note)
    }

    @Test fun historyFiltersItsRunsByDifficultyClassAndCategory() {
        openScenarios()
        // Three replaces turn the owned scenario into a challenging trauma case tagged cardiac.
        // Each must match the resource's exact text, or the filters below would see the original
        // values.
        val trauma = owned.replace("\"MEDICAL\"", "\"TRAUMA\"").replace("[\"diabetic\"]", "[\"cardiac\"]").replace("\"INTRODUCTORY\"", "\"CHALLENGING\"")
        // Starting a practice run on each scenario puts both in History.
        runBlocking { container.scenarios.import(listOf(trauma)); container.practice.start("scn-0001"); container.practice.start("scn-0002") }
        rule.onNodeWithText("History").performClick()
        await("Chest pain at the gym")
        await(example)
        // Challenging hides the example, and Any difficulty restores it.
        chip("Challenging").performClick()
        gone(example)
        chip("Any difficulty").performClick()
        await(example)
        // All medical toggles: a first click hides the trauma case and a second shows it again.
        // Cardiac does the same with the example.
        chip("All medical").performClick()
        gone("Chest pain at the gym")
        chip("All medical").performClick()
        await("Chest pain at the gym")
        chip("Cardiac").performClick()
        gone(example)
        chip("Cardiac").performClick()
        await(example)
    }

    private fun field(label: String): SemanticsNodeInteraction = rule.onNode(hasSetTextAction() and hasText(label))

    @Test fun newScenarioInTheEditor_aFieldErrorMended_citedLinkedSavedAndRevised() {
        openScenarios()
        val library = (rule.activity.application as GulaApplication).container.library
        // Imports a test pack into the library so the textbook search below has passages to cite.
        runBlocking { TestPack.zip(rule.activity.cacheDir).inputStream().use { library.repository.importPack(it) } }
        rule.onNodeWithText("New scenario").performClick()
        await("Edit scenario")
        await("Title")
        field("Title").performTextInput("Fall from a ladder")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Add vitals set"))
        rule.onNodeWithText("Add vitals set").performClick()
        // The vitals set added above has no label yet, so this save is refused.
        rule.onNodeWithText("Save").performClick()
        // The set has no label: nothing is stored and the error stands under the set.
        await("Not saved: 1 field to mend.")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("give the set a label (\"initial\", \"on reassessment\")"))
        field("Label").performTextInput("initial")
        // The first sheet the skills source lists; its first step is linked twice below.
        val sheet = runBlocking { container.sources().skills.sheets() }.first()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Link a skills step"))
        rule.onNodeWithText("Link a skills step").performClick()
        await(sheet.title)
        rule.onAllNodesWithText(sheet.steps.first().title)[0].performClick()
        // The link is taken as present while any node shows the sheet's manual id.
        fun linked() = rule.onAllNodes(hasText(sheet.manual.manualId, substring = true)).fetchSemanticsNodes().isNotEmpty()
        until("the linked step") { linked() }
        // Remove drops the link again; the step is then linked anew.
        rule.onAllNodesWithText("Remove").onLast().performClick()
        until("the link removed") { !linked() }
        rule.onNodeWithText("Link a skills step").performClick()
        await(sheet.title)
        rule.onAllNodesWithText(sheet.steps.first().title)[0].performClick()
        until("the linked step") { linked() }
        // onLast takes the last of the cite buttons on screen.
        rule.onAllNodesWithText("Cite a textbook passage").onLast().performClick()
        await("Search the textbook")
        field("Search the textbook").performTextInput("airway")
        await("Cite this passage")
        rule.onAllNodesWithText("Cite this passage")[0].performClick()
        gone("Search the textbook")
        // The first stored save, since the refused one above left nothing.
        rule.onNodeWithText("Save").performClick()
        await("Saved")
        rule.onNodeWithText("Back").performClick()
        await("Fall from a ladder")
        rule.onNodeWithText("Fall from a ladder").performClick()
        await("Edit")
        rule.onNodeWithText("Edit").performClick()
        await("Title")
        field("Title").performTextReplacement("Fall from a ladder, second try")
        rule.onNodeWithText("Save").performClick()
        await("Saved")
        rule.onNodeWithText("Back").performClick()
        await("Fall from a ladder, second try")
        val id = runBlocking { container.scenarioProvider.scenarios() }.single { it.title.startsWith("Fall") }.id
        val revisions = runBlocking { container.scenarios.observeRevisions(id).first() }
        // Three revisions, oldest first: created, then two edits, the last being the title change.
        assertEquals(listOf("Created", "Edited", "Edited"), revisions.sortedBy { it.revision }.map { it.note })
        // Revision 3 is the latest and carries what was entered: the label, the one linked step
        // and a page labelled "1" from the cited passage.
        val saved = runBlocking { container.scenarios.revision(id, 3) }!!
        assertEquals("initial", saved.vitals.single().label)
        assertEquals(listOf(sheet.steps.first().stepId), saved.skillsReferences.map { it.stepId })
        assertEquals(listOf("1"), saved.textbookReferences.map { it.page?.label })
    }
}
