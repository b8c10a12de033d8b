package app.gula.feature.scenarios.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.library.PageMap
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.TimerState
import app.gula.feature.scenarios.ScenariosContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Holds a practice run's script and timer state and persists changes to them. */
internal class PracticeViewModel(
    private val container: ScenariosContainer,
    private val runId: String,
) : ViewModel() {

    private val _state = MutableStateFlow(
        PracticeUiState(
            runId = runId,
            script = null,
            scriptLoaded = false,
            timer = null,
            recording = null,
            recordingIssue = null,
            reviewScenarioTitle = null,
            reviewRecordingId = null,
            reviewFeedbackId = null,
            reviewIssue = null,
            feedbackUnavailable = false,
        ),
    )
    val state: StateFlow<PracticeUiState> = _state.asStateFlow()

    /**
     * Compose state, kept outside the StateFlow, so changes recompose directly.
     */
    internal var mode by mutableStateOf(PracticeMode.STUDENT)

    @Volatile
    internal var finishing = false

    /** Best-effort session writes (scenario script + timer), serialized; reports when storage is unavailable. */
    internal val writes = PageMap<String, suspend () -> Unit>(
        scope = container.appScope,
        onStorageUnavailable = {
            _state.update { s ->
                s.copy(
                    storageBlockedMessage =
                        "Scenarios can't use their storage right now, so this wasn't saved. " +
                            "Your PCR drafts are not affected.",
                )
            }
        },
    )

    init {
        launchGuarded(
            viewModelScope,
            {
                // Loading failed: fall back to a fresh state for this run.
                _state.value = PracticeUiState(
                    runId = runId,
                    script = null,
                    scriptLoaded = false,
                    timer = null,
                    recording = null,
                    recordingIssue = null,
                    reviewScenarioTitle = null,
                    reviewRecordingId = null,
                    reviewFeedbackId = null,
                    reviewIssue = null,
                    feedbackUnavailable = false,
                )
            },
        ) {
            val run = container.practice.loadRun(runId)
            _state.update { it.copy(timer = run.timer) }
            // Queues a write of the loaded timer back to storage. trySend does not suspend, and
            // its result is ignored.
            writes.byKey.trySend { container.practice.saveTimer(runId, run.timer) }
        }
        // Runs apart from the guarded load, so a failed load does not stop recording updates.
        viewModelScope.launch {
            container.practice.observeRecording(runId).collect { recording ->
                _state.update { it.copy(recording = recording) }
            }
        }
    }

    fun setScript(script: ScriptState) {
        // State changes first so the UI shows the new script before the write is stored.
        _state.update { it.copy(script = script) }
        writes.byKey.trySend { container.practice.saveScript(runId, script) }
    }

    fun setTimer(timer: TimerState) {
        _state.update { it.copy(timer = timer) }
        writes.byKey.trySend { container.practice.saveTimer(runId, timer) }
    }

    fun finish(onFinished: () -> Unit) {
        if (finishing) return
        finishing = true
        viewModelScope.launch {
            // Runs the callback on the main thread, whatever dispatcher the launch began on.
            withContext(Dispatchers.Main) { onFinished() }
        }
    }

    override fun onCleared() {
        // Writes run in the app scope, not viewModelScope; closing the channel stops new writes
        // once the screen is gone.
        writes.byKey.close()
    }
}
