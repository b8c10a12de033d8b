/*
 * Runs the app under Robolectric from MainActivity and checks the source check for a scenario. It
 * imports the test book pack and a scenario whose hidden diagnosis has been given one reference to
 * page 2 of that book. It then walks the UI from the Scenarios rail into the scenario's spoiler
 * section and starts the check. It polls the stored scenario until that reference reads as
 * owner-verified, opens it and expects the reader at the cited page. Every wait polls in real time
 * through until.
 */
package app.gula.scenarios

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.VerificationStatus
import app.gula.library.TestPack
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The source check from the app's start: a cited passage found in the book, checked against it and opened. */
@RunWith(RobolectricTestRunner::class)
class SourcesTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Read through the launched activity each time, so it is only usable once the rule has started
     * MainActivity.
     */
    private val app get() = (rule.activity.application as GulaApplication).container
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) = until(text) { seen(text) }
    private fun click(text: String) {
        // performScrollToNode throws while no node with the text exists yet. runCatching turns
        // that into a retry until the scroll succeeds or until times out. The click that follows
        // fails if more than one node carries the text.
        until(text) { runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }.isSuccess }
        rule.onNodeWithText(text).performClick()
    }

    @Test fun aCitedPassageIsCheckedAgainstTheBookAndOpened() {
        val cited = ContractJson.encode(BookReference.serializer(), BookReference(TestPack.book, page = TestPack.page("2")))
        // replaceFirst inserts the encoded reference right after the first opening brace of
        // hiddenDiagnosis, so the object starts with a one-element references array followed by
        // its own fields.
        val text = javaClass.getResource("/scenarios/scn-0002.json")!!.readText()
            .replaceFirst(Regex("\"hiddenDiagnosis\": *\\{"), "\"hiddenDiagnosis\": {\"references\": [$cited], ")
        runBlocking {
            // The pack is imported before the scenario, so the reference to its page has a book to
            // be checked against.
            TestPack.zip(rule.activity.cacheDir).inputStream().use { app.library.repository.importPack(it) }
            app.scenarios.scenarios.import(listOf(text))
        }
        await("Scenarios")
        // Index 0 takes the first of possibly several nodes with this text, where onNodeWithText
        // would fail on more than one.
        rule.onAllNodesWithText("Scenarios")[0].performClick()
        await("Chest pain at the gym")
        rule.onNodeWithText("Chest pain at the gym").performClick()
        click("Show (spoilers)")
        click("Checked against the book")
        until("the passage verified") {
            // Reads the stored record, not the screen. A missing stored scenario or record throws
            // through !!, which ends the wait at once rather than timing out. single() also throws
            // unless exactly one reference is stored.
            runBlocking { app.scenarios.scenarios.observeStored("scn-0002").first() }!!.record!!
                .hiddenDiagnosis.references.single().verification == VerificationStatus.OWNER_VERIFIED
        }
        click("Open")
        // The reader opens at the cited page.
        await("p. 2 \u00b7 PDF 2 of 3")
    }
}
