/*
 * A Robolectric test that queries the skills provider from the app's container for both manuals'
 * sheets and for single steps. It then opens a step link through a navigator built over a fresh
 * nav host. The provider calls run in runBlocking once the start screen is up. The activity's
 * content is replaced with a GulaNavHost that has the container provided, and
 * HostFeatureNavigator.open is called on the UI thread to go to the linked step.
 */
package app.gula.skills

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.rememberNavController
import app.gula.GulaApplication
import app.gula.MainActivity
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SourceLink
import app.gula.feature.skills.SkillsFeature
import app.gula.ui.LocalAppContainer
import app.gula.ui.navigation.GulaNavHost
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The skills provider the app's container hands to the other features: both sheets, and their
 * steps; a link to a step it gives opens the manual there.
 */
@RunWith(RobolectricTestRunner::class)
class SkillsProviderTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun providerAnswersSheetsAndStepsAndAStepLinkOpensTheManualThere() = runBlocking {
        // Waits for the start screen so the container and its providers are ready to query.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("No drafts yet").fetchSemanticsNodes().isNotEmpty() }
        val container = (rule.activity.application as GulaApplication).container
        val skills = container.providers.skills
        val medical = SkillsManualRef("school-medical-assessment", "medical-assessment-2026-11-17")
        val trauma = SkillsManualRef("school-trauma-assessment", "trauma-assessment-2026-11-16")
        // The sheets come in a fixed order: medical, then trauma.
        assertEquals(listOf(medical, trauma), skills.sheets().map { it.manual })
        assertEquals(40, skills.sheet(medical.manualId)!!.scoring!!.totalPoints)
        assertEquals(21, skills.sheet(trauma.manualId)!!.steps.size)
        assertEquals("Airway", skills.step(SkillReference(medical, AssessmentType.MEDICAL, "5"))?.title)
        // A reference to criterion "11.tic" of trauma step 11.
        val tic = SkillReference(trauma, AssessmentType.TRAUMA, "11", "11.tic")
        // A criterion reference resolves to the step that holds it.
        assertEquals("11", skills.step(tic)?.stepId)
        // A criterion of another step, or a step under the other assessment type, finds nothing.
        assertNull(skills.step(SkillReference(medical, AssessmentType.MEDICAL, "5", "6.rate")))
        // The medical manual's step asked under the TRAUMA assessment type also finds nothing.
        assertNull(skills.step(SkillReference(medical, AssessmentType.TRAUMA, "5")))
        // Assigned inside the composition below, so it can be used only after the content has
        // composed.
        lateinit var navigator: HostFeatureNavigator
        rule.activity.setContent {
            val controller = rememberNavController()
            // remember keeps one navigator, registered with SkillsFeature alone, across
            // recompositions.
            navigator = remember { HostFeatureNavigator(controller, listOf(SkillsFeature)) }
            // The host reads its features' dependencies from LocalAppContainer, so the real
            // container is provided.
            CompositionLocalProvider(LocalAppContainer provides container) { GulaNavHost(controller) }
        }
        // Lets the new content compose, so the navigator is assigned and the nav graph is set
        // before open is called.
        rule.waitForIdle()
        // Navigation has to run on the main thread, and open returns true when the link was
        // handled.
        rule.runOnUiThread { assertTrue(navigator.open(SourceLink.Skill(tic))) }
        // The manual opens at the linked criterion, which it marks with an arrow.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("→ TIC · linked item").fetchSemanticsNodes().isNotEmpty() }
    }
}
