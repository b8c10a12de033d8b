/*
 * Drives the app from MainActivity's first screen into the Library, using Robolectric and the
 * Compose test rule. The tests cover pack import from the document picker and from the incoming
 * folder, the book card, contents, import status, the reader's text and image modes, go to page,
 * bookmarks and notes, search and simplified text. Most tests first put TestPack into the
 * repository through open(seed = true), then find screens only by visible text and content
 * descriptions. The helpers wait rather than assert, because loading and saving finish later.
 * await polls for up to 20 seconds, and click scrolls the first scrollable list to its text before
 * tapping it.
 */
package app.gula.library

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.navigation.compose.rememberNavController
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performScrollToNode
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.data.FeatureDatabaseSpec
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SourceLink
import app.gula.feature.library.LibraryFeature
import app.gula.ui.LocalAppContainer
import app.gula.ui.navigation.GulaNavHost
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.data.FeatureStorage
import app.gula.feature.library.data.LibraryDatabase
import app.gula.engine.library.PageNumberMode
import app.gula.feature.library.data.FitMode
import app.gula.feature.library.data.ReadingSettings
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.math.abs

/** From the app's start: the Library opened from the rail, on the hand-made pack. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Runs at construction, so it is in place before the rule launches MainActivity.
     */
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, not a stored value: rule.activity exists only once the rule has launched the
     * activity, so the container is read fresh on each use.
     */
    private val library get() = (rule.activity.application as GulaApplication).container.library
    /**
     * Counts the matching nodes instead of asserting, so zero matches give false and several give
     * true, with no error. substring defaults to true, so "EMT Care" also matches longer texts
     * unless a caller passes false.
     */
    private fun seen(text: String, substring: Boolean = true) = rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls seen until it is true; after 20 000 ms the rule's wait fails the test.
     */
    private fun await(text: String, substring: Boolean = true) = rule.waitUntil(20_000) { seen(text, substring) }
    /**
     * Scrolls the first node that offers a scroll-to-node action until a node whose whole text
     * equals text is composed; hasText here matches the full text, not a substring.
     */
    private fun show(text: String) = rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text))
    /**
     * Scrolling first matters because onNodeWithText needs exactly one node, and a lazy list may
     * not have composed it yet.
     */
    private fun click(text: String) { show(text); rule.onNodeWithText(text).performClick() }
    /**
     * The reader opens on page 1 of the three slots, shown as its image; the button switches to
     * the text, whose first paragraph is TestPack's text for page 1.
     */
    private fun readText() {
        await("p. 1 \u00b7 PDF 1 of 3")
        rule.onNodeWithContentDescription("Show the page's text").performClick()
        await("Airway management opens the airway.")
    }

    /**
     * With seed, the pack is imported straight through the repository while the home screen shows,
     * so the Library opens with EMT Care already listed and the picker is never used.
     */
    private fun open(seed: Boolean = false) {
        await("No drafts yet")
        if (seed) runBlocking { TestPack.zip(rule.activity.cacheDir).inputStream().use { library.repository.importPack(it) } }
        rule.onNodeWithText("Library").performClick()
        await("Choose a book pack")
    }

    /** Chooses [pack] in the document picker the home opens. */
    private fun pick(pack: File) {
        click("Choose a book pack\u2026")
        // Lets the button's click run, so the picker launch is recorded before it is read from the
        // shadow activity.
        rule.waitForIdle()
        val shadow = shadowOf(rule.activity)
        // Takes the launch the button caused, checks that it is an open-document request, and
        // answers it with RESULT_OK and a file Uri for pack, whether or not that file exists.
        val request = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pack)))
    }

    /**
     * Four picks in turn: a missing file, a good pack, a damaged revision 2 and a clean revision
     * 2. The last message reads "(was 1)", which shows that the refused damaged pack left revision
     * 1 in place.
     */
    @Test fun importsAPackFromThePicker_andRefusesADamagedOne() {
        open()
        pick(File(rule.activity.cacheDir, "no-such-pack.zip"))
        await("The file can't be opened.")
        pick(TestPack.zip(rule.activity.cacheDir))
        await("Imported EMT Care: 2 pages, content revision 1.")
        await("EMT Care", substring = false)
        pick(TestPack.zip(rule.activity.cacheDir, revision = 2, damage = true))
        await("The book pack wasn't imported.")
        // TestPack spoils only the hash listed for pages/arabic-2.json, so the message names that
        // file.
        rule.onNodeWithText("A file in the pack is damaged (pages/arabic-2.json). Copy the pack again.").assertExists()
        pick(TestPack.zip(rule.activity.cacheDir, revision = 2))
        await("Imported EMT Care: 2 pages, content revision 2 (was 1).")
    }

    @Test fun aPackWaitingInTheIncomingFolderIsOffered_andStartUpClearsWhatAStoppedImportLeft() {
        await("No drafts yet")
        val app = rule.activity
        // The external files folder when the device has one, otherwise filesDir.
        val pack = File(app.getExternalFilesDir(null) ?: app.filesDir, "incoming/emt-care")
        TestPack.files().forEach { (path, bytes) -> File(pack, path).apply { parentFile!!.mkdirs() }.writeBytes(bytes) }
        // Stray files in library/images and library/staging that the Library must remove.
        val leftovers = listOf(File(app.filesDir, "library/images/unused.jpg"), File(app.filesDir, "library/staging/7/pack.json"))
        leftovers.forEach { it.parentFile!!.mkdirs(); it.writeText("x") }
        // A second database handle, opened through FeatureStorage and closed right after, writes
        // an import_jobs row left in state STAGING directly in SQL.
        val storage = FeatureStorage(app, FeatureDatabaseSpec("library", LibraryDatabase::class.java, emptyList()))
        runBlocking { (storage.database() as LibraryDatabase).apply { openHelper.writableDatabase.execSQL("INSERT INTO import_jobs (state, startedAt) VALUES ('STAGING', 5)") }.close() }
        open()
        // The wait passes only once both stray files are gone and the DAO reports no staging jobs.
        rule.waitUntil(20_000) { leftovers.none { it.exists() } && runBlocking { library.repository.dao().stagingJobs() }.isEmpty() }
        await("Import emt-care")
        click("Import emt-care")
        await("Imported EMT Care: 2 pages, content revision 1.")
        // After the import, the incoming folder is gone and its offer no longer shows.
        assertEquals(listOf(false, false), listOf(pack.exists(), seen("Import emt-care")))
    }

    @Test fun theCardShowsProgressAndKeptPages_andTheSettingsAreKept() {
        // The bookmark on page 2 and the note on page 1 are stored under the book's key before the
        // pack itself is imported; the card must still show them afterwards.
        runBlocking {
            library.repository.setBookmark(TestPack.book.key, "arabic:2", true)
            library.repository.addAnnotation(TestPack.book.key, "arabic:1", false, null, "Head tilt")
        }
        open(seed = true)
        await("EMT Care", substring = false)
        // These counts come from the ImportStatus and ChapterProgress in TestPack's index.json:
        // three slots, page 3 missing, and the only chapter partly scanned.
        rule.onNodeWithText("2 of 3 known pages imported \u00b7 1 not scanned yet \u00b7 0 of 1 chapters complete").assertExists()
        rule.onNodeWithText("Next to scan: pages 3\u20139").assertExists()
        // "Page 2" and "Page 1" are the entries for the bookmark and the note stored above.
        listOf("Bookmarks", "Notes and highlights", "Page 2", "Page 1", "Start at Chapter 1").forEach(::show)
        // Three choices one after the other: each builds on the one before, whatever saves are still queued.
        rule.onNode(isToggleable()).performClick()
        click("Page order in the scan")
        click("width")
        // The wait compares the whole ReadingSettings, so if any one of the three saves is lost
        // the test times out.
        rule.waitUntil(20_000) { runBlocking { library.repository.settings() } == ReadingSettings(false, PageNumberMode.PDF, FitMode.WIDTH) }
    }

    @Test fun contentsListChaptersAndSections_importStatusNamesTheMissingPages() {
        open(seed = true)
        await("EMT Care", substring = false)
        click("Contents")
        await("Airway")
        // "Pages 1–3" is chapter 1's first and last page, and "Chest pain" is its one section.
        listOf("Pages 1\u20133", "2 of 3 pages scanned", "Chest pain").forEach { rule.onNodeWithText(it).assertExists() }
        // Back from contents returns to the book card, where Import status is listed.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        await("Import status")
        click("Import status")
        await("Missing: 3")
        rule.onNodeWithText("Content revision 1").assertExists()
        listOf("2 of 3 known pages imported; 1 not scanned yet.", "Next to scan: pages 3\u20139", "Page 2 was hard to read.").forEach(::show)
    }

    @Test fun readOpensThePageText_goesToAPrintedPage_andRefusesPagesNotInTheBookOrNotScanned() {
        open(seed = true)
        await("EMT Care", substring = false)
        click("Read")
        readText()
        // Opens go to page by clicking the current page label, replaces the text of the first
        // editable field and confirms with Go.
        fun goTo(from: String, label: String) {
            rule.onNodeWithText(from).performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(label)
            rule.onNodeWithText("Go").performClick()
        }
        // Printed page 2 is slot 2 of 3 and is present, so the reader shows its text.
        goTo("p. 1 \u00b7 PDF 1 of 3", "2")
        await("Chest pain: assess with OPQRST.")
        // No slot has page 50. The dialog must be dismissed with OK before the next attempt.
        goTo("p. 2 \u00b7 PDF 2 of 3", "50")
        await("This book has no printed page \"50\" (as far as the scans and contents show).")
        rule.onNodeWithText("OK").performClick()
        // Page 3 has a slot, but it is marked MISSING, which gives a different message from a page
        // that isn't in the book.
        goTo("p. 2 \u00b7 PDF 2 of 3", "3")
        await("Printed page 3 isn't scanned yet. It is on the list of missing pages.")
    }

    /** A run without -Dtest runs this again under native graphics (pom profile native-graphics): the picture is really decoded. */
    @Test fun thePageShowsAsItsImageWithItsTrustBadge_aDoubleTapZoomsInAndOut_theToggleSwitchesToTextAndBack_andThePickerOpensAChapterPage() {
        open(seed = true)
        await("EMT Care", substring = false)
        click("Read")
        // True while the page image is composed; used both to wait for the image and, further on,
        // to show that it is gone in text mode.
        fun image() = rule.onAllNodesWithContentDescription("Scanned page").fetchSemanticsNodes().isNotEmpty()
        rule.waitUntil(20_000) { image() }
        // The on-screen width, taken as the distance in root coordinates between the node's left
        // and right edges, so the scale the zoom applies is included.
        fun width() = rule.onNodeWithContentDescription("Scanned page").fetchSemanticsNode().layoutInfo.coordinates
            .let { it.localToRoot(Offset(it.size.width.toFloat(), 0f)).x - it.localToRoot(Offset.Zero).x }
        val unzoomed = width()
        // The first double tap must bring the width to twice the unzoomed width, and the second
        // back to it, each within one pixel.
        listOf(2f, 1f).forEach { zoom ->
            rule.onNodeWithContentDescription("Scanned page").performTouchInput { doubleClick() }
            rule.waitUntil(20_000) { abs(width() - unzoomed * zoom) < 1f }
        }
        // The badge text for a scanned page whose text came from OCR.
        rule.onNodeWithText("Scanned page \u00b7 text read by OCR").assertExists()
        rule.onNodeWithContentDescription("Show the page's text").performClick()
        await("Airway management opens the airway.")
        assertEquals(false, image())
        rule.onNodeWithContentDescription("Show the page image").performClick()
        rule.waitUntil(20_000) { image() && !seen("Airway management opens the airway.") }
        rule.onNodeWithContentDescription("Next page").performClick()
        await("p. 2 \u00b7 PDF 2 of 3")
        // Clicking the label opens the page picker. The chapter and the page are each chosen from
        // a menu, and onLast takes the last node with that text, the one the opened menu adds.
        rule.onNodeWithText("p. 2 \u00b7 PDF 2 of 3").performClick()
        rule.onNodeWithText("Chapter 1: Airway").performClick()
        rule.onAllNodesWithText("Chapter 1: Airway").onLast().performClick()
        rule.onAllNodesWithText("p. 2 \u00b7 PDF 2", substring = false).onLast().performClick()
        rule.onNodeWithText("p. 1 \u00b7 PDF 1", substring = false).performClick()
        rule.onNodeWithText("Open page").performClick()
        await("p. 1 \u00b7 PDF 1 of 3")
    }

    @Test fun aSectionCitedByAnotherFeatureOpensAtTheSectionsFirstPage() {
        open(seed = true)
        lateinit var navigator: HostFeatureNavigator
        // Replaces MainActivity's content with a bare GulaNavHost whose navigator knows only
        // LibraryFeature, and opens a book link through it.
        rule.activity.setContent {
            val controller = rememberNavController()
            navigator = remember { HostFeatureNavigator(controller, listOf(LibraryFeature)) }
            // The host reads its dependencies from LocalAppContainer, so the app's container must
            // be provided around it.
            CompositionLocalProvider(LocalAppContainer provides (rule.activity.application as GulaApplication).container) { GulaNavHost(controller) }
        }
        // navigator is a lateinit assigned during the first composition; waiting for idle makes
        // sure it is set before it is used.
        rule.waitForIdle()
        // Navigation runs on the UI thread. The section ch1/chest-pain starts at printed page 2 in
        // TestPack, which is slot 2 of 3.
        rule.runOnUiThread { navigator.open(SourceLink.Book(BookReference(TestPack.book, sectionId = "ch1/chest-pain"))) }
        await("p. 2 \u00b7 PDF 2 of 3")
    }

    @Test fun aBookmarkAndANoteAddedInTheReaderAreKept_andShowOnTheCard_thenTheNoteIsEditedAndDeleted() {
        open(seed = true)
        await("EMT Care", substring = false)
        click("Read")
        readText()
        rule.onNodeWithContentDescription("Bookmark this page").performClick()
        // Taps a paragraph's text in the reader to show its actions, then picks one.
        fun onBlock(action: String) {
            rule.onAllNodesWithText("Airway management opens the airway.")[0].performClick()
            rule.onNodeWithText(action).performClick()
        }
        onBlock("Add note")
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Tilt the head")
        rule.onNodeWithText("Save").performClick()
        onBlock("Highlight")
        // Back to the card, which must now list the new bookmark and the note.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        await("Bookmarks")
        listOf("Bookmarks", "Notes and highlights").forEach(::show)
        click("Read")
        // "Remove bookmark" showing proves that the bookmark outlasted leaving the reader.
        rule.waitUntil(20_000) { rule.onAllNodes(hasContentDescription("Remove bookmark")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Annotations").performClick()
        await("Tilt the head")
        rule.onAllNodes(hasContentDescription("Edit"))[0].performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Jaw thrust if trauma")
        rule.onNodeWithText("Save").performClick()
        await("Jaw thrust if trauma")
        // Deleting the note leaves the highlight on the same paragraph as the page's only
        // annotation.
        rule.onAllNodes(hasContentDescription("Delete"))[0].performClick()
        rule.waitUntil(20_000) { !seen("Jaw thrust if trauma") }
        val notes = runBlocking { library.repository.annotations(TestPack.book.key, "arabic:1") }
        // listOf(true) means exactly one annotation is left, and it is a highlight.
        assertEquals(listOf(true), notes.map { it.highlight })
    }

    @Test fun searchFindsAWordOnAPage_andTheHitOpensTheReaderThere() {
        open(seed = true)
        await("EMT Care", substring = false)
        click("Search")
        // A lower-case query against the upper-case OPQRST in page 2's text, so the search must
        // ignore case.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("opqrst")
        await("Chest pain: assess with OPQRST.")
        // An exact match, leading spaces included: the hit's chapter and section path.
        rule.onNodeWithText("  Airway \u203a Chest pain").assertExists()
        rule.onNodeWithText("Chest pain: assess with OPQRST.").performClick()
        await("p. 2 \u00b7 PDF 2 of 3")
    }

    @Test fun theReaderSearchesItsChapter_andNothingFoundSaysHowManyPagesArentScanned() {
        open(seed = true)
        await("EMT Care", substring = false)
        click("Read")
        readText()
        // The reader's search starts on the current chapter and offers to widen to the whole book.
        rule.onNodeWithContentDescription("Search this chapter").performClick()
        await("Search the whole book")
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("tourniquet")
        await("Nothing found in the imported pages.")
        // The 1 is the unscanned page count from TestPack's status.
        rule.onNodeWithText("1 pages of the book aren't scanned yet, so it may be on one of those.").assertExists()
    }

    @Test fun aPageOffersItsOrItsChaptersSimplifiedText_itsLinkOpensTheSimplifiedReader() {
        // The simplified test pack, moved onto this book's section ch1/chest-pain.
        val files = app.gula.simplified.TestPack.files { _, text ->
            text.replace("\"documentId\":\"emt\",\"edition\":\"13e\"", "\"documentId\":\"emt-care\",\"edition\":\"ed11\"")
                .replace("emt@13e/ch-3/airway", "emt-care@ed11/ch1/chest-pain").replace("\"ch-3/airway\"", "\"ch1/chest-pain\"").replace("\"ch-3\"", "\"ch1\"")
        }
        open(seed = true)
        await("EMT Care", substring = false)
        click("Read")
        readText()
        // Before the import, the page has no simplified text, which is shown as a dialog.
        rule.onNodeWithText("Simplify").performClick()
        await("There is no simplified text for this page yet.")
        rule.onNodeWithText("OK").performClick()
        rule.activity.onBackPressedDispatcher.onBackPressed()
        // Imported while the card shows; the reader is then opened anew.
        runBlocking { (rule.activity.application as GulaApplication).container.simplified.repository.import(files) }
        click("Read")
        readText()
        // Page 1 is in no section: the chapter's sections with a simplified text are offered.
        rule.onNodeWithText("Simplify").performClick()
        await("This page has no simplified version yet. These sections of Airway have one:")
        rule.onNodeWithText("Chest pain").performClick()
        await("Give oxygen at 15 l/min through a mask.")
        // The original view shows the section's page from the Library.
        rule.onNodeWithText("Original").performClick()
        await("Chest pain: assess with OPQRST.")
        // Page 2 is in the section itself: its simplified text opens at once.
        rule.onNodeWithContentDescription("Back").performClick()
        // Back leaves the simplified reader for the page reader, still on page 1.
        await("Airway management opens the airway.")
        rule.onNodeWithContentDescription("Next page").performClick()
        await("Chest pain: assess with OPQRST.")
        rule.onNodeWithText("Simplify").performClick()
        await("Give oxygen at 15 l/min through a mask.")
    }
}
