package app.gula.feature.scenarios

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.feature.scenarios.ui.ScenarioIcons
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.navigation.TopLevelScaffold

object ScenariosFeature : GulaFeature {
    override val key = "scenarios"
    override val railEntry = RailEntry("Scenarios", ScenarioIcons.Scenarios, ScenarioLibraryDestination)

    override fun NavGraphBuilder.registerDestinations(navigator: FeatureNavigator) {
        // This cast assumes the host always passes a HostFeatureNavigator. Any other navigator
        // throws ClassCastException when the graph is registered.
        val nav = (navigator as HostFeatureNavigator).navController
        val rail = FeatureRail(key)
        composable<ScenarioLibraryDestination> {
            // Only the library screen sits in the top-level scaffold with the rail. The other
            // destinations render without it and leave by popping the back stack.
            TopLevelScaffold(rail, navigator::selectTopLevel) { ScenarioLibraryScreen(onOpen = nav::openScenario, onImport = { nav.navigate(ScenarioImportDestination) }) }
        }
        composable<ScenarioDetailDestination> { ScenarioDetailScreen(onBack = nav::popBackStack, onEdit = nav::openEditor, onPractise = nav::startPractice, onOpenFeedback = nav::openFeedback, onDeleted = nav::popBackStack) }
        composable<ScenarioEditorDestination> { ScenarioEditorScreen(onExit = nav::popBackStack) }
        composable<ScenarioPracticeDestination> { ScenarioPracticeScreen(onEnd = nav::popBackStack, onOpenRun = nav::openRun) }
        composable<ScenarioFeedbackDestination> { ScenarioFeedbackScreen(onBack = nav::popBackStack, onOpenScenario = nav::openScenario) }
        composable<ScenarioHistoryDestination> { ScenarioHistoryScreen(onBack = nav::popBackStack, onOpenRun = nav::openRun) }
        composable<ScenarioCoverageDestination> { ScenarioCoverageScreen(onBack = nav::popBackStack) }
        composable<ScenarioCategoriesDestination> { ScenarioCategoriesScreen(onBack = nav::popBackStack) }
    }

    /**
     * Only scenario links map to a destination. Every other SourceLink kind returns null, so this
     * feature offers nothing for it.
     */
    override fun destinationFor(link: SourceLink): Any? = when (link) {
        is SourceLink.Scenario -> ScenarioDetailDestination(link.scenarioId)
        else -> null
    }
}
