package app.gula.assessment

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.data.db.AttemptStatus
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A1–A5 from the app's start: the rail's "Assessment" entry and what it leads to. */
@RunWith(RobolectricTestRunner::class)
class AssessmentTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val repo get() = (rule.activity.application as GulaApplication).container.assessments
    private fun seen(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) = rule.waitUntil(20_000) { seen(text) }
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun home() {
        await("No drafts yet")
        click("Assessment")
        await("No assessments yet")
    }

    private fun say(text: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        click("Send")
    }

    @Test fun a1StartResumeAndDeleteAnAttempt() {
        home()
        click("Exam")
        click("Start trauma assessment")
        await("Assessment 001")
        rule.onNodeWithContentDescription("Back to assessments").performClick()
        await("Trauma · Exam · 0 messages · in progress")
        click("Resume")
        await("Assessment 001")
        rule.onNodeWithContentDescription("Back to assessments").performClick()
        await("Resume")
        rule.onNodeWithContentDescription("Delete Assessment 001").performClick()
        click("Delete")
        await("No assessments yet")
        assertEquals(emptyList<Any>(), runBlocking { repo.observe().first() })
    }

    @Test fun a2LearningChatRepliesHelpsAndFinishes() {
        home()
        click("Start medical assessment")
        await("Assessment 001")
        say("BSI, PPE, is my scene safe?")
        await("Your scene is safe.")
        await("✓ BSI / PPE / PENMAN: BSI, PPE, Scene / personal safety")
        click("What's missing?")
        await("still needs: Environmental hazards")
        click("Finish")
        rule.onAllNodesWithText("Finish")[1].performClick()
        await("Open report")
        val data = runBlocking { repo.observe().first() }.single()
        assertEquals(AttemptStatus.FINISHED, data.attempt.status)
        assertEquals(1, data.messages.size)
    }
}
