package app.gula.simplified

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.gula.engine.contracts.ContractJson
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewExport
import java.io.ByteArrayOutputStream
import java.time.Duration
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.contracts.DocumentRef
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import app.gula.stubs.AndroidKeyStoreStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T1–T4, T7, T8 from the app's start: the rail's Library opens the shelf; packs come in through the picker. */
@RunWith(RobolectricTestRunner::class)
class SimplifiedShelfTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private fun seen(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) = rule.waitUntil(20_000) { seen(text) }

    private fun shelf() {
        await("Drafts")
        rule.onNodeWithText("Library").performClick()
        // The rail's Library group opens its first member, the original textbook.
        rule.onNodeWithText("Simplified textbook").performClick()
        await("No simplified texts yet")
    }

    /** Picks [zip] in the system's file picker. */
    private fun import(name: String, zip: ByteArray) {
        val uri = Uri.parse("content://picker/$name.zip")
        shadowOf(rule.activity.application.contentResolver).registerInputStream(uri, zip.inputStream())
        rule.onNodeWithText("Import a pack").performClick()
        rule.waitForIdle()
        val asked = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test fun t1ImportAPackThenANewRevisionAndRefuseAReviewClaim() {
        shelf()
        import("first", TestPack.zip())
        await("3 added, 0 updated, 0 unchanged.")
        await("Chapter 3")
        rule.onNodeWithText("OK").performClick()
        import("revised", TestPack.zip(TestPack.files { p, t -> if (p.endsWith("detailed.json")) t.replace("\"revision\":1", "\"revision\":2") else t }))
        await("0 added, 1 updated, 2 unchanged.")
        rule.onNodeWithText("OK").performClick()
        import("claimed", TestPack.zip(TestPack.files { p, t -> if (p.endsWith("quick-review.json")) t.replace("\"origin\":\"AI_DRAFT\"}", "\"origin\":\"AI_DRAFT\",\"verification\":\"OWNER_VERIFIED\"}") else t }))
        await("The pack wasn't imported")
        await("says verification OWNER_VERIFIED; only your review on the tablet can say that.")
    }

    @Test fun t2ShelfListsTheChapterAndSearchFindsTheBlocks() {
        shelf()
        import("first", TestPack.zip())
        await("Opening the airway")
        rule.onNodeWithText("0 of 1 finished").assertExists()
        rule.onNodeWithText("Quick review: not reviewed · Full: not reviewed · Detailed: not reviewed").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("oxygen")
        await("Opening the airway, step by step (Detailed)")
        rule.onNodeWithText("Opening the airway (Full)").assertExists()
        // T8: the provider hands the library the sections drawn from the original section.
        val provider = (rule.activity.application as GulaApplication).container.providers.simplified
        assertEquals(listOf("emt@13e/ch-3/airway/standard", "emt@13e/ch-3/airway/detailed"),
            runBlocking { provider.forOriginal(DocumentRef("emt", "13e"), "ch-3/airway") }.map { it.id })
    }

    @Test fun t3ReadInTwoModesAndTheProgressIsKept() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithText("Review: not reviewed", substring = true).assertExists()
        rule.onNodeWithText("Draft without checked sources \u00b7 AI draft").assertExists()
        // A block's citations show once it is picked.
        rule.onNodeWithText("Give oxygen at 15 l/min through a mask.").performClick()
        rule.onNodeWithText("Source: p. 101 \u00b7 \u201coxygen at 15 l/min\u201d").assertExists()
        rule.onNodeWithText("Detailed").performClick()
        await("First check that the neck is not hurt. Then tilt the head back and lift the chin.")
        rule.onNodeWithText("Original").performClick()
        await("The textbook isn't in the Library yet (p. 101).")
        val repository = (rule.activity.application as GulaApplication).container.simplified.repository
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            runBlocking { repository.progress("emt@13e", "ch-3/airway") }?.lastMode == "DETAILED"
        }
        rule.onNodeWithContentDescription("Back").performClick()
        // Read forward to the end in a complete mode: the section is finished, and reading goes on from there.
        await("1 of 1 finished")
        await("Continue reading")
        rule.onNodeWithText("Continue reading").performClick()
        await("Opening the airway, step by step")
    }

    @Test fun t4ANoteAndABookmarkFollowTheirBlockIntoANewRevision() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithText("Give oxygen at 15 l/min through a mask.").performClick()
        rule.onNodeWithText("Add note").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Check the mask seal")
        rule.onNodeWithText("Save note").performClick()
        await("Note: Check the mask seal")
        rule.onNodeWithText("Bookmark").performClick()
        await("🔖 Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithContentDescription("Back").performClick()
        // The new revision puts a heading before the block: the note and the bookmark move with its words.
        import("revised", TestPack.zip(TestPack.files { p, t ->
            if (p.endsWith("standard.json")) t.replace("\"revision\":1", "\"revision\":2")
                .replace("{\"kind\":\"PARAGRAPH\",\"text\":\"Give oxygen", "{\"kind\":\"HEADING\",\"text\":\"Oxygen\"},{\"kind\":\"PARAGRAPH\",\"text\":\"Give oxygen")
            else t
        }))
        await("0 added, 1 updated, 2 unchanged.")
        rule.onNodeWithText("OK").performClick()
        await("Quick review: not reviewed")
        rule.onAllNodesWithText("Opening the airway", useUnmergedTree = true)[0].performClick()
        await("🔖 Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithText("Note: Check the mask seal").assertExists()
        rule.onNodeWithText("Delete").performClick()
        rule.onNodeWithText("Delete note").performClick()
        rule.waitUntil(10_000) { !seen("Check the mask seal") }
    }

    @Test fun t7TheReviewLogIsSavedForThePcAndReadsBack() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        val repository = (rule.activity.application as GulaApplication).container.simplified.repository
        runBlocking { repository.insertReview(repository.text("emt@13e/ch-3/airway/detailed")!!.row, ReviewAction.NOTE, "Checked with the book") }
        val saved = ByteArrayOutputStream()
        val uri = Uri.parse("content://picker/reviews.json")
        shadowOf(rule.activity.application.contentResolver).registerOutputStream(uri, saved)
        rule.onNodeWithText("Save review for the PC").performClick()
        rule.waitForIdle()
        val asked = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
        await("Review saved for the PC")
        val export = ContractJson.format.decodeFromString(ReviewExport.serializer(), saved.toString())
        assertEquals("gula.simplified-review-export", export.schema)
        val text = export.texts.single()
        assertEquals(listOf("emt@13e/ch-3/airway/detailed", "1"), listOf(text.textId, text.revision.toString()))
        assertEquals(listOf(ReviewAction.NOTE to "Checked with the book"), text.events.map { it.action to it.note })
    }

    @Test fun t6AnApprovalIsRefusedWhileAFindingIsOpenAndAcceptedOnceItIsMarkedFine() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithText("Review").performClick()
        await("haven't been looked at")
        rule.onNodeWithText("Approve").performClick()
        rule.onNodeWithText("OK").performClick()
        await("Not approved: the check or the review changed.")
        rule.onNodeWithText("OK").performClick()
        rule.onAllNodesWithText("Fine").fetchSemanticsNodes().indices.forEach { rule.onAllNodesWithText("Fine")[it].performClick() }
        rule.waitUntil(20_000) { !seen("haven't been looked at") }
        rule.onNodeWithText("Approve").performClick()
        rule.onNodeWithText("OK").performClick()
        await("Review: approved")
        rule.onNodeWithContentDescription("Back").performClick()
        await("Complete, approved by you")
    }
}
