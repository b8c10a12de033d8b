package app.gula.feature.skills

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.gula.feature.FeatureNavigator
import app.gula.feature.simplified.ui.ReaderScreen
import app.gula.feature.simplified.ui.ReviewScreen
import app.gula.feature.simplified.ui.SimplifiedReaderDestination
import app.gula.feature.simplified.ui.SimplifiedReviewDestination
import app.gula.feature.simplified.ui.SimplifiedTabsHost
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.navigation.TopLevelScaffold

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
            navigator.selectTopLevel(FeatureRail("settings"))
        }
    )
}

/** Review screen for a simplified text. */
@Composable
fun SimplifiedReviewContent(entry: NavBackStackEntry, navigator: FeatureNavigator) {
    // The text id is read from this back-stack entry's typed route arguments.
    val textId = entry.toRoute<SimplifiedReviewDestination>().textId
    // Back assumes a HostFeatureNavigator; any other implementation fails the cast when pressed.
    ReviewScreen(
        textId = textId,
        onBack = {
            (navigator as HostFeatureNavigator).navController.popBackStack()
        }
    )
}
