package app.gula.feature.simplified

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.feature.simplified.ui.ReaderScreen
import app.gula.feature.simplified.ui.SimplifiedIcons
import app.gula.feature.simplified.ui.SimplifiedLibraryDestination
import app.gula.feature.simplified.ui.SimplifiedReaderDestination
import app.gula.feature.simplified.ui.SimplifiedTabsHost
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.navigation.TopLevelScaffold

/**
 * Simplified 機能のエントリ。
 *
 * ナビグラフへ自身の画面を登録する。
 */
object SimplifiedFeature : GulaFeature {
    /** The rail shows the Reading icon and opens the library destination. */
    private val railEntry = RailEntry("Simplified", SimplifiedIcons.Reading, SimplifiedLibraryDestination)

    override fun getKey(): String = "simplified"

    override fun getRailEntry(): RailEntry = railEntry

    override fun registerDestinations(builder: NavGraphBuilder, navigator: FeatureNavigator) {
        // Destinations are registered by type, so each destination class maps to exactly one
        // screen.
        builder.composable<SimplifiedLibraryDestination> { SimplifiedTopLevelContent(navigator) }
        builder.composable<SimplifiedReaderDestination> { entry -> SimplifiedReaderContent(entry, navigator) }
        builder.composable<app.gula.feature.simplified.ui.SimplifiedReviewDestination> { entry -> app.gula.feature.skills.SimplifiedReviewContent(entry, navigator) }
    }

    override fun destinationFor(link: SourceLink): Any? {
        // Only SourceLink.Simplified is handled. Any other link returns null.
        val simplified = link as? SourceLink.Simplified ?: return null
        // Opens the reader at the link's sectionId. The second argument is always -1 for
        // links.
        return SimplifiedReaderDestination(simplified.sectionId, -1)
    }
}

/** Top-level simplified screen inside the shared scaffold, under the `simplified` rail entry. */
@Composable
fun SimplifiedTopLevelContent(navigator: FeatureNavigator) {
    // The rail marks "simplified" as selected, and picking any entry is handed to the navigator.
    val host = navigator as HostFeatureNavigator
    TopLevelScaffold(
        selection = FeatureRail("simplified"),
        onSelectTopLevel = host::selectTopLevel,
        features = host.features,
        content = {
            SimplifiedTabsHost(navigator, PaddingValues())
        }
    )
}

/** Reader for a simplified text, optionally scrolled to a target block. */
@Composable
fun SimplifiedReaderContent(entry: NavBackStackEntry, navigator: FeatureNavigator) {
    val route = entry.toRoute<SimplifiedReaderDestination>()
    val textId = route.textId
    // A negative block index means no target block.
    val targetBlockIndex = route.blockIndex.takeIf { it >= 0 }
    // About goes through the settings rail entry, while back pops this reader off the host
    // controller.
    ReaderScreen(
        textId = textId,
        targetBlockIndex = targetBlockIndex,
        navigator = navigator,
        onBack = {
            // Only the concrete host owns the controller.
            (navigator as HostFeatureNavigator).navController.popBackStack()
        },
        onAboutClick = {
            (navigator as HostFeatureNavigator).selectTopLevel(FeatureRail("settings"))
        }
    )
}
