package app.gula.shell

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.ClipboardManager
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.readPendingCrash
import app.gula.data.ThemeMode
import app.gula.data.db.DraftKind
import app.gula.engine.review.DetailLevel
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowDialog
import java.security.Security
import java.time.Duration
import android.os.Looper.getMainLooper
import org.robolectric.Shadows.shadowOf

/** The shell jobs, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createEmptyComposeRule()
    /**
     * The Robolectric application exists before any launch, so files and reports can be planted
     * before the app starts.
     */
    private val app = ApplicationProvider.getApplicationContext<GulaApplication>()
    private val container get() = app.container
    private lateinit var activity: MainActivity

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()
    @After fun close() = scenarios.forEach { it.close() }

    /**
     * activity is only assigned inside onActivity, so it is valid only after launch.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }.onActivity { activity = it }
    /**
     * substring = true lets a short phrase match a longer message, waiting at most 20 s.
     */
    private fun waitFor(text: String) = rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun confirmWithDelete(button: String) {
        // The confirmation has a single text field; onNode fails if more than one node accepts
        // text.
        rule.onNode(hasSetTextAction()).performTextInput("DELETE")
        rule.onNodeWithText(button).performClick()
    }

    /** A database whose key file is gone can't be unlocked; Reset (type DELETE) opens a fresh, empty one. */
    @Test fun missingKeyShowsTheStorageErrorAndResetStartsAfresh() {
        // A database left behind without the key file that unlocks it.
        app.getDatabasePath("gula.db").apply { parentFile!!.mkdirs() }.writeText("not readable without its key")
        // Launching after the file is written makes the app meet a database with no key file.
        launch()
        waitFor("The key file that unlocks your drafts is missing")
        rule.onNodeWithText("Try again").performClick()
        // The key file is still missing, so Try again must land on the same error.
        waitFor("The key file that unlocks your drafts is missing")
        rule.onNodeWithText("Reset Gula").performClick()
        confirmWithDelete("Reset")
        waitFor("No drafts yet")
        assertTrue(runBlocking { container.drafts.observe().first() }.isEmpty())
    }

    /** A keystore that doesn't answer offers no reset while there is no database; Retry opens it once it answers. */
    @Test fun unavailableKeystoreRetriesWithoutReset() {
        // Without the provider, the key store lookup fails. The fresh sandbox has no database yet,
        // which is the case where no reset is offered.
        Security.removeProvider("AndroidKeyStore")
        launch()
        waitFor("secure keystore didn't respond")
        rule.onNodeWithText("Reset Gula").assertDoesNotExist()
        // Reinstalling the provider before Try again lets the retry open storage.
        AndroidKeyStoreStandIn.install()
        rule.onNodeWithText("Try again").performClick()
        waitFor("No drafts yet")
    }

    /** A recorded crash and the failed exit after it are shown at the next start; Copy puts them on the clipboard; Continue marks them seen. */
    @Test fun crashReportIsShownCopiedAndDismissed() {
        // Recorded before launch, so the next start finds a pending report.
        container.crashReports.record("Gula crash report", "main", IllegalStateException("boom"))
        // Adds a native-crash exit with status 11 and a fixed timestamp, whose trace names a
        // native library path, to the shadow ActivityManager.
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder().setReason(ApplicationExitInfo.REASON_CRASH_NATIVE).setStatus(11)
                .setTimestamp(1_700_000_000_000).setTraceInputStream("at /lib/libgula_native.so+0x1f".byteInputStream()).build(),
        )
        launch()
        waitFor("Gula closed unexpectedly last time")
        rule.onNodeWithText("Copy report to share").performClick()
        waitFor("Report copied")
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.startsWith("Gula crash report\nCrashed ") && "java.lang.IllegalStateException" in clip)
        // Status 11 is shown as a signal, and only the library's file name is taken from the trace
        // path.
        assertTrue("(signal 11)" in clip && clip.endsWith("Native libraries in the crash dump: libgula_native.so"))
        rule.onNodeWithText("Continue to Gula").performClick()
        waitFor("No drafts yet")
        assertFalse(container.crashReports.reportFile.exists())
        // Continue deletes the report and stores the exit's timestamp as seen, so readPendingCrash
        // returns null afterwards.
        assertEquals("1700000000000", container.crashReports.seenExitFile.readText())
        assertNull(container.readPendingCrash())
    }

    /** The installed handler records an uncaught exception, at most 8 causes of 40 frames each. */
    @Test fun uncaughtExceptionsAreRecordedWithinBounds() {
        var error: Throwable = IllegalStateException("root")
        // Root plus nine wrappers is a chain of ten throwables.
        repeat(9) { error = RuntimeException("wrapper $it", error) }
        // Only the outermost throwable gets these 55 frames.
        error.stackTrace = Array(55) { StackTraceElement("app.gula.X", "m$it", "X.kt", it) }
        // Calls the handler the app installed at start, directly on the test thread.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), error)
        val report = container.crashReports.reportFile.readText()
        // Seven "Caused by" lines mean eight throwables are written, the outermost plus seven
        // causes, out of ten.
        assertEquals(7, Regex("Caused by: ").findAll(report).count())
        // The 55 frames are cut to m0 through m39, 40 frames, and 55 − 40 gives "… 15 more".
        assertTrue("  at app.gula.X.m39(X.kt:39)\n  … 15 more" in report && "m40" !in report)
    }

    /** The rail opens Settings; theme, detail level and screenshots persist; delete all drafts empties the store. */
    @Test fun railOpensSettingsWhoseChoicesApplyAndPersist() {
        launch()
        waitFor("No drafts yet")
        // Written straight to the store, so the delete dialog later counts one draft.
        runBlocking { container.drafts.createDraft(DraftKind.PRACTICE) }
        // Rail entries whose screens come later do nothing yet.
        rule.onNodeWithText("Dictionary").performClick()
        rule.onNodeWithText("Settings").performClick()
        waitFor("Missing-information questions")
        rule.onNodeWithText("Light").performClick()
        rule.onNodeWithText("Thorough").performClick()
        // Screenshots start blocked through FLAG_SECURE. The one toggleable node is the setting
        // whose click should clear it.
        assertNotEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        rule.onNode(isToggleable()).performScrollTo().performClick()
        // DataStore hands its writes back to the main thread through delayed tasks: let the looper's clock run.
        rule.waitUntil(10_000) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)).let { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE == 0 } }
        val saved = runBlocking { container.settings.settings.first() }
        assertEquals(ThemeMode.LIGHT to DetailLevel.THOROUGH, saved.themeMode to saved.detailLevel)
        rule.onNodeWithText("Delete all drafts…").performScrollTo().performClick()
        waitFor("Every draft (1)")
        confirmWithDelete("Delete everything")
        // Deletion finishes asynchronously, so the store is polled until it reads empty.
        rule.waitUntil(10_000) { runBlocking { container.drafts.observe().first() }.isEmpty() }
    }

    /** A text field under the app's root asks the keyboard not to learn. */
    @Test fun textFieldsAskForNoPersonalizedLearning() {
        launch()
        waitFor("Settings")
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Delete all drafts…").performScrollTo().performClick()
        // Focus is requested so the field's view will hand out an input connection.
        rule.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.RequestFocus)
        rule.waitForIdle()
        val info = EditorInfo()
        // The confirmation lives in a dialog with its own window, so the focused view is found in
        // the latest dialog's decor view. onCreateInputConnection fills in the EditorInfo.
        ShadowDialog.getLatestDialog().window!!.decorView.findFocus().onCreateInputConnection(info)
        assertNotEquals(0, info.imeOptions and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING)
    }
}
