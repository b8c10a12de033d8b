/*
 * Launches MainActivity under Robolectric with the Android key store replaced, waits up to 20
 * seconds for the empty drafts home, then checks the rail labels and that the application
 * container's storage reached Ready.
 */
package app.gula

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import app.gula.data.StorageState
import app.gula.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manifest's MainActivity opens the encrypted storage and shows the drafts home on the rail. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startOpensStorageAndShowsTheEmptyDraftsHome() {
        rule.waitUntil(20_000) { rule.onAllNodesWithText("No drafts yet").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("No drafts yet").assertIsDisplayed()
        rule.onNodeWithText("Cheat on tests").assertIsDisplayed()
        rule.onNodeWithText("Settings").assertIsDisplayed()
        assertEquals(StorageState.Ready, (rule.activity.application as GulaApplication).container.storage.state.value)
    }
}
