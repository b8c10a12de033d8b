/*
 * Registers the scenario screens in the host navigation graph and turns each screen's callbacks
 * into typed route navigations. The library is the top-level entry reached from the rail. Detail,
 * editor, practice, feedback, history, coverage and categories are pushed onto the same
 * NavController, and most return with popBackStack. Each destination reads its arguments with
 * toRoute, and destinationFor maps external source links back into this graph.
 */
package app.gula.feature.scenarios

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.feature.scenarios.ui.CategoriesScreen
import app.gula.feature.scenarios.ui.EditorScreen
import app.gula.feature.scenarios.ui.CoverageScreen
import app.gula.feature.scenarios.ui.FeedbackScreen
import app.gula.feature.scenarios.ui.HistoryScreen
import app.gula.feature.scenarios.ui.LibraryScreen
import app.gula.feature.scenarios.ui.PracticeScreen
import app.gula.feature.scenarios.ui.ScenarioDetailScreen
import app.gula.feature.scenarios.ui.ScenarioIcons
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.navigation.TopLevelScaffold

object ScenariosFeature : GulaFeature {
    override fun getKey(): String = "scenarios"

    /**
     * Selecting the rail entry opens the library destination.
     */
    override fun getRailEntry(): RailEntry = RailEntry("Scenarios", ScenarioIcons.Scenarios, ScenarioLibraryDestination)

    override fun registerDestinations(builder: NavGraphBuilder, navigator: FeatureNavigator) {
        // Only the host's navigator is accepted; any other FeatureNavigator throws
        // ClassCastException here, before any destination is registered.
        val host = navigator as HostFeatureNavigator
        val nav = host.navController
        val rail = FeatureRail(key)
        // Only the library is wrapped in the top-level scaffold with the rail, so the other
        // screens are drawn without it.
        builder.composable<ScenarioLibraryDestination> {
            TopLevelScaffold(rail, host::selectTopLevel, host.features) {
                LibraryScreen(
                    onOpen = { nav.navigate(ScenarioDetailDestination(it)) },
                    onEdit = { nav.navigate(ScenarioEditorDestination(it)) },
                    onPractice = { nav.navigate(ScenarioPracticeDestination(it)) },
                    onHistory = { nav.navigate(ScenarioHistoryDestination) },
                    onCoverage = { nav.navigate(ScenarioCoverageDestination) },
                    onCategories = { nav.navigate(ScenarioCategoriesDestination) },
                )
            }
        }
        // Opening a related scenario pushes another detail entry, so details stack and back
        // returns to the previous one. References leave through the feature navigator instead of
        // this NavController.
        builder.composable<ScenarioDetailDestination> { entry ->
            ScenarioDetailScreen(
                entry.toRoute<ScenarioDetailDestination>().scenarioId,
                onBack = { nav.popBackStack() },
                onEdit = { nav.navigate(ScenarioEditorDestination(it)) },
                onOpen = { nav.navigate(ScenarioDetailDestination(it)) },
                onPractice = { nav.navigate(ScenarioPracticeDestination(it)) },
                onOpenReference = { navigator.open(it) },
            )
        }
        // The practice run, its feedback and the history; a finished run opens its
        // feedback in place of the practice.
        builder.composable<ScenarioPracticeDestination> { entry ->
            PracticeScreen(entry.toRoute<ScenarioPracticeDestination>().runId, { nav.popBackStack() }) { runId ->
                nav.navigate(ScenarioFeedbackDestination(runId)) { popUpTo<ScenarioPracticeDestination> { inclusive = true } }
            }
        }
        // The practice entry is popped inclusively when a run finishes, so back from here skips
        // the finished practice. onClose pops up to and including this feedback entry.
        builder.composable<ScenarioFeedbackDestination> { entry ->
            val destination = entry.toRoute<ScenarioFeedbackDestination>()
            FeedbackScreen(
                destination.runId,
                navigator,
                onBack = { nav.popBackStack() },
                onNavigate = { nav.navigate(it) },
                onClose = { nav.popBackStack(destination, inclusive = true) },
            )
        }
        builder.composable<ScenarioEditorDestination> { entry ->
            EditorScreen(entry.toRoute<ScenarioEditorDestination>().scenarioId, onBack = { nav.popBackStack() })
        }
        builder.composable<ScenarioCategoriesDestination> { CategoriesScreen(onBack = { nav.popBackStack() }) }
        // Coverage opens a scenario's detail on top of itself.
        builder.composable<ScenarioCoverageDestination> {
            CoverageScreen(onBack = { nav.popBackStack() }, onOpenScenario = { nav.navigate(ScenarioDetailDestination(it)) })
        }
        // onRepeat passes its id straight into a new practice route.
        builder.composable<ScenarioHistoryDestination> {
            HistoryScreen(
                onBack = { nav.popBackStack() },
                // A finished run opens its feedback, and an unfinished one resumes practice.
                onOpen = { run -> nav.navigate(if (run.finished) ScenarioFeedbackDestination(run.id) else ScenarioPracticeDestination(run.id)) },
                onRepeat = { nav.navigate(ScenarioPracticeDestination(it)) },
            )
        }
    }

    /**
     * Only scenario links resolve to a destination here; any other link yields null.
     */
    override fun destinationFor(link: SourceLink): Any? = when (link) {
        is SourceLink.Scenario -> ScenarioDetailDestination(link.scenarioId)
        else -> null
    }
}
