/*
 * Sets TopLevelScaffold as MainActivity's content with fake features and checks which rail items
 * appear and what clicking them reports. Clicks are reported through the selection callback into a
 * state the test reads back. The feature list is Compose state, so adding a member mid-test
 * recomposes the rail. The "library" feature, labelled "Textbook", appears as a "Library" item.
 * Adding "simplified" keeps one Library item but adds a switch between original and simplified
 * textbook.
 */
package app.gula.shell

import androidx.activity.compose.setContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavGraphBuilder
import app.gula.MainActivity
import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.RailSelection
import app.gula.ui.navigation.SettingsDestination
import app.gula.ui.navigation.TopLevelScaffold
import app.gula.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rail gives each feature with a rail entry an item; the features of a group share one, with a switch. */
@RunWith(RobolectricTestRunner::class)
class RailTest {
    /**
     * Installed before the rule launches MainActivity, so the app can start before its content is
     * replaced.
     */
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A null label gives no rail entry. Every entry points at SettingsDestination and
     * destinationFor always returns null, because only the rail is exercised.
     */
    private fun feature(key: String, label: String?) = object : GulaFeature {
        override fun getKey() = key
        override fun getRailEntry() = label?.let { RailEntry(it, Icons.Outlined.Info, SettingsDestination) }
        override fun registerDestinations(builder: NavGraphBuilder, navigator: FeatureNavigator) {}
        override fun destinationFor(link: SourceLink): Any? = null
    }

    @Test fun groupedFeaturesShareOneItemAndSwitchOnlyBetweenTheMembersInTheBuild() {
        // The scaffold's callback writes this state, so each click can be read back from
        // selection.value.
        val selection = mutableStateOf<RailSelection>(FeatureRail("library"))
        // Delegated to Compose state, so the reassignment further down recomposes the scaffold
        // with the larger list.
        var features by mutableStateOf(listOf(feature("scenarios", "Scenarios"), feature("library", "Textbook"), feature("skills", null)))
        // Replaces the activity's own content with the scaffold alone.
        rule.activity.setContent {
            TopLevelScaffold(selection.value, { selection.value = it }, features) { Text("Body") }
        }
        rule.onNodeWithText("Scenarios").assertIsDisplayed()
        // The item reads "Library" although the feature's label is "Textbook". The group's item
        // stands for its members.
        rule.onNodeWithText("Library").assertIsDisplayed()
        // One member in the build: no switch.
        assertEquals(0, rule.onAllNodesWithText("Original textbook").fetchSemanticsNodes().size)
        // A second group member arrives, which is what brings in the switch.
        features = features + feature("simplified", "Simplified")
        rule.onNodeWithText("Simplified textbook").performClick()
        assertEquals(FeatureRail("simplified"), selection.value)
        rule.onNodeWithText("Original textbook").assertIsDisplayed()
        // Both members still share one Library item.
        assertEquals(1, rule.onAllNodesWithText("Library").fetchSemanticsNodes().size)
        rule.onNodeWithText("Scenarios").performClick()
        assertEquals(FeatureRail("scenarios"), selection.value)
    }
}
