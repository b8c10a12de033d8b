/*
 * Checks HostFeatureNavigator against a real NavHostController whose graph holds Drafts, the start
 * destination, and Settings. It uses one fake feature keyed "scenarios" that resolves only the
 * "chest-pain" link, to Settings, and whose rail entry also points at Settings. After each
 * navigator call the test reads the controller's back stack. open pushes on top of Drafts,
 * switchTo leaves no previous entry, and selectTopLevel ignores a key that no feature has.
 */
package app.gula.shell

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.ui.navigation.DraftsDestination
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.navigation.SettingsDestination
import app.gula.ui.navigation.TopLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Links and rail selections resolve against the features; switching replaces the current entry. */
@RunWith(RobolectricTestRunner::class)
class HostFeatureNavigatorTest {
    /**
     * The single link the fake feature resolves. Any other SourceLink, even another Scenario, gets
     * null from destinationFor.
     */
    private val linked = SourceLink.Scenario("chest-pain")
    private val feature = object : GulaFeature {
        override fun getKey() = "scenarios"
        override fun getRailEntry() = RailEntry("Scenarios", Icons.Outlined.Info, SettingsDestination)
        // Adds nothing, since the graph the tests navigate is built on the controller below.
        override fun registerDestinations(builder: NavGraphBuilder, navigator: FeatureNavigator) {}
        override fun destinationFor(link: SourceLink): Any? = SettingsDestination.takeIf { link == linked }
    }
    private val controller = NavHostController(ApplicationProvider.getApplicationContext()).apply {
        // Composable destinations are handled by ComposeNavigator, which has to be registered
        // before the graph is assigned.
        navigatorProvider.addNavigator(ComposeNavigator())
        // With Drafts as the start destination, every test begins with Drafts current and no
        // previous entry.
        graph = createGraph(DraftsDestination) { composable<DraftsDestination> {}; composable<SettingsDestination> {} }
    }
    private val navigator = HostFeatureNavigator(controller, listOf(feature))
    /**
     * True when the top of the back stack is the Settings route.
     */
    private fun onSettings() = controller.currentBackStackEntry!!.destination.hasRoute<SettingsDestination>()

    @Test fun openNavigatesOnlyForALinkAFeatureResolves() {
        // An unresolved link returns false and leaves Drafts as the current entry.
        assertFalse(navigator.open(SourceLink.Scenario("other")))
        assertFalse(onSettings())
        assertTrue(navigator.open(linked))
        // open pushes, so Drafts stays just beneath Settings.
        assertTrue(onSettings() && controller.previousBackStackEntry!!.destination.hasRoute<DraftsDestination>())
    }

    @Test fun switchToReplacesTheCurrentEntry() {
        assertTrue(navigator.switchTo(linked))
        assertTrue(onSettings())
        // switchTo removed Drafts, leaving Settings as the only entry.
        assertNull(controller.previousBackStackEntry)
    }

    @Test fun railSelectionIsSingleTopAndIgnoresUnknownFeatures() {
        // No feature has the key "library", so nothing changes.
        navigator.selectTopLevel(FeatureRail("library"))
        assertFalse(onSettings())
        navigator.selectTopLevel(FeatureRail("scenarios"))
        // Settings is already on top from the scenarios rail entry. Selecting it again must not
        // stack a second copy, so Drafts stays the previous entry.
        navigator.selectTopLevel(TopLevel.SETTINGS)
        assertTrue(onSettings())
        // A type-safe destination without arguments has its qualified class name as its route
        // string.
        assertEquals(DraftsDestination::class.qualifiedName, controller.previousBackStackEntry!!.destination.route)
    }
}
