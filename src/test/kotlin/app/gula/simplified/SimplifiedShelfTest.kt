/*
 * Robolectric UI tests that drive MainActivity from its start screen to the simplified-text shelf
 * and check what the shelf does with packs imported from test zips. Each test calls shelf() first,
 * because the "Import a pack" button only exists there. It then calls import(), which registers
 * the zip bytes with the shadow content resolver and answers the picker request with that uri.
 * After a successful import the result dialog is closed with "OK" before anything else is clicked.
 * Assertions read either the screen text or state reached through GulaApplication.container, such
 * as the repository, the provider and the library. saved() polls stored reading progress until a
 * predicate holds.
 */
package app.gula.simplified

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.gula.engine.contracts.ContractJson
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewExport
import app.gula.feature.simplified.data.toEvent
import java.io.ByteArrayOutputStream
import java.time.Duration
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.assertIsNotEnabled
import kotlinx.coroutines.flow.first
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

/** From the app's start: the rail's Library opens the shelf; packs come in through the picker. */
@RunWith(RobolectricTestRunner::class)
class SimplifiedShelfTest {
    /**
     * Runs in the constructor, ahead of the rule's initializer, so AndroidKeyStoreStandIn is
     * installed before the rule launches MainActivity.
     */
    init { AndroidKeyStoreStandIn.install() }

    /**
     * Launches a fresh MainActivity for each test, so every test starts with an empty shelf and
     * repeats the navigation and the import.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Uses fetchSemanticsNodes instead of an assertion, so an absent text gives false instead of
     * throwing. With substring = true, "3 added" also matches the longer summary line.
     */
    private fun seen(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Fails the test with a timeout if the text hasn't appeared after 20 seconds.
     */
    private fun await(text: String) = rule.waitUntil(20_000) { seen(text) }

    private fun shelf() {
        // Waits until the start screen is composed before the rail is clicked, otherwise "Library"
        // may not exist yet.
        await("Drafts")
        rule.onNodeWithText("Library").performClick()
        // The rail's Library group opens its first member, the original textbook.
        rule.onNodeWithText("Simplified textbook").performClick()
        // Confirms that the shelf is open and empty. Later counts such as "3 added" depend on
        // starting from nothing.
        await("No simplified texts yet")
    }

    /** Picks [zip] in the system's file picker. */
    private fun import(name: String, zip: ByteArray) {
        // Only the last path segment differs between imports. The shadow resolver serves whatever
        // stream was registered for this exact uri.
        val uri = Uri.parse("content://picker/$name.zip")
        // Has to be registered before the click: the app opens the uri only after the picker
        // result arrives, and a stream registered later would not be found.
        shadowOf(rule.activity.application.contentResolver).registerInputStream(uri, zip.inputStream())
        rule.onNodeWithText("Import a pack").performClick()
        // Lets the click finish, so the picker's startActivityForResult is recorded before it is
        // read on the next line.
        rule.waitForIdle()
        // Takes the intent the app launched, so the result goes back to that same request.
        val asked = shadowOf(rule.activity).nextStartedActivityForResult
        // Answers the picker as if the user chose the file: RESULT_OK with the registered uri as
        // the data.
        shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Three imports in a row show how an import is classified: new, updated, unchanged, and
     * refused.
     */
    @Test fun importAPackThenANewRevisionAndRefuseAReviewClaim() {
        shelf()
        import("first", TestPack.zip())
        // The pack holds three texts (quick review, Full and Detailed), so the first import adds
        // all three.
        await("3 added, 0 updated, 0 unchanged.")
        await("Chapter 3")
        // Dismisses the import summary before the next import, so the next "Import a pack" click
        // reaches the button.
        rule.onNodeWithText("OK").performClick()
        import("revised", TestPack.zip(TestPack.files { p, t -> if (p.endsWith("detailed.json")) t.replace("\"revision\":1", "\"revision\":2") else t }))
        await("0 added, 1 updated, 2 unchanged.")
        rule.onNodeWithText("OK").performClick()
        import("claimed", TestPack.zip(TestPack.files { p, t -> if (p.endsWith("quick-review.json")) t.replace("\"origin\":\"AI_DRAFT\"}", "\"origin\":\"AI_DRAFT\",\"verification\":\"OWNER_VERIFIED\"}") else t }))
        await("The pack wasn't imported")
        // The refusal names the field and value the pack claimed.
        await("says verification OWNER_VERIFIED; only your review on the tablet can say that.")
    }

    @Test fun shelfListsTheChapterAndSearchFindsTheBlocks() {
        shelf()
        import("first", TestPack.zip())
        await("Opening the airway")
        // One section in the chapter, and none of it read yet.
        rule.onNodeWithText("0 of 1 finished").assertExists()
        // Each of the three modes lists its own review state.
        listOf("Quick review: not reviewed", "Full: not reviewed", "Detailed: not reviewed").forEach { rule.onNodeWithText(it).assertExists() }
        // hasSetTextAction must match exactly one node, which here is the search field.
        rule.onNode(hasSetTextAction()).performTextInput("oxygen")
        // Each hit shows its title, with its mode as a label beside it.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Detailed").fetchSemanticsNodes().isNotEmpty() }
        // The plain "Opening the airway" hit carries the "Full" label, and the "step by step"
        // title is the Detailed hit.
        listOf("Opening the airway, step by step", "Opening the airway", "Full").forEach { rule.onNodeWithText(it).assertExists() }
        // The provider hands the library the sections drawn from the original section.
        val provider = (rule.activity.application as GulaApplication).container.providers.simplified
        // For original section ch-3/airway only the standard and detailed ids come back, in that
        // order. The quick review's id is not returned.
        assertEquals(listOf("emt@13e/ch-3/airway/standard", "emt@13e/ch-3/airway/detailed"),
            runBlocking { provider.forOriginal(DocumentRef("emt", "13e"), "ch-3/airway") }.map { it.id })
    }

    /** The Full and quick review texts made longer than the screen: their ends are reached by scrolling. */
    private fun longPack() = TestPack.zip(TestPack.files { p, t ->
        if (p.endsWith("standard.json") || p.endsWith("quick-review.json"))
            // Puts 40 HEADING blocks, "Step 1" to "Step 40", in front of each text's own blocks.
            // The end marker then lies below the screen until it is scrolled to.
            t.replace("\"blocks\":[", "\"blocks\":[" + (1..40).joinToString("") { "{\"kind\":\"HEADING\",\"text\":\"Step $it\"}," })
        else t
    })

    /** Waits for the section's saved progress to satisfy [done]. */
    private fun saved(done: (app.gula.feature.simplified.data.ProgressRow?) -> Boolean) {
        // Holds the repository that stores reading progress. The UI writes to it, and saved() only
        // reads.
        val repository = (rule.activity.application as GulaApplication).container.simplified.repository
        // Polls for up to 10 seconds. A null row, meaning nothing saved yet, goes to done as null.
        rule.waitUntil(10_000) {
            // Advances the main looper by 200 ms on each poll, so work posted or delayed on it,
            // such as a progress save, can run between reads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Progress is keyed by the pack's document key and the section id, not by a text id.
            // One row therefore covers every mode of the section.
            done(runBlocking { repository.progress("emt@13e", "ch-3/airway") })
        }
    }

    @Test fun readInTwoModesAndTheProgressIsKept() {
        shelf()
        import("first", longPack())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        // Tapping the chapter row opens the Full text, as the lastMode check below confirms.
        rule.onNodeWithText("Opening the airway").performClick()
        await("Step 1")
        // The review line is matched as a substring because it sits inside a longer label in the
        // reader.
        rule.onNodeWithText("Review: not reviewed", substring = true).assertExists()
        // Opened and left at its start: the section isn't finished.
        saved { it?.lastMode == "FULL" }
        rule.onNodeWithContentDescription("Back").performClick()
        await("0 of 1 finished")
        // After returning, more than one node can show this exact text, so the first is tapped.
        rule.onAllNodesWithText("Opening the airway")[0].performClick()
        await("Step 1")
        // Read to its end in a complete mode: the section is finished.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("End of section", substring = true))
        saved { it?.finished == true }
        rule.onNodeWithText("Detailed").performClick()
        // The Detailed text starts with its first paragraph, not with the 40 added headings.
        await("First check that the neck is not hurt. Then tilt the head back and lift the chin.")
        rule.onNodeWithText("Original").performClick()
        // The original's page 101 can't be shown because no textbook was imported into the Library
        // in this test.
        await("The textbook isn't in the Library yet (p. 101).")
        // Switching modes and looking at the original leaves DETAILED as the last mode saved.
        saved { it?.lastMode == "DETAILED" }
        rule.onNodeWithContentDescription("Back").performClick()
        // Reading goes on from the mode read last.
        await("1 of 1 finished")
        await("Continue reading")
        rule.onNodeWithText("Continue reading").performClick()
        // "Continue reading" reopens the mode read last, and the Detailed title shows it did.
        await("Opening the airway, step by step")
    }

    @Test fun aFullTextThatFitsOnOneScreenIsFinishedOnceShown() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        // In the unchanged pack the Full text fits on screen, so its end marker is visible without
        // any scrolling.
        await("End of section")
        // Showing the end once is enough to finish the section. No scroll happens in this test.
        saved { it?.finished == true }
        rule.onNodeWithContentDescription("Back").performClick()
        await("1 of 1 finished")
    }

    @Test fun aQuickReviewReadToItsEndFinishesNothingAndIsTheOneToContinue() {
        shelf()
        import("first", longPack())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        // Opened from a search hit, before the Full text ever was.
        rule.onNode(hasSetTextAction()).performTextInput("chin")
        await("Airway in brief")
        rule.onNodeWithText("Airway in brief").performClick()
        // The quick review's banner says it is not the full chapter. It is opened here before Full
        // ever was.
        await("Quick review · not the full chapter")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("End of section", substring = true))
        // The end is recorded as lastMode QUICK_REVIEW with blockIndex 40, yet finished stays
        // unset because the quick review isn't a complete mode.
        saved { it?.lastMode == "QUICK_REVIEW" && it.blockIndex == 40 }
        rule.onNodeWithContentDescription("Back").performClick()
        // Clears the search, otherwise the shelf keeps showing hits instead of the chapter row.
        rule.onNode(hasSetTextAction()).performTextClearance()
        await("Continue reading")
        rule.onNodeWithText("0 of 1 finished").assertExists()
        // Continue reading now points at the quick review, the mode read last.
        rule.onNodeWithText("Quick review").assertExists()
    }

    @Test fun theLabelsShow_theOriginalOpensAtItsBlock_andACitationOpensTheBookPage() {
        shelf()
        // The library holds its hand-made book; the pack cites that book's page 2.
        val library = (rule.activity.application as GulaApplication).container.library
        // Uses the library's own TestPack, a different object from the one in this package. Its
        // zip is written under cacheDir and imported straight into the library repository.
        runBlocking { app.gula.library.TestPack.zip(rule.activity.cacheDir).inputStream().use { library.repository.importPack(it) } }
        import("cited", TestPack.zip(TestPack.files { p, t ->
            val cited = t.replace("\"documentId\":\"emt\",\"edition\":\"13e\"", "\"documentId\":\"emt-care\",\"edition\":\"ed11\"")
            // pack.json keeps only the rename. Every other file also gets the new text key,
            // section and chapter ids, and page label 2 in place of 101.
            if (p == "pack.json") cited else cited.replace("emt@13e", "emt-care@ed11").replace("ch-3/airway", "ch1/chest-pain").replace("\"ch-3\"", "\"ch1\"").replace("\"label\":\"101\"", "\"label\":\"2\"")
                .replace("oxygen at 15 l/min\"}", "assess with OPQRST\"}")
        }))
        await("3 added")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        // Provenance, completeness and review labels are all shown in the reader for an unverified
        // AI draft.
        listOf("AI draft · no sources given", "Completeness not checked", "Review: not reviewed").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Original").performClick()
        // The Original tab now finds the cited book, so it shows the book's own text.
        await("Chest pain: assess with OPQRST.")
        rule.onNodeWithText("Page 2").assertExists()
        // The page is labelled as a scan read by OCR.
        rule.onNodeWithText("Scanned page · text read by OCR").assertExists()
        rule.onNodeWithText("Simplified").performClick()
        // Tapping a block reveals its citation chips.
        rule.onNodeWithText("Give oxygen at 15 l/min through a mask.").performClick()
        // More than one node can read "Book p. 2", so the first is opened.
        rule.onAllNodesWithText("Book p. 2")[0].performClick()
        // The book opens at printed page 2, which is the second of the PDF's three pages.
        await("p. 2 \u00b7 PDF 2 of 3")
    }

    @Test fun aNoteAndABookmarkFollowTheirBlockIntoANewRevision() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        // Selecting the block shows the note and bookmark actions.
        rule.onNodeWithText("Give oxygen at 15 l/min through a mask.").performClick()
        rule.onNodeWithText("Add note").performClick()
        // Inside the note dialog the only text field is the note's.
        rule.onNode(hasSetTextAction()).performTextInput("Check the mask seal")
        rule.onNodeWithText("Save note").performClick()
        await("Note: Check the mask seal")
        rule.onNodeWithText("Bookmark").performClick()
        // The bookmark marker is drawn in front of the block's text.
        await("🔖 Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithContentDescription("Back").performClick()
        // The new revision puts a heading before the block: the note and the bookmark move with its words.
        import("revised", TestPack.zip(TestPack.files { p, t ->
            if (p.endsWith("standard.json")) t.replace("\"revision\":1", "\"revision\":2")
                .replace("{\"kind\":\"PARAGRAPH\",\"text\":\"Give oxygen", "{\"kind\":\"HEADING\",\"text\":\"Oxygen\"},{\"kind\":\"PARAGRAPH\",\"text\":\"Give oxygen")
            else t
        }))
        // Only the Full text changed revision, so exactly one text is updated.
        await("0 added, 1 updated, 2 unchanged.")
        rule.onNodeWithText("OK").performClick()
        await("Quick review: not reviewed")
        // Uses the unmerged tree because the title may be merged into its row's semantics. The
        // first match is tapped.
        rule.onAllNodesWithText("Opening the airway", useUnmergedTree = true)[0].performClick()
        // The bookmark and note are still on the paragraph, found by its words and not by its old
        // position.
        await("🔖 Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithText("Note: Check the mask seal").assertExists()
        rule.onNodeWithText("Delete").performClick()
        rule.onNodeWithText("Delete note").performClick()
        // Waits until the note's text has disappeared, which shows the deletion took effect.
        rule.waitUntil(10_000) { !seen("Check the mask seal") }
    }

    @Test fun theReviewLogIsSavedForThePcAndReadsBack() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        val repository = (rule.activity.application as GulaApplication).container.simplified.repository
        // Records a NOTE review on the Detailed text directly in the repository, so the export has
        // a known event to carry.
        runBlocking { repository.insertReview(repository.text("emt@13e/ch-3/airway/detailed")!!.row, ReviewAction.NOTE, "Checked with the book") }
        val saved = ByteArrayOutputStream()
        val uri = Uri.parse("content://picker/reviews.json")
        // Collects whatever the app writes to the picked uri into saved, so it can be decoded
        // below.
        shadowOf(rule.activity.application.contentResolver).registerOutputStream(uri, saved)
        rule.onNodeWithText("Save review for the PC").performClick()
        rule.waitForIdle()
        // The save picker was started for a result. Answering it with the uri lets the app write
        // the export there.
        val asked = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
        await("Review saved for the PC")
        // Decodes with the same ContractJson format the contracts use, so the schema's field names
        // must match.
        val export = ContractJson.format.decodeFromString(ReviewExport.serializer(), saved.toString())
        assertEquals("gula.simplified-review-export", export.schema)
        // single() fails unless exactly one text has review events, which here is the Detailed
        // text.
        val text = export.texts.single()
        // The export names the text and its revision, 1 here because the pack was imported once.
        assertEquals(listOf("emt@13e/ch-3/airway/detailed", "1"), listOf(text.textId, text.revision.toString()))
        assertEquals(listOf(ReviewAction.NOTE to "Checked with the book"), text.events.map { it.action to it.note })
    }

    @Test fun anApprovalIsRefusedWhileAFindingIsOpenAndAcceptedOnceItIsMarkedFine() {
        shelf()
        import("first", TestPack.zip())
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        // Opens the review screen for the Full text being read.
        rule.onNodeWithText("Review").performClick()
        await("haven't been looked at")
        // Approve stays disabled while findings are unlooked-at.
        rule.onNodeWithText("Approve").assertIsNotEnabled()
        // Taps every "Text is fine" counted at the start, looking each one up again by index
        // before the click.
        rule.onAllNodesWithText("Text is fine").fetchSemanticsNodes().indices.forEach { rule.onAllNodesWithText("Text is fine")[it].performClick() }
        // Once no finding is left unlooked-at, the warning goes away and Approve can be pressed.
        rule.waitUntil(20_000) { !seen("haven't been looked at") }
        rule.onNodeWithText("Approve").performClick()
        // Confirms the approval in its dialog.
        rule.onNodeWithText("OK").performClick()
        // The Full text's state becomes approved, and the reader shows it again after Back.
        await("Review: approved")
        rule.onNodeWithContentDescription("Back").performClick()
        await("End of section")
        rule.onNodeWithText("Review: approved").assertExists()
        // Review on the Detailed text opens its own review, not the approved Full text's.
        rule.onNodeWithText("Detailed").performClick()
        await("First check that the neck is not hurt.")
        rule.onNodeWithText("Review").performClick()
        // Waits for the review screen to appear before checking which text it belongs to.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Approve").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Opening the airway, step by step").assertExists()
        // The Detailed text keeps its own "not reviewed" state even though Full is approved.
        rule.onNodeWithText("Review: not reviewed").assertExists()
    }

    @Test fun theOriginalStandsBesideThePointsAndACorrectionMadeOnAPassageIsKept() {
        // The library's test book holds the original: the pack cites its page 2.
        val application = rule.activity.application as GulaApplication
        // Creates the packs folder under cacheDir before the library's zip is written into it.
        val dir = java.io.File(application.cacheDir, "packs").apply { mkdirs() }
        // The book is imported before shelf() runs, so it is already in the Library when the
        // simplified pack cites it.
        runBlocking { app.gula.library.TestPack.zip(dir).inputStream().use { application.container.library.repository.importPack(it) } }
        shelf()
        import("first", TestPack.zip(TestPack.files { p, t ->
            val cited = t.replace("{\"documentId\":\"emt\",\"edition\":\"13e\"}", "{\"documentId\":\"emt-care\",\"edition\":\"ed11\"}")
            if (p == "pack.json") cited
            else cited.replace("emt@13e", "emt-care@ed11").replace("ch-3/airway", "ch1/chest-pain").replace("\"ch-3\"", "\"ch1\"").replace("\"101\"", "\"2\"")
        }))
        await("Quick review: not reviewed")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Opening the airway").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithText("Review").performClick()
        // The review screen has a tab for the facts' essential points, and its label shows their
        // count, 2.
        await("Essential points (2)")
        // Wide: the original's pane beside the tabs; the points tab lists the facts' points.
        rule.onNodeWithText("Essential points (2)").performClick()
        // The points tab lists both points, while the original's pane beside the tabs shows the
        // book's text.
        await("Oxygen at 15 l/min.")
        rule.onNodeWithText("Open the airway with a head-tilt chin-lift.").assertExists()
        rule.onNodeWithText("Chest pain: assess with OPQRST.").assertExists()
        rule.onNodeWithText("Simplified text").performClick()
        val repository = application.container.simplified.repository
        // A correction that leaves the wording as it was records nothing.
        rule.onNodeWithText("Give oxygen at 15 l/min through a mask.").performClick()
        rule.onNodeWithText("OK").performClick()
        rule.waitForIdle()
        // first() reads the review events flow once. An empty list proves the unchanged correction
        // was dropped.
        assertEquals(emptyList<Any>(), runBlocking { repository.reviewEvents().first() })
        rule.onNodeWithText("Give oxygen at 15 l/min through a mask.").performClick()
        // Replaces the whole passage text, adding "sealed". Confirming the change stores a
        // correction.
        rule.onNode(hasSetTextAction()).performTextReplacement("Give oxygen at 15 l/min through a sealed mask.")
        rule.onNodeWithText("OK").performClick()
        // The stored correction counts as an open dispute or correction.
        await("1 dispute(s) or correction(s) are open")
        rule.onNodeWithContentDescription("Back").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        rule.onNodeWithText("Review").performClick()
        // The count is still there after leaving and reopening the review, so it comes from
        // storage.
        await("1 dispute(s) or correction(s) are open")
        // single() requires exactly one stored event, and its note is the corrected wording.
        val kept = runBlocking { repository.reviewEvents().first() }.single()
        assertEquals(listOf(ReviewAction.CORRECTION.name, "Give oxygen at 15 l/min through a sealed mask."), listOf(kept.action, kept.note))
        // The correction is anchored to the passage it corrects.
        assertEquals(listOf(2, "Give oxygen at 15 l/min through a mask."), kept.toEvent()!!.anchor!!.let { listOf(it.ordinal, it.excerpt) })
    }
}
