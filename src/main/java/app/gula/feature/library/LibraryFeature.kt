package app.gula.feature.library

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.feature.library.ui.LibraryIcons
import app.gula.feature.library.ui.ContentsScreen
import app.gula.feature.library.ui.ImportStatusScreen
import app.gula.feature.library.ui.LibraryHomeScreen
import app.gula.feature.library.ui.LibrarySearchScreen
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
    override fun getKey() = "library"
    override fun getRailEntry() = RailEntry(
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
            documentKey = reference.document.key,
            pageKey = reference.page?.key,
            pageEndKey = reference.pageEnd?.key,
            quote = reference.text?.exact,
            quotePrefix = reference.text?.prefix,
            quoteSuffix = reference.text?.suffix,
            chapterId = reference.chapterId,
            sectionId = reference.sectionId,
        )
    }

    override fun registerDestinations(builder: NavGraphBuilder, navigator: FeatureNavigator) {
        // This cast assumes the host navigator. Any other FeatureNavigator throws
        // ClassCastException here.
        val navController = (navigator as HostFeatureNavigator).navController
        // Home is the only library destination wrapped in the top-level scaffold with the rail.
        builder.composable<LibraryHomeDestination> {
            TopLevelScaffold(FeatureRail("library"), remember(navigator) { navigator::selectTopLevel }, navigator.features) {
                LibraryHomeScreen(
                    onOpenPage = { bookKey, pageKey -> navController.navigate(LibraryReaderDestination(bookKey, pageKey)) },
                    onContents = { bookKey -> navController.navigate(LibraryContentsDestination(bookKey)) },
                    onSearch = { destination -> navController.navigate(destination) },
                    onImportStatus = { bookKey -> navController.navigate(LibraryImportStatusDestination(bookKey)) },
                )
            }
        }
        // A chapter or section opens the reader at its first scanned page.
        builder.composable<LibraryContentsDestination> { backStackEntry ->
            val documentKey = backStackEntry.toRoute<LibraryContentsDestination>().documentKey
            ContentsScreen(documentKey, { navController.popBackStack() }) { pageKey ->
                navController.navigate(LibraryReaderDestination(documentKey, pageKey))
            }
        }
        builder.composable<LibraryImportStatusDestination> { backStackEntry ->
            ImportStatusScreen(backStackEntry.toRoute<LibraryImportStatusDestination>().documentKey) { navController.popBackStack() }
        }
        // The search: a hit opens the reader at its page and quote.
        builder.composable<LibrarySearchDestination> { backStackEntry ->
            val destination = backStackEntry.toRoute<LibrarySearchDestination>()
            LibrarySearchScreen(destination, { navController.popBackStack() }) { pageKey, quote ->
                navController.navigate(LibraryReaderDestination(destination.documentKey, pageKey, quote = quote?.exact, quotePrefix = quote?.prefix, quoteSuffix = quote?.suffix))
            }
        }
        // The reader: its search button opens the search in its chapter, its contents button the contents.
        builder.composable<LibraryReaderDestination> { backStackEntry ->
            val destination = backStackEntry.toRoute<LibraryReaderDestination>()
            ReaderScreen(
                destination,
                onBack = { navController.popBackStack() },
                onNavigate = { search -> navController.navigate(search) },
                onClose = { navController.navigate(LibraryContentsDestination(destination.documentKey)) },
                // The simplified text opens through the feature that has it, by its link.
                onOpenSimplified = { simplifiedId -> navigator.open(SourceLink.Simplified(simplifiedId)) },
            )
        }
    }
}
