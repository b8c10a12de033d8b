/*
 * Drives MainActivity under Robolectric through the assessment screens and checks what was stored
 * through the application container's assessments repository. The UI is found by visible text or
 * content description, clicked, typed into and scrolled. Each step waits for text to appear
 * instead of asserting at once, because the screens update asynchronously from the repository.
 * Every test waits for the home screen's empty-drafts text before doing anything, so the app has
 * finished loading first. The dictation test also works ShadowSpeechRecognizer and answers the
 * permission request by hand, and it must do so in the order in which the chat asks.
 */
package app.gula.assessment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import app.gula.ui.theme.GulaPalette
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SourceLink
import app.gula.feature.skills.SkillsFeature
import app.gula.feature.skills.SkillsManualDestination
import app.gula.ui.navigation.HostFeatureNavigator
import android.speech.RecognitionSupport
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.MedicalAssessmentRubric
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** From the app's start: the rail's "Assessment" entry and what it leads to. */
@RunWith(RobolectricTestRunner::class)
class AssessmentTest {
    /**
     * install() runs when JUnit constructs the test instance, which is before the rule launches
     * MainActivity for the test, so whatever it sets up is present at app start.
     */
    init { AndroidKeyStoreStandIn.install() }

    /**
     * The rule launches MainActivity before each test, so the helpers that read rule.activity work
     * only inside a test body.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * This is a getter rather than a stored value, so each read goes through the activity of the
     * test that is running.
     */
    private val repo get() = (rule.activity.application as GulaApplication).container.assessments
    /**
     * The match is a substring match, so "Assessment 001" also matches longer labels that contain
     * it. The helper returns false rather than failing when nothing matches, which lets it be
     * negated to wait for text to disappear.
     */
    private fun seen(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * waitUntil polls the semantics tree and throws a timeout exception if the text has not
     * appeared within 20 seconds.
     */
    private fun await(text: String) = rule.waitUntil(20_000) { seen(text) }
    /**
     * onNodeWithText needs exactly one exact-text match and fails on zero or several, which is why
     * duplicate labels such as the second "Finish" are picked by index elsewhere.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * Assumes an empty assessment list: "No drafts yet" marks the home screen as loaded before the
     * rail's entry is clicked, and "No assessments yet" confirms that the list screen opened.
     */
    private fun home() {
        await("No drafts yet")
        click("Assessment")
        await("No assessments yet")
    }

    /**
     * Asks the text node for its layout through the GetTextLayoutResult semantics action, which
     * fills the list. single() fails unless exactly one layout comes back, and the colour is read
     * from the style the text was actually laid out with.
     */
    private fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts.single().layoutInput.style.color
    }

    /** Answers the permission request the chat made, as the system's dialog does. */
    private fun answerPermission(granted: Boolean) {
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // receiveResult has to run on the UI thread. nextStartedActivityForResult takes the last
        // intent the activity started for a result and consumes it, so each call must follow
        // exactly one permission request.
        rule.runOnUiThread {
            shadowOf(rule.activity).receiveResult(shadowOf(rule.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.RECORD_AUDIO))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        }
    }

    /**
     * Lazy lists compose only visible rows, so text further down is not in the tree until it is
     * scrolled to. This assumes exactly one scrollable node, and hasText matches the whole text,
     * not a substring.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    /**
     * Assumes the screen has exactly one editable field. The text is typed into it, then "Send" is
     * pressed.
     */
    private fun say(text: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        click("Send")
    }

    /**
     * Walks the whole life of an attempt: start, leave, see the list row report 0 messages and in
     * progress, resume, leave, delete with confirmation, and finally check that the repository
     * holds nothing.
     */
    @Test fun startResumeAndDeleteAnAttempt() {
        home()
        click("Exam")
        click("Start trauma assessment")
        await("Assessment 001")
        rule.onNodeWithContentDescription("Back to assessments").performClick()
        await("Trauma · Exam · 0 messages · in progress")
        click("Resume")
        rule.onNodeWithContentDescription("Back to assessments").performClick()
        rule.onNodeWithContentDescription("Delete Assessment 001").performClick()
        // The trash icon only opens the confirmation; this "Delete" is the dialog's button, which
        // has text rather than a content description.
        click("Delete")
        await("No assessments yet")
        // observe().first() takes the flow's current value as a one-off snapshot.
        assertEquals(emptyList<Any>(), runBlocking { repo.observe().first() })
    }

    /**
     * The typed message credits its items and gets a reply; "What's missing?" lists what the step
     * still needs. Finishing is confirmed, and the stored attempt must be FINISHED with exactly
     * one message.
     */
    @Test fun learningChatRepliesHelpsAndFinishes() {
        home()
        click("Start medical assessment")
        await("Assessment 001")
        // Drawn outside the rail's scaffold, the chat still sits on the (dark) theme's background.
        assertEquals(Color(GulaPalette.Ivory.toULong()), textColor("Assessment 001"))
        say("BSI, PPE, is my scene safe?")
        await("Your scene is safe.")
        await("✓ BSI / PPE / PENMAN: BSI, PPE, Scene / personal safety")
        click("What's missing?")
        await("still needs: Environmental hazards")
        click("Finish")
        // After the first click a second node reading exactly "Finish" exists, the confirmation;
        // index 1 is the second match in tree order.
        rule.onAllNodesWithText("Finish")[1].performClick()
        await("Open report")
        val data = runBlocking { repo.observe().first() }.single()
        assertEquals(AttemptStatus.FINISHED, data.attempt.status)
        // Only the typed line is stored as a message; the reply and the help text do not add to
        // the count.
        assertEquals(1, data.messages.size)
    }

    /**
     * Seeds a finished attempt directly through the repository with two typed messages, then
     * grades it through the report screen. The test marks an item as said by choosing message 1,
     * switches between the original and corrected views, undoes that grant, then denies an item
     * and checks the undo line that records the denial.
     */
    @Test fun reportGrantsShowsOriginalUndoesDeniesAndOpensTheChat() {
        // Waiting for home first makes sure the app and its container are ready before the
        // repository is used directly.
        await("No drafts yet")
        runBlocking {
            val id = repo.start(AssessmentMode.LEARNING, MedicalAssessmentRubric)
            repo.addMessage(id, null, MessageSource.TYPED, "BSI, PPE.")
            repo.addMessage(id, null, MessageSource.TYPED, "Airway is open and clear.")
            repo.finish(id)
        }
        click("Assessment")
        await("2 of 40 points")
        click("Report")
        await("Would not pass")
        await("School sheet: 1 of 22 points on the steps decided here, at most 4 with the steps that need a patient.")
        scrollTo("School sheet: the same score, since saying it is the whole requirement.")
        scrollTo("Said it")
        rule.onAllNodesWithText("Said it")[0].performClick()
        await("Which message said “Scene / personal safety”?")
        click("1. BSI, PPE.")
        await("Scene / personal safety: Counted because you marked message 1 as saying it.")
        click("Show original")
        scrollTo("Scene / personal safety: Not said.")
        click("Show with corrections")
        scrollTo("Undo")
        await("Counted “Scene / personal safety” from message 1")
        click("Undo")
        // Undo removes the "Counted …" line, so the wait is for that text to disappear rather than
        // appear.
        rule.waitUntil(10_000) { !seen("Counted “Scene") }
        scrollTo("Not said")
        rule.onAllNodesWithText("Not said")[0].performClick()
        scrollTo("Undo")
        await("Not counted “BSI” from message 1")
        scrollTo("School sheet: needs a patient (at most 1). Which airway treatment is appropriate depends on the patient.")
        click("Open chat")
        await("Open report")
    }

    /**
     * Opens the trauma sheet from the home screen and back. It then checks how destinationFor maps
     * a skill link, and finally mounts a NavHost directly on a deep destination naming step 11 and
     * item 11.tic.
     */
    @Test fun readTheSheetFromTheHomeAndFollowALinkToAStepAndItem() {
        home()
        click("Read the trauma sheet")
        await("Step 1 · BSI / PPE / PENMAN")
        scrollTo("Passing score")
        rule.onNodeWithContentDescription("Back").performClick()
        await("No assessments yet")
        // A link keeps only a step, and a criterion of that step, that the sheet has.
        fun link(step: String, criterion: String? = null, manual: String = "school-medical-assessment") =
            SkillsFeature.destinationFor(SourceLink.Skill(SkillReference(SkillsManualRef(manual, "2026"), AssessmentType.MEDICAL, step, criterion)))
        // "03" comes back as step "3"; "6.rate" is dropped when paired with step 5; unknown step
        // 99 keeps only the manual; an unknown manual id gives null.
        assertEquals(SkillsManualDestination("school-medical-assessment", "3", null), link("03"))
        assertEquals(SkillsManualDestination("school-medical-assessment", "5", null), link("5", "6.rate"))
        assertEquals(SkillsManualDestination("school-medical-assessment", null, null), link("99", "5.clear"))
        assertEquals(null, link("5", manual = "other-manual"))
        // setContent replaces the app's UI, so from here on only the skills feature's own
        // destination is on screen.
        rule.activity.setContent {
            val controller = rememberNavController()
            NavHost(controller, SkillsManualDestination("school-trauma-assessment", "11", "11.tic")) {
                SkillsFeature.registerDestinations(this, HostFeatureNavigator(controller, listOf(SkillsFeature)))
            }
        }
        await("Linked step")
        await("→ TIC · linked item")
    }

    /**
     * On-device recognition is marked available before the chat opens, so the chat's recognizer
     * sees it on creation. The test then answers model support, the permission request and the
     * recognition results by hand.
     */
    @Test fun dictationWithTheOnDeviceRecognizer() {
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true)
        home()
        click("Start medical assessment")
        await("Assessment 001")
        // The engine answers that English is supported but not installed: the model is missing.
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The result lists en-US as supported and lists no installed languages, which the chat
        // reports as a missing model.
        recognizer.triggerSupportResult(RecognitionSupport.Builder().setSupportedOnDeviceLanguages(listOf("en-US")).build())
        await("The on-device speech model isn't installed.")
        click("Download the speech model")
        await("The speech model is downloading.")
        assertEquals(true, recognizer.latestModelDownloadIntent != null)
        // The microphone permission is asked for: refused, the notice; granted, listening starts.
        val app = shadowOf(rule.activity.application)
        // The permission is denied in the shadow before Dictate is clicked, so the chat has to
        // request it; answerPermission then delivers the refusal.
        app.denyPermissions(Manifest.permission.RECORD_AUDIO)
        rule.onNodeWithContentDescription("Dictate").performClick()
        answerPermission(false)
        await("Gula needs microphone permission for push-to-talk.")
        rule.onNodeWithContentDescription("Dictate").performClick()
        // The permission is granted in the shadow before the result is answered, so a later
        // permission check agrees with the granted result.
        app.grantPermissions(Manifest.permission.RECORD_AUDIO)
        answerPermission(true)
        await("Listening…")
        // Two alternatives are delivered; the chat shows a check on the first and offers the
        // second as another wording.
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("blood pressure 120 over 80", "blood pressure 120 over 60"))
        })
        // The probe heard another number: the check offers its wording.
        await("Check “blood pressure 120 over 80”")
        click("blood pressure 120 over 60")
        rule.onNodeWithContentDescription("Stop dictation").performClick()
        click("Send")
        await("1. blood pressure 120 over 60")
        val message = runBlocking { repo.observe().first() }.single().messages.single()
        // Choosing the alternative is what is stored: the message is marked VOICE and its heard
        // text is the chosen wording.
        assertEquals(MessageSource.VOICE to "blood pressure 120 over 60", message.source to message.heardText)
    }
}
