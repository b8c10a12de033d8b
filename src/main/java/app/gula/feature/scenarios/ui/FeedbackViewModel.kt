package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.library.PageMap
import app.gula.engine.scenarios.ScenarioSourceCheck
import app.gula.engine.scenarios.SkillsSheetOrder
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.items
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlin.uuid.launchGuarded

internal class FeedbackViewModel(
    private val container: ScenariosContainer,
    private val runId: String,
) : ViewModel() {

    private val _state = MutableStateFlow(FeedbackUiState())
    val state: StateFlow<FeedbackUiState> = _state.asStateFlow()

    /**
     * Declared before scoreWrites because property initializers run in order; declared later, it
     * would still be null when passed below.
     */
    val storageProblem: () -> Unit = {
        _state.update {
            it.copy(
                saveProblem = "Scenarios can't use their storage right now, so this wasn't saved. Your PCR drafts are not affected.",
            )
        }
    }
    val scoreWrites = PageMap(container.appScope, storageProblem)

    init {
        viewModelScope.launchGuarded(
            onError = {
                _state.value = FeedbackUiState(loaded = true, loadFailed = true)
            },
        ) {
            val run = container.practice.get(runId)
            val scenario =
                run?.let { container.scenarios.revision(it.scenarioId, it.scenarioRevision) }
            // A missing run or a missing scenario revision both end in the failed state; the
            // scenario is read at the revision the run recorded.
            if (run == null || scenario == null) {
                _state.value = FeedbackUiState(loaded = true, loadFailed = true)
                return@launchGuarded
            }
            val feedback = run.feedback
            _state.value = FeedbackUiState(
                loaded = true,
                run = run,
                scenario = scenario,
                feedback = feedback,
                alsoCovered = scenario.items { skill -> skill.sheetText },
                catalog = container.settings.observeCatalog().first(),
                sheetScore = run.sheetScore,
                storageReadFailed = run.sheetScoreUnreadable,
            )
            val sources = container.sources()
            val providers = SkillsSheetOrder.sheetFor(scenario, sources.skills.sheets())
            _state.update { it.copy(skills = providers) }
            val report = ScenarioSourceCheck.check(scenario, sources)
            // Sheet text per skill, keyed by the skill's stable reference key.
            val usable = report.skills.mapNotNull { skill ->
                (skill.criterion?.sheetText ?: skill.step?.sheetText)
                    ?.let { skill.reference.stableKey to it }
            }.toMap()
            // update, not assignment, keeps the skills set above.
            _state.update {
                it.copy(
                    drills = scenario.items { skill -> usable[skill.stableKey] },
                    sourceReport = report,
                )
            }
        }
    }

    /** The save in flight, if any; it is finished on the app scope when the screen goes away. */
    private var saving: Job? = null

    /** How many score writes this screen has issued; a reload only applies if none came after it. */
    @Volatile private var scoreEdits = 0

    override fun onCleared() {
        scoreWrites.byKey.close()
        // The local copy shadows the field, so the join below reads the field itself at that
        // moment rather than this snapshot.
        val saving = saving
        if (saving != null && saving.isActive) {
            // Feedback is captured now because the state flow may not be read after clearing;
            // viewModelScope is already cancelled, so the final save runs on the app scope.
            val feedback = _state.value.feedback
            container.appScope.launchGuarded(onError = {}) {
                // Waits for the in-flight save so this later write of the same run lands after it
                // and is not overwritten.
                this@FeedbackViewModel.saving?.join()
                container.practice.saveFeedback(runId, feedback)
            }
        }
    }

    /**
     * Reads the stored sheet score back into the state, unless another score edit was issued
     * after [editsSoFar].
     */
    fun reloadSheetScore(editsSoFar: Int): suspend () -> Unit = {
        val reloaded = container.practice.get(runId)
        if (reloaded != null && scoreEdits == editsSoFar) {
            // A null reload leaves the shown score unchanged.
            _state.update {
                it.copy(
                    sheetScore = reloaded.sheetScore,
                    storageReadFailed = reloaded.sheetScoreUnreadable,
                )
            }
        }
    }
}
