/*
 * Drives MainActivity through a draft's workspace: autosave, saving a version with Ctrl+S, the
 * menu's rename, complete, duplicate and delete actions, restoring from history, copying to the
 * clipboard, and exporting. Each test creates a draft through the app container's repository and
 * opens it from the drafts home. Assertions read the stored draft back through a getter that
 * blocks on that repository. Waits poll for up to 20 seconds, and the looper-idling one lets
 * posted database writes land before the stored draft is read.
 */
package app.gula.workspace

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.withKeyDown
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.stubs.AndroidKeyStoreStandIn
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Through the app: open a draft from the drafts home and work in its workspace. */
@RunWith(RobolectricTestRunner::class)
class WorkspaceTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val drafts get() = (rule.activity.application as GulaApplication).container.drafts
    /**
     * Reads the stored draft again each time; it is null once the draft is deleted.
     */
    private val draft get() = runBlocking { drafts.getDraft(id) }
    private var id = ""

    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    private fun waitUntil(check: () -> Boolean) = rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); check() }
    /**
     * Opens the "More actions" menu of whatever screen is showing, then picks the item by its
     * text.
     */
    private fun menu(item: String) {
        rule.onNodeWithContentDescription("More actions").performClick()
        rule.onNodeWithText(item).performClick()
    }

    /**
     * Relies on a fresh app with no drafts, so the new draft is labelled "Call 001".
     */
    private fun openDraft() {
        waitFor("No drafts yet")
        id = runBlocking { drafts.createDraft(DraftKind.CALL) }
        waitFor("Call 001")
        rule.onNodeWithText("Call 001").performClick()
        waitFor("PCR narrative")
    }

    @Test fun autosavesSavesAVersionAndRunsTheMenu() {
        openDraft()
        rule.onNodeWithText("Call notes").performTextInput("pt c/o chest pain")
        rule.onNodeWithText("PCR narrative").performTextInput("Responded to a 58 y/o male.")
        // Both fields autosave without any explicit action; the wait ends when both stored texts
        // match what was typed.
        waitUntil { draft?.notesText == "pt c/o chest pain" && draft?.pcrText == "Responded to a 58 y/o male." }
        waitFor("Saved")
        rule.onNodeWithText("Call notes").performTextInput(" Alert.")
        // Ctrl+S pressed in the PCR field saves a version, which the next message confirms.
        rule.onNodeWithText("PCR narrative").performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.S) } }
        waitFor("Version saved.")
        menu("Rename")
        rule.onNodeWithText("Label").performTextClearance()
        rule.onNodeWithText("Label").performTextInput("Chest pain – practice")
        rule.onNodeWithText("Rename").performClick()
        waitFor("Chest pain – practice")
        menu("Mark completed")
        // Mark completed changes the stored status, not only the screen.
        waitUntil { draft?.status == DraftStatus.COMPLETED }
        menu("Duplicate")
        waitFor("Call 002")                                   // the copy opens, with the text typed above
        // The copy holds the notes including " Alert.", which was typed after the first autosave.
        waitFor("pt c/o chest pain Alert.")
        rule.onNodeWithContentDescription("Back to drafts").performClick()
        waitFor("Chest pain – practice")
        menu("Delete")
        rule.onNodeWithText("Delete").performClick()
        waitFor("Call 002")                                   // closed: back on the drafts home
        // id still names the original, renamed draft, so null from the getter shows that draft was
        // removed while the copy stays listed.
        assertEquals(null, draft)
    }

    @Test fun historyRestoresAnOlderVersion() {
        openDraft()
        rule.onNodeWithText("PCR narrative").performTextInput("First version.")
        waitUntil { draft?.pcrText == "First version." }
        rule.onNodeWithText("PCR narrative").performTextClearance()
        rule.onNodeWithText("PCR narrative").performTextInput("Second.")
        waitUntil { draft?.pcrText == "Second." }
        rule.onNodeWithContentDescription("Version history").performClick()
        // Opening an older revision shows how it differs from the current text.
        rule.onNodeWithText("First version.").performClick()
        rule.onNodeWithText("Second First version.").assertExists()  // removed and added words kept apart
        rule.onNodeWithText("Restore this version").performClick()
        waitFor("Version restored. The previous text was kept in history.")
        // Restore writes the older text back into the stored draft.
        assertEquals("First version.", draft?.pcrText)
        rule.onNodeWithText("First version.").assertExists()
        rule.onNodeWithContentDescription("Version history").performClick()
        rule.onNodeWithText("Second.").assertExists()         // the replaced text stays in history
    }

    @Test fun copiesSensitivelyThenClearsAndExportsTextAndPdf() {
        openDraft()
        rule.onNodeWithText("PCR narrative").performTextInput("BP 120/80, HR 88.")
        menu("Copy PCR")
        // Copying also schedules the clipboard to be cleared after one minute.
        waitFor("Copied. Gula clears it from the clipboard in 1 minute.")
        val clipboard = rule.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("BP 120/80, HR 88.", clipboard.primaryClip!!.getItemAt(0).text)
        // The clip is marked sensitive through the description extra
        // "android.content.extra.IS_SENSITIVE", which Android uses to hide clip contents in
        // clipboard previews.
        assertTrue(clipboard.primaryClip!!.description.extras.getBoolean("android.content.extra.IS_SENSITIVE"))
        // Idling the main looper for 60 seconds runs the delayed clear, so no clip is left
        // afterwards.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertFalse(clipboard.hasPrimaryClip())
        for ((item, type) in listOf("Export as text" to "txt", "Export as PDF" to "pdf")) {
            val uri = Uri.parse("content://test/pcr.$type")
            val out = ByteArrayOutputStream()
            // The shadow content resolver captures whatever the app writes to this URI in out.
            shadowOf(rule.activity.contentResolver).registerOutputStream(uri, out)
            menu(item)
            // Export opens a document picker for a result; its suggested file name is built from
            // the draft's label.
            val picker = shadowOf(rule.activity).nextStartedActivityForResult
            assertEquals("Gula-Call-001.$type", picker.intent.getStringExtra(Intent.EXTRA_TITLE))
            // Answering the picker with RESULT_OK and the URI makes the app write the export into
            // out.
            shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
            // Robolectric has no native PDF library (PdfDocument opens closed), so only the text is read back.
            if (type == "txt") {
                waitUntil { out.size() > 0 }
                assertEquals("BP 120/80, HR 88.", out.toString(Charsets.UTF_8))
                waitFor("Saved.")
            }
        }
    }
}
