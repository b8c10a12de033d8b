package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.scenarios.RunFeedback
import app.gula.engine.scenarios.ScenarioSourceCheck
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.SkillsSheetOrder
import app.gula.engine.scenarios.scorable
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.WriteQueue
import app.gula.feature.scenarios.data.launchGuarded
import app.gula.items
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal class FeedbackViewModel(
    private val container: ScenariosContainer,
    private val runId: String,
) : ViewModel() {

    internal val _state = MutableStateFlow(FeedbackUiState())
    val state: StateFlow<FeedbackUiState> = _state.asStateFlow()

    /**
     * Declared before scoreWrites because property initializers run in order; declared later, it
     * would still be null when passed below.
     */
    val storageProblem: () -> Unit = {
        _state.update {
            it.copy(
                message = "Scenarios can't use their storage right now, so this wasn't saved. Your PCR drafts are not affected.",
            )
        }
    }
    val scoreWrites = WriteQueue(container.appScope, storageProblem)

    init {
        viewModelScope.launchGuarded(
            onFailure = {
                _state.value = FeedbackUiState(loading = false, storageError = true)
            },
        ) {
            val run = container.practice.get(runId)
            val scenario =
                run?.let { container.scenarios.revision(it.scenarioId, it.scenarioRevision) }
            // A missing run or a missing scenario revision both end in the failed state; the
            // scenario is read at the revision the run recorded.
            if (run == null || scenario == null) {
                _state.value = FeedbackUiState(loading = false, missing = true)
                return@launchGuarded
            }
            val feedback = run.feedback
            _state.value = FeedbackUiState(
                loading = false,
                run = run,
                record = scenario,
                feedback = feedback,
                checklist = scenario.items { null },
                catalog = container.settings.observeCatalog().first(),
                sheetScore = run.sheetScore,
                sheetScoreUnreadable = run.sheetScoreUnreadable,
            )
            val sources = container.sources()
            val sheet = SkillsSheetOrder.sheetFor(scenario, sources.skills.sheets())
            _state.update { it.copy(sheet = sheet, sheetChecked = true) }
            val report = ScenarioSourceCheck.check(scenario, sources)
            // Sheet text per skill, keyed by the skill's stable reference key.
            val usable = report.skills.mapNotNull { skill ->
                (skill.criterion?.sheetText ?: skill.step?.sheetText)
                    ?.let { skill.reference.stableKey to it }
            }.toMap()
            // update, not assignment, keeps the skills set above.
            _state.update {
                it.copy(
                    checklist = scenario.items { skill -> usable[skill.stableKey] },
                    sources = report,
                )
            }
        }
    }

    /** The save in flight, if any; it is finished on the app scope when the screen goes away. */
    private var saving: Job? = null

    /** How many score writes this screen has issued; a reload only applies if none came after it. */
    @Volatile internal var scoreEdits = 0

    override fun onCleared() {
        scoreWrites.byKey.close()
        // The local copy shadows the field, so the join below reads the field itself at that
        // moment rather than this snapshot.
        val saving = saving
        if (saving != null && saving.isActive) {
            // Feedback is captured now because the state flow may not be read after clearing;
            // viewModelScope is already cancelled, so the final save runs on the app scope.
            val feedback = _state.value.feedback
            container.appScope.launchGuarded(onFailure = {}) {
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
                    sheetScoreUnreadable = reloaded.sheetScoreUnreadable,
                )
            }
        }
    }

    /** [change] applied to the run's feedback, shown at once and saved behind the saves before it. */
    fun edit(change: (RunFeedback) -> RunFeedback) {
        val feedback = change(_state.value.feedback)
        _state.update { it.copy(feedback = feedback) }
        val previous = saving
        saving = container.appScope.launchGuarded(storageProblem) {
            previous?.join()
            container.practice.saveFeedback(runId, feedback)
        }
    }

    /** [edit] applied to the run's sheet score (started from the sheet while it has none) and stored. */
    fun editSheet(edit: SheetScoreEdit) {
        val current = _state.value
        val run = current.run ?: return
        // Edits are ignored while the stored score is unreadable.
        if (current.sheetScoreUnreadable) return
        val seed = current.sheetScore ?: scorable(current.sheet)?.let { SheetScore(it) } ?: return
        val edited = seed.edited(edit)
        if (edited == seed) return
        scoreEdits++
        _state.update { it.copy(sheetScore = edited) }
        scoreWrites.byKey.trySend { container.practice.editSheetScore(run.id, seed, edit) }
    }

    fun dismissMessage() = _state.update { it.copy(message = null) }

    // Moved from DraftDaoImplExternalSyntheticLambda6 (branch 24): on each resume.
    fun reloadOnResume() {
        // The reload is queued only once a run is loaded. trySend does not suspend, so
        // this can run from a plain callback.
        if (_state.value.run != null) {
            scoreWrites.byKey.trySend(reloadSheetScore(scoreEdits))
        }
    }
}
