/*
 * Drives the real MainActivity through a Compose rule under Robolectric. Drafts are seeded through
 * the application container's repository or through the home's own buttons, and the screen is read
 * by text, content description and selectable chips. Repository writes reach the screen
 * asynchronously, so the helpers poll the semantics tree with waitUntil rather than asserting at
 * once. Tests that need the four seeded drafts call start first, and most checks compare what is
 * shown with the repository's list.
 */
package app.gula.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.data.db.Draft
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.OutputStream

/** From the app's start: the drafts home on drafts made through the repository or the home itself. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    init { AndroidKeyStoreStandIn.install() }

    /**
     * Launches MainActivity before each test; every helper below reaches the app through this
     * rule.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so each use reads the container from the current activity's application.
     */
    private val repo get() = (rule.activity.application as GulaApplication).container.drafts
    /**
     * Blocks for the first list emitted by observe, giving the repository's current drafts.
     */
    private fun drafts(): List<Draft> = runBlocking { repo.observe().first() }
    /**
     * Uses fetchSemanticsNodes so that absence returns false instead of failing an assertion,
     * which lets await and gone poll it.
     */
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits up to 20 seconds for the text to appear; gone below waits up to 10 seconds for it to
     * disappear.
     */
    private fun await(text: String) = rule.waitUntil(20_000) { seen(text) }
    private fun gone(text: String) = rule.waitUntil(10_000) { !seen(text) }
    /**
     * Opens a card's overflow by its "More actions for <label>" description, then clicks the item
     * by exact text, so that text must be on only one node while the menu is open.
     */
    private fun menu(label: String, item: String) {
        rule.onNodeWithContentDescription("More actions for $label").performClick()
        rule.onNodeWithText(item).performClick()
    }
    /**
     * isSelectable restricts the match to filter chips, apart from any other node with the same
     * text.
     */
    private fun chip(label: String): SemanticsNodeInteraction = rule.onNode(hasText(label) and isSelectable())

    /**
     * Waits for the empty state before creating, so the home has loaded and labels start at 001.
     * The drafts become Call 001, Call 002, Practice 001 and Practice 002; Call 002 gets
     * chest-pain notes and Practice 002 is completed. Waiting for "Practice 002" makes sure all
     * four cards are shown.
     */
    private fun start(): List<String> = runBlocking {
        await("No drafts yet")
        val ids = listOf(DraftKind.CALL, DraftKind.CALL, DraftKind.PRACTICE, DraftKind.PRACTICE).map { repo.createDraft(it) }
        repo.saveText(ids[1], DraftField.NOTES, "Chest pain since noon")
        repo.setStatus(ids[3], DraftStatus.COMPLETED)
        await("Practice 002")
        ids
    }

    /**
     * Only Call 002 has both terms, and the "4 drafts" total is unchanged by the search. Clearing
     * the search brings back Call 001. The Practice chip hides the calls, Completed then hides
     * Practice 001, and Calls brings back Call 001 while Practice 002 stays hidden.
     */
    @Test fun searchAndFilterTheDrafts() {
        start()
        rule.onNodeWithText("4 drafts").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("  PAIN chest ")
        gone("Call 001")
        assertEquals(listOf(false, true, false), listOf("Practice 001", "Call 002", "Practice 002").map(::seen))
        rule.onNodeWithText("4 drafts").assertExists()
        rule.onNode(hasSetTextAction()).performTextClearance()
        await("Call 001")
        chip("Practice").performClick()
        gone("Call 002")
        assertEquals(listOf(true, true), listOf("Practice 001", "Practice 002").map(::seen))
        chip("Completed").performClick()
        gone("Practice 001")
        chip("Calls").performClick()
        await("Call 001")
        assertEquals(false, seen("Practice 002"))
    }

    /**
     * For each option, the workspace must open (shown by "PCR narrative") and exactly one draft of
     * that kind must exist, since single throws otherwise. A back press on the UI thread returns
     * to the home. "New PCR" can match more than one node, so the first is clicked. Finally a card
     * tap reopens Call 001.
     */
    @Test fun newDraftOfEachKindOpensInTheWorkspace_andACardOpensItsDraft() {
        await("No drafts yet")
        for ((option, kind) in listOf("Ride-out call" to DraftKind.CALL, "Practice scenario" to DraftKind.PRACTICE)) {
            rule.onAllNodesWithText("New PCR")[0].performClick()
            rule.onNodeWithText(option).performClick()
            await("PCR narrative")
            assertEquals(kind, drafts().single { it.kind == kind }.kind)
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            await("New PCR")
        }
        await("Practice 001")
        rule.onNodeWithText("Call 001").performClick()
        await("PCR narrative")
    }

    /**
     * Duplicating Call 001 gives Call 003 because Call 001 and 002 already exist. Status changes
     * are checked in the repository, not on screen. A blank rename leaves the label, the export
     * and delete flows follow, and then delete all empties the list.
     */
    @Test fun cardActions() {
        start()
        menu("Call 001", "Duplicate")
        await("Call 003")
        menu("Call 001", "Mark completed")
        rule.waitUntil(10_000) { drafts().first { it.label == "Call 001" }.status == DraftStatus.COMPLETED }
        menu("Call 001", "Reopen as draft")
        rule.waitUntil(10_000) { drafts().first { it.label == "Call 001" }.status == DraftStatus.DRAFT }
        menu("Call 001", "Rename…")
        rule.onNode(hasText("Label")).performTextReplacement("   ")
        rule.onNodeWithText("Rename").performClick()
        rule.waitForIdle()
        assertEquals(true, seen("Call 001"))
        menu("Call 001", "Rename…")
        rule.onNode(hasText("Label")).performTextReplacement("Chest pain")
        rule.onNodeWithText("Rename").performClick()
        await("Chest pain")
        menu("Chest pain", "Export…")
        rule.onNodeWithText("Save PDF…").performClick()
        // Takes the intent the activity started for the document picker; its title comes from the
        // draft's label.
        val picker = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("Gula-Chest-pain.pdf", picker.getStringExtra(Intent.EXTRA_TITLE))
        // A file that fails to be written is reported, as the workspace's export does.
        val uri = Uri.parse("content://test/chest-pain.pdf")
        // Every write to this URI throws, so saving the PDF must fail.
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, object : OutputStream() {
            override fun write(b: Int) = throw IllegalStateException("The document is closed")
        })
        // Returns the URI as the picker's result, which starts the write.
        shadowOf(rule.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        await("The file couldn't be saved.")
        menu("Chest pain", "Delete…")
        rule.onNodeWithText("Delete").performClick()
        gone("Chest pain")
        // There were five drafts after the duplicate, so deleting one leaves four.
        assertEquals(4, drafts().size)
        rule.onNodeWithText("Delete all drafts…").performClick()
        rule.onNodeWithText("Delete all").performClick()
        await("No drafts yet")
        assertEquals(0, drafts().size)
    }
}
