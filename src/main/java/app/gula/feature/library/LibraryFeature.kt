package app.gula.feature.library

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.feature.library.ui.LibraryIcons
import app.gula.feature.library.ui.ReaderScreen
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.navigation.TopLevelScaffold

/**
 * The textbook feature: library home, reader, search, table of contents and import status
 * destinations, and the mapping of book citations to reader destinations.
 */
object LibraryFeature : GulaFeature {

    /**
     * This is the same string passed to FeatureRail on the home destination.
     */
    override val key = "library"
    override val railEntry = RailEntry(
        label = "Textbook",
        icon = LibraryIcons.Book,
        destination = LibraryHomeDestination,
    )

    override fun destinationFor(link: SourceLink): Any? {
        if (link !is SourceLink.Book) return null
        val reference = link.reference
        // Only citations that point somewhere inside the book open the reader.
        if (reference.page == null && reference.sectionId == null && reference.chapterId == null) return null
        // Missing page range or text-anchor parts stay null in the destination.
        return LibraryReaderDestination(
            bookKey = reference.document.key,
            pageKey = reference.page?.key,
            pageEndKey = reference.pageEnd?.key,
            anchorExact = reference.text?.exact,
            anchorPrefix = reference.text?.prefix,
            anchorSuffix = reference.text?.suffix,
            chapterId = reference.chapterId,
            sectionId = reference.sectionId,
        )
    }

    override fun registerDestinations(builder: NavGraphBuilder, navigator: FeatureNavigator) {
        // This cast assumes the host navigator. Any other FeatureNavigator throws
        // ClassCastException here.
        val navController = (navigator as HostFeatureNavigator).navController
        // Home is the only library destination wrapped in the top-level scaffold with the rail.
        builder.composable<LibraryHomeDestination> { backStackEntry ->
            TopLevelScaffold(
                FeatureRail("library"),
                remember(navigator) { navigator::selectTopLevel },
            ) { innerPadding ->
                LibraryHomeScreen(
                    viewModel(),
                    remember(navController) { { bookKey: String -> navController.navigate(LibraryContentsDestination(bookKey)) } },
                    modifier = Modifier.padding(innerPadding),
                )
            }
        }
        // The callbacks are keyed on the decoded route, so they are rebuilt when it changes.
        // Search started here is scoped to the current page key.
        builder.composable<LibraryReaderDestination> { backStackEntry ->
            val destination = backStackEntry.toRoute<LibraryReaderDestination>()
            ReaderScreen(
                destination,
                remember(navController) { { navController.navigateUp() } },
                remember(navController, destination) { { bookKey: String -> navController.navigate(LibrarySearchDestination(bookKey = bookKey, scopeKey = destination.pageKey)) } },
                remember(navController, destination) { { navController.navigate(LibraryContentsDestination(destination.bookKey)) } },
                remember(navigator) { navigator::switchTo },
            )
        }
        // Picking a result opens the contents screen for that key. The back callback ignores its
        // argument.
        builder.composable<LibrarySearchDestination> { backStackEntry ->
            LibrarySearchScreen(
                backStackEntry.toRoute(),
                remember(navController) { { key -> navController.navigate(LibraryContentsDestination(key)) } },
                remember(navController) { { key -> navController.navigateUp() } },
            )
        }
        // The third callback navigates to whatever route object the screen passes, unchanged.
        builder.composable<LibraryContentsDestination> { backStackEntry ->
            ContentsScreen(
                backStackEntry.toRoute(),
                remember(navController) { { key -> navController.navigateUp() } },
                remember(navController) { { key -> navController.navigate(LibrarySearchDestination(bookKey = key)) } },
                remember(navController) { { target -> navController.navigate(target) } },
            )
        }
        // Only bookKey is given, so the reader's other fields take their defaults.
        builder.composable<LibraryImportStatusDestination> { backStackEntry ->
            ImportStatusScreen(
                viewModel(),
                remember(navController) { { key -> navController.navigate(LibraryReaderDestination(key)) } },
                remember(navController) { { key -> navController.navigate(LibrarySearchDestination(bookKey = key)) } },
            )
        }
    }
}
