/*
 * Walks the dictionary screen from the rail against the real app container under Robolectric. A
 * suggestion is seeded by writing the same decision into two new drafts, then accepted. A typed
 * entry is refused as a duplicate, an entry is added with a category, edited, disabled and
 * deleted. Disabling and the final contents are checked in the repository rather than on screen.
 */
package app.gula.dictionary

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.data.db.DraftKind
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Through the app: a suggestion accepted, an entry added (blank and duplicate refused), edited, disabled, deleted. */
@RunWith(RobolectricTestRunner::class)
class DictionaryTest {
    /**
     * install() runs when JUnit constructs the test instance, before the rule launches
     * MainActivity.
     */
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = (rule.activity.application as GulaApplication).container

    /**
     * Waits for the substring's presence, or for its absence when present is false, polling for up
     * to 20 seconds.
     */
    private fun waitFor(text: String, present: Boolean = true) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }
    /**
     * performTextInput appends, so the field is cleared first; the field is found by its label
     * text.
     */
    private fun type(field: String, text: String) = rule.onNodeWithText(field).run { performTextClearance(); performTextInput(text) }

    @Test fun dictionaryFromTheRail() {
        waitFor("No drafts yet")
        // "cp" answered as chest pain in two drafts gives a suggestion.
        runBlocking { repeat(2) { container.drafts.setDecision(container.drafts.createDraft(DraftKind.CALL), "q:cp", "chest pain") } }
        rule.onNodeWithText("Dictionary").performClick()
        waitFor("\u201cCP\u201d means chest pain?")
        rule.onNodeWithText("Add to dictionary").performClick()
        waitFor("CP \u2192 chest pain")

        rule.onNodeWithText("Add entry").performClick()
        type("Phrase you write", "cp")
        // Save stays disabled while the meaning is empty.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        type("What it means", "chest pain")
        rule.onNodeWithText("Save").performClick()
        // "cp" typed in lower case still clashes with the accepted "CP" entry.
        waitFor("That phrase is already in your dictionary.")

        type("Phrase you write", "tb rash")
        type("What it means", "tingly blotches")
        // "tingly blotches" is not a known term, so Save stays disabled until a category is
        // chosen.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNodeWithText("Finding (you observe it)").performClick()
        rule.onNodeWithText("Save").performClick()
        waitFor("tb rash \u2192 tingly blotches")

        rule.onNodeWithContentDescription("Edit tb rash").performClick()
        type("What it means", "tingly spots")
        rule.onNodeWithText("Save").performClick()
        waitFor("tb rash \u2192 tingly spots")

        // Clicks the second toggleable node in tree order, which the test takes to be the switch
        // for "tb rash". The wait reads the repository, because a switch shows no text to wait on.
        rule.onAllNodes(isToggleable())[1].performClick()
        rule.waitUntil(20_000) { runBlocking { container.dictionary.observeRows().first() }.single { it.phrase == "tb rash" }.enabled.not() }

        rule.onNodeWithContentDescription("Delete tb rash").performClick()
        rule.onNodeWithText("Delete").performClick()
        waitFor("tb rash", present = false)
        // Only the accepted suggestion is left once the typed entry is deleted.
        assertEquals(listOf("CP"), runBlocking { container.dictionary.observeRows().first() }.map { it.phrase })
    }
}
