package app.gula.ui.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature

/**
 * The app-level [FeatureNavigator]: resolves links and rail selections against
 * the registered features and navigates the host's [NavHostController].
 */
class HostFeatureNavigator(
    val navController: NavHostController,
    val features: List<GulaFeature>,
) : FeatureNavigator {

    /**
     * The first feature whose destinationFor returns non-null wins, so list order settles
     * overlapping links. Returns false without navigating when none match.
     */
    override fun open(link: SourceLink): Boolean {
        val destination = features.firstNotNullOfOrNull { feature -> feature.destinationFor(link) }
            ?: return false
        navController.navigate(destination)
        return true
    }

    /** Rail selection → the matching root navigate (single-top). */
    fun selectTopLevel(selection: RailSelection) {
        val destination = when (selection) {
            is TopLevel -> when (selection) {
                TopLevel.DRAFTS -> DraftsDestination
                TopLevel.ASSESSMENT -> AssessmentDestination
                TopLevel.DICTIONARY -> DictionaryDestination
                TopLevel.STYLE -> StyleDestination
                TopLevel.SETTINGS -> SettingsDestination
                TopLevel.ABOUT -> AboutDestination
                TopLevel.CHEAT_ON_TESTS -> CheatOnTestsDestination
            }

            is FeatureRail -> {
                // An unknown key ends the selection without navigating.
                val feature = features.firstOrNull { it.key == selection.key } ?: return
                // Features without a rail entry or destination are not navigable from the rail.
                feature.railEntry?.destination ?: return
            }

            else -> return
        }
        navController.navigate(destination) {
            // Reselecting the rail item already on top reuses that entry instead of stacking a
            // copy.
            launchSingleTop = true
        }
    }

    /**
     * The cross-feature switch path: resolve the link against the features and
     * replace the current entry — `popUpTo(inclusive=true)` + `launchSingleTop`
     * + `saveState`.
     */
    fun switchTo(link: SourceLink): Boolean {
        val destination = features.firstNotNullOfOrNull { feature -> feature.destinationFor(link) }
            ?: return false
        // Read before navigate, while the entry being replaced is still current.
        val currentId = navController.currentBackStackEntry?.destination?.id
        val startId = navController.graph.findStartDestination().id
        navController.navigate(destination) {
            // Without a current entry, fall back to the graph's start destination.
            popUpTo(currentId ?: startId) {
                // Inclusive pops the current entry itself, so Back skips it; saveState keeps its
                // state for a later restoreState.
                inclusive = true
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
        return true
    }
}
