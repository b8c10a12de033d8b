/*
 * Drives the rail's About and cheat-on-tests screens through MainActivity, and checks the
 * skills-packet page lookup directly against the app's assets. Every UI test first waits for the
 * empty drafts home, so storage is open before anything is clicked. Each wait polls the semantics
 * tree for up to 20 seconds. The viewer test walks through paging, the zoom limits and closing in
 * one pass.
 */
package app.gula.about

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.gula.MainActivity
import app.gula.stubs.AndroidKeyStoreStandIn
import app.gula.ui.about.AssetPageLoader
import app.gula.ui.about.SkillsPacketPages
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** About with the reference page viewer, the cheat-on-tests screen, both from the rail. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Substring matching lets the wait pass on part of a longer text, such as the title line of a
     * screen.
     */
    private fun waitFor(text: String) = rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun waitForImage(description: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
    private fun clickTimes(label: String, times: Int) = repeat(times) { rule.onNodeWithText(label).performClick() }

    /** About shows Gula's texts; a skills-packet page opens in the viewer, pages and zooms within 1x–5x, and closes. */
    @Test fun aboutShowsTheTextsAndOpensAReferencePage() {
        waitFor("No drafts yet")
        rule.onNodeWithText("About").performClick()
        waitFor("About Gula")
        rule.onNodeWithText("A study aid for EMT students", substring = true).assertIsDisplayed()
        rule.onNodeWithText("Your own abbreviations and words", substring = true).performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("Emergency Care and Transportation of the Sick and Injured, 12th edition").performScrollTo()
        rule.onNodeWithText("Pages 6–9 · used by Skills: medical assessment").performScrollTo().assertIsDisplayed()

        rule.onNodeWithText("Page 6").performScrollTo().performClick()
        waitFor("Page 6 · 1 of 4")
        waitForImage("Medical Assessment / Patient Management, page 6")
        // On the first of four pages there is nothing to go back to, and zoom starts at its lower
        // limit, so Previous and Zoom out begin disabled.
        rule.onNodeWithText("Previous").assertIsNotEnabled()
        rule.onNodeWithText("Zoom out").assertIsNotEnabled()
        // 1.5^4 passes 5, which is held at 5; four steps back down reach 1 again.
        clickTimes("Zoom in", 3)
        // After three steps the zoom is 1.5³ = 3.375, still under 5, so Zoom in stays enabled.
        rule.onNodeWithText("Zoom in").assertIsEnabled()
        clickTimes("Zoom in", 1)
        rule.onNodeWithText("Zoom in").assertIsNotEnabled()
        clickTimes("Zoom out", 4)
        rule.onNodeWithText("Zoom out").assertIsNotEnabled()

        // Next moves to the second of the four pages, printed page 7.
        rule.onNodeWithText("Next").performClick()
        waitFor("Page 7 · 2 of 4")
        rule.onNodeWithContentDescription("Close page").performClick()
        waitFor("About Gula")
    }

    /** The rail opens the cheat-on-tests screen with its image. */
    @Test fun cheatOnTestsShowsItsImage() {
        waitFor("No drafts yet")
        rule.onNodeWithText("Cheat on tests").performClick()
        waitForImage("Cheat On Tests")
        rule.onNodeWithContentDescription("Cheat On Tests").assertIsDisplayed()
    }

    /** The page lookup: every sheet page names a shipped asset ending in its printed page; a missing asset loads as null. */
    @Test fun everySheetPageLoadsAndAMissingOneIsNull() {
        val loader = AssetPageLoader(rule.activity.assets)
        val pages = SkillsPacketPages.sheets.flatMap { it.pages }
        // Across all sheets, printed pages 6 through 13 each appear once and in order.
        assertEquals((6..13).toList(), pages.map { it.printedPage })
        runBlocking {
            pages.forEach { assertNotNull(it.asset, loader.load(it.asset, 480.toShort())) }
            // No page 5 asset ships, so load must return null for it.
            assertNull(loader.load("references/skills-packet/medical-5.webp", 480.toShort()))
        }
    }
}
