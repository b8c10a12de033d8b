/*
 * Three composable routes read their typed destination from the back-stack entry and pass a
 * scenario screen its id, the feature navigator and navigation callbacks. Each callback is built
 * inside remember, keyed on the controller and, where it is used, the destination, so the screens
 * get the same lambda instances across recompositions. Back actions use navigateUp. The practice
 * and feedback screens also get a callback that removes their own destination from the back stack.
 */
package app.gula.feature.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import app.gula.feature.FeatureNavigator
import app.gula.feature.scenarios.ScenarioDetailDestination
import app.gula.feature.scenarios.ScenarioFeedbackDestination
import app.gula.feature.scenarios.ScenarioPracticeDestination
import app.gula.feature.scenarios.ui.FeedbackScreen
import app.gula.feature.scenarios.ui.PracticeScreen
import app.gula.feature.scenarios.ui.ScenarioDetailScreen

@Composable
fun ScenarioDetailRoute(entry: NavBackStackEntry, navController: NavHostController, navigator: FeatureNavigator) {
    val scenarioId = entry.toRoute<ScenarioDetailDestination>().scenarioId
    // The three route-taking callbacks are identical: each navigates to whatever route object the
    // screen hands it.
    ScenarioDetailScreen(
        scenarioId,
        navigator,
        remember(navController) { { navController.navigateUp() } },
        remember(navController) { { route: Any -> navController.navigate(route) } },
        remember(navController) { { route: Any -> navController.navigate(route) } },
        remember(navController) { { route: Any -> navController.navigate(route) } },
    )
}

@Composable
fun ScenarioPracticeRoute(entry: NavBackStackEntry, navController: NavHostController, navigator: FeatureNavigator) {
    val destination = entry.toRoute<ScenarioPracticeDestination>()
    // The second callback pops this practice destination itself (inclusive), landing on the entry
    // beneath it; keying on destination rebuilds it for a new run.
    PracticeScreen(
        destination.runId,
        navigator,
        remember(navController) { { navController.navigateUp() } },
        remember(navController, destination) { { navController.popBackStack(destination, inclusive = true) } },
    )
}

@Composable
fun ScenarioFeedbackRoute(entry: NavBackStackEntry, navController: NavHostController, navigator: FeatureNavigator) {
    val destination = entry.toRoute<ScenarioFeedbackDestination>()
    // Callbacks in order: up, navigate to any route, then pop this feedback destination
    // inclusively.
    FeedbackScreen(
        destination.runId,
        navigator,
        remember(navController) { { navController.navigateUp() } },
        remember(navController) { { route: Any -> navController.navigate(route) } },
        remember(navController, destination) { { navController.popBackStack(destination, inclusive = true) } },
    )
}
