/*
 * A Robolectric test that drives the Style screen from the rail through its whole flow: accept a
 * suggestion learned from past PCRs, paste a PCR whose phone number is flagged, delete all, and
 * reset. The past PCRs are added directly to the container's store, and the resulting style
 * preferences are read back from the settings flow. The steps must run in this order, because each
 * one waits for what the step before left on screen or in storage.
 */
package app.gula.style

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Through the app: a suggestion from past PCRs accepted, a pasted PCR with a phone number flagged and added, delete all, reset. */
@RunWith(RobolectricTestRunner::class)
class StyleTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so the container is read from the activity's application on each use.
     */
    private val container get() = (rule.activity.application as GulaApplication).container
    /**
     * Reads the current settings once on each access. waitUntil can then poll it for fresh values.
     */
    private val preferences get() = runBlocking { container.settings.settings.first().stylePreferences }

    /**
     * With present = false, the wait ends once no node contains the text.
     */
    private fun waitFor(text: String, present: Boolean = true) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    @Test fun styleFromTheRail() {
        waitFor("No drafts yet")
        // Two identical past PCRs are added straight to storage, so there is a repeated pattern to
        // suggest.
        runBlocking { repeat(2) { container.pastPcrs.add("txt", "Pt found sitting. Pt alert. Pt denies pain.") } }
        rule.onNodeWithText("Style").performClick()
        // The second PCR's entry counts its words: Pt, found, sitting, Pt, alert, Pt, denies, pain
        // gives 8.
        waitFor("Past PCR 2 \u00b7 8 words \u00b7 text file")
        rule.onNodeWithText("Use it going forward").performClick()
        // Accepting the suggestion stores "pt" in the style preferences.
        rule.waitUntil(20_000) { "pt" in preferences }

        rule.onNodeWithText("Add a past PCR").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Pt found at home. Daughter called back on 555-123-4567.")
        // The phone number is flagged as one possible identifier.
        waitFor("1 possible identifiers found")
        // Add stays disabled until the flagged identifier has been acknowledged.
        rule.onNodeWithText("Add").assertIsNotEnabled()
        // Limited to a toggle inside the dialog, so no toggleable on the screen behind it is
        // matched.
        rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("Add").assertIsEnabled().performClick()
        // The pasted text counts 9 words (the number counts as one), and it is the third past PCR.
        waitFor("Past PCR 3 \u00b7 9 words \u00b7 pasted")

        // The button lies below the visible part of the screen, so it is scrolled to first.
        rule.onNodeWithText("Delete all past PCRs…").performScrollTo().performClick()
        rule.onNodeWithText("Delete all").performClick()
        // No "Past PCR" entry is left after deleting all.
        waitFor("Past PCR", present = false)
        rule.onNodeWithText("Reset writing style").performScrollTo().performClick()
        rule.onNodeWithText("Reset").performClick()
        // Resetting the style empties the stored preferences.
        rule.waitUntil(20_000) { preferences.isEmpty() }
    }
}
