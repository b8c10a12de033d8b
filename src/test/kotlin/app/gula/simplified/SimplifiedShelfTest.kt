package app.gula.simplified

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.gula.MainActivity
import app.gula.stubs.AndroidKeyStoreStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T1, T2 from the app's start: the rail's Library opens the shelf; packs come in through the picker. */
@RunWith(RobolectricTestRunner::class)
class SimplifiedShelfTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private fun seen(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) = rule.waitUntil(20_000) { seen(text) }

    private fun shelf() {
        await("Drafts")
        rule.onNodeWithText("Library").performClick()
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
    }
}
