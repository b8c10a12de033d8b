package app.gula.assessment

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.activity.compose.setContent
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SourceLink
import app.gula.MainActivity
import app.gula.feature.skills.SkillsFeature
import app.gula.stubs.AndroidKeyStoreStandIn
import app.gula.feature.skills.SkillsManualDestination
import app.gula.ui.navigation.HostFeatureNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A5: a skill link resolves against the bundled sheets and opens the manual at its step and item. */
@RunWith(RobolectricTestRunner::class)
class SkillsManualTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private fun link(manual: String, step: String, criterion: String? = null) =
        SourceLink.Skill(SkillReference(SkillsManualRef(manual, "2026"), AssessmentType.MEDICAL, step, criterion))

    @Test fun aLinkKeepsOnlyAStepAndCriterionTheSheetHas() {
        val medical = "school-medical-assessment"
        assertEquals(SkillsManualDestination(medical, "3", null), SkillsFeature.destinationFor(link(medical, "03")))
        assertEquals(SkillsManualDestination(medical, "5", "5.clear"), SkillsFeature.destinationFor(link(medical, "5", "5.clear")))
        // A criterion of another step, and a step the sheet lacks, are dropped; an unknown manual opens nothing.
        assertEquals(SkillsManualDestination(medical, "5", null), SkillsFeature.destinationFor(link(medical, "5", "6.rate")))
        assertEquals(SkillsManualDestination(medical, null, null), SkillsFeature.destinationFor(link(medical, "99", "5.clear")))
        assertNull(SkillsFeature.destinationFor(link("other-manual", "5")))
    }

    @Test fun theLinkedDestinationShowsTheStepAndItem() {
        rule.activity.setContent {
            val controller = rememberNavController()
            val navigator = HostFeatureNavigator(controller, listOf(SkillsFeature))
            NavHost(controller, SkillsManualDestination("school-trauma-assessment", "11", "11.tic")) {
                SkillsFeature.registerDestinations(this, navigator)
            }
        }
        rule.onNodeWithText("Linked step").assertExists()
        rule.onNodeWithText("Step 11 · Chest", substring = true).assertExists()
        rule.onNodeWithText("→ TIC · linked item").assertExists()
    }
}
