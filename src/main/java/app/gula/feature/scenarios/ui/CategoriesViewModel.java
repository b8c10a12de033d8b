package app.gula.feature.scenarios.ui;

import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.gula.engine.library.PageMap;
import app.gula.feature.scenarios.ScenariosContainer;
import app.gula.feature.scenarios.ScenariosFeature$$ExternalSyntheticLambda33;
import app.gula.feature.scenarios.data.ScenarioSettingsRepository$observeDisabled$$inlined$map$1;
import app.gula.ui.home.HomeViewModel$state$2;

import kotlinx.coroutines.flow.FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StartedWhileSubscribed;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CategoriesViewModel extends ViewModel {
    public final ScenariosContainer container;
    /**
     * Starts null and is one of the combined inputs, so each new message makes state emit again.
     */
    public final StateFlowImpl message;
    public final ReadonlyStateFlow state;

    public CategoriesViewModel(ScenariosContainer scenariosContainer) {
        this.container = scenariosContainer;
        this.message = StateFlowKt.MutableStateFlow(null);
        PageMap scenarioSettingsRepository = scenariosContainer.settings;
        PageMap observeCatalog = scenarioSettingsRepository.observeCatalog();
        MetadataRepo observeDisabled = scenarioSettingsRepository.observeSetting("disabled-categories", new ScenariosFeature$$ExternalSyntheticLambda33((byte) 12));
        StateFlowImpl messageFlow = this.message;
        // The catalog, the disabled categories and the message merge into one state. Failures go
        // to the catch handler before stateIn. Collection stops 5000 ms after the last subscriber
        // leaves, so short gaps don't restart it. The last value never expires, and a default
        // CategoriesUiState shows until the first emission.
        this.state = StateFlowKt.stateIn(new FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1(StateFlowKt.combine(observeCatalog, new ScenarioSettingsRepository$observeDisabled$$inlined$map$1(observeDisabled, (byte) 0), messageFlow, new HomeViewModel$state$2(4, null, (byte) 4)), new HistoryViewModel$state$2(3, null, (byte) 1), (byte) 0), ViewModelKt.getViewModelScope(this), new StartedWhileSubscribed(5000L, Long.MAX_VALUE), new CategoriesUiState(null, null, null, 31));
    }
}
