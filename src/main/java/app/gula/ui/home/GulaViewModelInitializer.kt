/*
 * Builds the view models for the app's screens from the shared AppContainer. Each class is a
 * function from CreationExtras to ViewModel that ignores the extras and constructs one view model
 * type. It passes in the container fields that type needs, reading them each time it is called.
 * The container is captured once, when the initializer is created, so every view model an
 * initializer makes draws on that same container.
 */
package app.gula.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.gula.AppContainer
import app.gula.feature.scenarios.ui.CategoriesViewModel
import app.gula.feature.scenarios.ui.CoverageViewModel
import app.gula.feature.scenarios.ui.HistoryViewModel
import app.gula.feature.scenarios.ui.LibraryViewModel
import app.gula.feature.simplified.ui.LibraryViewModel as SimplifiedLibraryViewModel
import app.gula.ui.assessment.AssessmentHomeViewModel
import app.gula.ui.dictionary.DictionaryViewModel
import app.gula.ui.settings.SettingsViewModel
import app.gula.ui.style.StyleViewModel

internal class HomeViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    /**
     * The home screen gets only the drafts source.
     */
    override fun invoke(extras: CreationExtras): ViewModel = HomeViewModel(container.drafts)
}

internal class CategoriesViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    /**
     * Categories, coverage, history and the scenario library all get the same scenarios field.
     */
    override fun invoke(extras: CreationExtras): ViewModel = CategoriesViewModel(container.scenarios)
}

internal class CoverageViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = CoverageViewModel(container.scenarios)
}

internal class HistoryViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = HistoryViewModel(container.scenarios)
}

internal class LibraryViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = LibraryViewModel(container.scenarios)
}

/**
 * This LibraryViewModel shares its simple name with the scenarios one, so it is imported under an
 * alias and built from container.simplified instead.
 */
internal class SimplifiedLibraryViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = SimplifiedLibraryViewModel(container.simplified)
}

internal class AssessmentHomeViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = AssessmentHomeViewModel(container.assessments)
}

internal class DictionaryViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = DictionaryViewModel(container.dictionary)
}

internal class SettingsViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    /**
     * Settings gets the drafts field as well as settings, so settings actions can reach draft
     * data.
     */
    override fun invoke(extras: CreationExtras): ViewModel =
        SettingsViewModel(container.settings, container.drafts)
}

internal class StyleViewModelInitializer(
    private val container: AppContainer,
) : (CreationExtras) -> ViewModel {
    /**
     * The only initializer here that passes three fields: settings, drafts and pastPcrs, in that
     * constructor order.
     */
    override fun invoke(extras: CreationExtras): ViewModel =
        StyleViewModel(container.settings, container.drafts, container.pastPcrs)
}
