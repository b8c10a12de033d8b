/*
 * Drives MainActivity under Robolectric to check what the workspace makes of typed notes: the
 * Understood list of facts, questions and decisions, the Structured form and its calculators, the
 * PCR check and generator, and practice feedback. Each test creates a draft through the app
 * container's repository, opens it by its label in the UI and types notes, so the test and the
 * screens share one repository. Results are read back through getters that block on that
 * repository for the draft whose id open() stored. The waiting helpers poll for up to 20 seconds,
 * and one of them idles the main looper between checks so work posted there can finish before the
 * database is read.
 */
package app.gula.workspace

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.data.db.DraftKind
import app.gula.data.db.RevisionReason
import app.gula.stubs.AndroidKeyStoreStandIn
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Through the app: notes typed in a draft's workspace, read by the text engine. */
@RunWith(RobolectricTestRunner::class)
class UnderstoodTest {
    /**
     * Runs each time a test instance is built, before the rule launches the activity. install adds
     * the provider only when none named AndroidKeyStore is registered, so repeating it for every
     * test adds nothing.
     */
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Read again on every use from the running activity's application, so it is the same
     * repository the screens write to.
     */
    private val drafts get() = (rule.activity.application as GulaApplication).container.drafts
    /**
     * Empty until open() stores the created draft's id; the decisions and entries getters below
     * use whatever id is current.
     */
    private var id = ""
    /**
     * Takes only the flow's first emission, a snapshot of the stored decisions. They are indexed
     * by keys such as "q:loc#0" and "fact:penicillin#0", with values such as "loss of
     * consciousness" or "rejected".
     */
    private val decisions get() = runBlocking { drafts.observeDecisions(id).first() }
    /**
     * Stored Structured-form values, keyed by dotted paths such as "sample.intake", "vitals.1.row"
     * or "gcs.1.eye".
     */
    private val entries get() = runBlocking { drafts.entries(id) }

    /**
     * Passes once at least one node shows the text, either whole or as a substring; after 20
     * seconds waitUntil fails the test.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Each poll first idles the main looper for up to 100 ms, so the check, which usually reads
     * the database, sees writes the UI has posted there.
     */
    private fun waitUntil(check: () -> Boolean) = rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); check() }
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /** Scrolls the Understood list to [text] and waits for it. */
    private fun understood(text: String, substring: Boolean = false) = understood(hasText(text, substring))
    /**
     * performScrollToNode throws while no item matches yet or the list is not showing, and
     * runCatching turns each throw into another poll. onNode needs exactly one node with a
     * scroll-to-index action.
     */
    private fun understood(matcher: SemanticsMatcher) {
        waitUntil { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(matcher) }.isSuccess }
    }
    /**
     * True only when exactly one node has the text and that node lacks the Disabled property;
     * finding no node, or two, keeps the wait going.
     */
    private fun enabled(text: String) =
        waitUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().singleOrNull()?.config?.contains(SemanticsProperties.Disabled) == false }
    /**
     * An empty substring matches every node with text. Each node's Text values are joined into one
     * string, and nodes with no Text property are dropped.
     */
    private fun texts() = rule.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    /**
     * Waits for the empty home first, so the draft is created while the list is showing, then
     * opens it by its label. The default label is the name given to the first draft of that kind,
     * which holds because each test starts with no drafts.
     */
    private fun open(kind: DraftKind = DraftKind.CALL, label: String = "Call 001", notes: String = NOTES) {
        waitFor("No drafts yet")
        id = runBlocking { drafts.createDraft(kind) }
        waitFor(label)
        rule.onNodeWithText(label).performClick()
        waitFor("Call notes")
        rule.onNodeWithText("Call notes").performTextInput(notes)
    }

    /**
     * NOTES says both "c/o chest pain" and "denies chest pain", which produces the disagreement.
     * Answering the "loc" question and rejecting penicillin each store a decision, and both
     * survive leaving and reopening the draft.
     */
    @Test fun factsQuestionsAndDecisionsThatStick() {
        open()
        rule.onNodeWithText("Understood").performClick()
        waitFor("Your notes disagree")                                    // the contradiction
        waitFor("“loc” — which did you mean?")                            // the ambiguous abbreviation
        rule.onNodeWithText("loss of consciousness").performClick()
        // Picking a meaning writes it under the question's key; the wait idles the looper until
        // that write is stored.
        waitUntil { decisions["q:loc#0"] == "loss of consciousness" }
        understood("Home medications not documented.")                   // missing information
        understood("denied shortness of breath")                         // the negation
        understood("Looks like a misspelling of “nausea”.", substring = true)
        rule.onNodeWithText("Add to dictionary").performClick()
        waitFor("Added “nausia” to your dictionary.")
        understood("penicillin")
        rule.onNodeWithContentDescription("Review options for penicillin").performScrollTo().performClick()
        rule.onNodeWithText("Reject").performClick()
        waitUntil { decisions["fact:penicillin#0"] == "rejected" }
        // Reopened, the draft keeps both decisions.
        rule.onNodeWithContentDescription("Back to drafts").performClick()
        waitFor("Call 001")
        rule.onNodeWithText("Call 001").performClick()
        rule.onNodeWithText("Understood").performClick()
        understood("“loc” means loss of consciousness")
        // Matches only the Undo whose parent also holds a "penicillin" text, so the Undo of
        // another item is not taken.
        val undo = hasText("Undo") and hasParent(hasAnyChild(hasText("penicillin")))
        understood(undo)
        rule.onNode(undo).performClick()
        // Undo removes the key rather than storing another value.
        waitUntil { "fact:penicillin#0" !in decisions }
        // Once answered, the question no longer appears; only the statement of its meaning does.
        assertTrue(rule.onAllNodesWithText("“loc” — which did you mean?").fetchSemanticsNodes().isEmpty())
    }

    /**
     * Form input lands in the repository under dotted keys. The GCS calculator's picks E3, V4 and
     * M6 add to 3 + 4 + 6 = 13, are stored as three separate entries, and are later deleted
     * together.
     */
    @Test fun structuredFormGcsCalculatorAndAoCheck() {
        open()
        rule.onNodeWithText("Structured").performClick()
        waitFor("From your notes: penicillin")
        rule.onNodeWithText("Last oral intake").performScrollTo().performTextInput("1200 sandwich")
        waitUntil { entries["sample.intake"] == "1200 sandwich" }
        click("Add vital signs row")
        waitUntil { entries["vitals.1.row"] == "1" }
        // Matching both the label and a set-text action picks the editable BP cell; the notes
        // field also contains "BP", but only as part of a longer string, so an exact match skips
        // it.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("BP") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        for ((cell, value) in listOf("BP" to "150/90", "HR" to "96", "RR" to "18", "SpO₂ %" to "97", "GCS" to "15")) {
            rule.onNode(hasText(cell) and hasSetTextAction()).performScrollTo().performTextInput(value)
        }
        // The typed row equals the notes' BP 150/90, HR 96, RR 18, SpO2 97% and GCS 15.
        waitFor("Same values as set 1 in your notes.", substring = true)  // the row against the notes' vitals
        click("GCS calculator")
        for (choice in listOf("E3 Opens eyes to sound", "V4 Confused", "M6 Obeys commands")) click(choice)
        waitFor("Total: 13")
        rule.onNodeWithText("Use this score").performClick()
        waitUntil { entries["gcs.1.eye"] == "3" && entries["gcs.1.verbal"] == "4" && entries["gcs.1.motor"] == "6" }
        waitFor("GCS assessment 1", substring = true)
        rule.onNode(hasText("Delete") and hasParent(hasAnyChild(hasText("GCS assessment 1", substring = true)))).performScrollTo().performClick()
        // Deleting the assessment removes every entry under its "gcs.1." prefix.
        waitUntil { entries.keys.none { it.startsWith("gcs.1.") } }
        click("A&O check")
        // The Yes nodes are queried again for each click, so each index refers to the nodes as
        // they are at that moment.
        rule.onAllNodesWithText("Yes").fetchSemanticsNodes().indices.forEach { rule.onAllNodesWithText("Yes")[it].performClick() }
        waitFor("Adds to your notes: A&O x4")
        rule.onNodeWithText("Add to notes").performClick()
        waitFor("Added “A&O x4” to your notes.")
        rule.onNodeWithText("Free text").performClick()
        // The A&O line is appended to the stored notes after a newline.
        waitUntil { runBlocking { drafts.getDraft(id) }!!.notesText.endsWith("\nA&O x4") }
    }

    /**
     * An impossible pressure is reported and left as typed, while a half-typed one such as "120/"
     * is reported as unreadable.
     */
    @Test fun vitalsRowShowsWhatItCouldNotReadOrTrust() {
        open()
        rule.onNodeWithText("Structured").performClick()
        waitFor("Add vital signs row")
        click("Add vital signs row")
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("BP") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("BP") and hasSetTextAction()).performScrollTo().performTextInput("400/20")
        waitFor("Blood pressure 400/20 is not possible. Gula has not changed it.")
        rule.onNode(hasText("BP") and hasSetTextAction()).performTextClearance()
        rule.onNode(hasText("BP") and hasSetTextAction()).performTextInput("120/")
        waitFor("Couldn't read", substring = true)
    }

    @Test fun checksThePcrThenGeneratesReplacesAndInserts() {
        open(notes = "58 y/o male c/o chest pain. Hx HTN. Allergic to penicillin. Denies SOB. BP 150/90 HR 96 RR 18 SpO2 97%.")
        // Reads the stored PCR text again on every call.
        val pcr = { runBlocking { drafts.getDraft(id) }!!.pcrText }
        // This PCR holds only the blood pressure, so the check lists what else the notes contain,
        // penicillin among it.
        rule.onNodeWithText("PCR narrative").performTextInput("BP 150/90.")
        enabled("Check against notes")
        rule.onNodeWithText("Check against notes").performClick()
        waitFor("Your PCR and your notes differ")
        waitFor("Not in your PCR:", substring = true)
        assertTrue(texts().single { it.startsWith("Not in your PCR:") }.contains("penicillin"))
        enabled("Generate PCR")
        rule.onNodeWithText("Generate PCR").performClick()
        waitFor("The patient's chief complaint is chest pain.", substring = true)
        rule.onNodeWithText("Compare and replace…").performClick()
        waitFor("Replace your PCR?")
        rule.onNodeWithText("Replace").performClick()
        waitUntil { pcr().contains("The patient's chief complaint is chest pain.") }
        val revisions = { runBlocking { drafts.observeRevisions(id).first() } }
        // Replacing records two revisions: the old text "BP 150/90." as BEFORE_GENERATE and the
        // new text as GENERATED.
        waitUntil { revisions().any { it.reason == RevisionReason.GENERATED && it.content == pcr() } }
        assertTrue(revisions().any { it.reason == RevisionReason.BEFORE_GENERATE && it.content == "BP 150/90." })
        // Cleared so that the next generated text goes straight in without the replace dialog.
        rule.onNodeWithText("PCR narrative").performTextClearance()
        rule.onNodeWithText("Generate PCR").performClick()
        rule.onNodeWithText("Insert into PCR").performClick()              // an empty PCR takes it at once
        waitUntil { pcr().startsWith("I – Incident") }
    }

    @Test fun fallCallTakesLocFromTheDictionaryAndItsPcrChecksClean() {
        // The dictionary entry is added before the draft opens, so "loc" in these notes reads as
        // loss of consciousness and no question is raised for it.
        runBlocking { (rule.activity.application as GulaApplication).container.dictionary.add("LOC", "loss of consciousness", null, "added") }
        open(notes = "82 yo female, unwitnessed fall, struck head on nightstand, 3 cm lac to forehead. On Eliquis. Sulfa allergy. Hx afib, CHF. " +
            "Brief + loc per daughter. Vitals at 0745: BP 162/88, HR 92, RR 18, SpO2 96% RA. GCS E3V4M5.")
        enabled("Generate PCR")
        rule.onNodeWithText("Generate PCR").performClick()
        waitFor("Mechanism of injury: unwitnessed fall, struck head on nightstand.", substring = true)
        rule.onNodeWithText("Insert into PCR").performClick()
        enabled("Check against notes")
        rule.onNodeWithText("Check against notes").performClick()
        waitFor("Your PCR matches your notes.")
        // Checks two sentences of the stored PCR: one expanded from "loc" and one from "3 cm lac
        // to forehead".
        assertTrue(runBlocking { drafts.getDraft(id) }!!.pcrText.let { it.contains("The patient reports loss of consciousness.") && it.contains("Assessment revealed laceration (3 cm to forehead).") })
        rule.onNodeWithText("Understood").performClick()
        understood("“loc” means loss of consciousness")
    }

    @Test fun practiceDraftShowsFeedback() {
        // The practice feedback comes from typing into the PCR alone; "stable" is flagged because
        // it doesn't say what was found.
        open(DraftKind.PRACTICE, "Practice 001", "c/o chest pain. Allergic to penicillin. BP 150/90 HR 96.")
        rule.onNodeWithText("PCR narrative").performTextInput("Pt vitals were stable. The patient reports chest pain.")
        waitFor("Practice feedback")
        waitFor("Your PCR covers", substring = true)
        waitFor("“Stable” doesn't say what you found", substring = true)
    }

    private companion object {
        /**
         * Each part feeds an expectation above: "c/o chest pain" against "denies chest pain", the
         * misspelt "nausia", the bare "loc", "Denies SOB" as a negation, penicillin as a fact to
         * reject, and no home medications.
         */
        const val NOTES = "58 y/o male c/o chest pain. Hx HTN. Allergic to penicillin. Denies SOB. BP 150/90 HR 96 RR 18 SpO2 97%. " +
            "GCS 15. Pt c/o nausia. Positive loc. Pt denies chest pain."
    }
}
