package app.gula.feature.scenarios.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.scenarios.ScenarioSourceCheck
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.SkillsSheetOrder
import app.gula.engine.scenarios.TimerState
import app.gula.engine.scenarios.scorable
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.launchGuarded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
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

    private val _state = MutableStateFlow(PracticeUiState(runId = runId))
    val state: StateFlow<PracticeUiState> = _state.asStateFlow()

    /**
     * Compose state, kept outside the StateFlow, so changes recompose directly.
     */
    internal var mode by mutableStateOf(PracticeMode.STUDENT)

    @Volatile
    internal var finishing = false

    /** Session writes (script, timer, sheet score), one at a time in the app scope; a storage failure is reported. */
    internal val writes = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    init {
        container.appScope.launch {
            for (write in writes) {
                launchGuarded({
                    _state.update { s ->
                        s.copy(
                            storageBlockedMessage =
                                "Scenarios can't use their storage right now, so this wasn't saved. " +
                                    "Your PCR drafts are not affected.",
                        )
                    }
                }) { write() }.join()
            }
        }
        viewModelScope.launchGuarded({ _state.value = PracticeUiState(runId = runId, loadFailed = true) }) {
            // The id names a run, or a scenario to start a new run of.
            val run = container.practice.loadRun(runId)
            val record = container.scenarios.revision(run.scenarioId, run.scenarioRevision)
            val sheet = record?.let { SkillsSheetOrder.sheetFor(it, container.sources().skills.sheets()) }
            val layout = container.settings.layout()
            val sources = record?.let { ScenarioSourceCheck.check(it, container.sources()) }
            _state.update {
                it.copy(
                    runId = run.id, record = record, timer = run.timer, script = run.script, finished = run.finished,
                    sheet = sheet, sheetScore = run.sheetScore, sheetScoreUnreadable = run.sheetScoreUnreadable, loaded = true, layout = layout, sources = sources,
                )
            }
            // Queues a write of the loaded timer back to storage (a timer paused by a restart is
            // stored so). trySend does not suspend, and its result is ignored.
            writes.trySend { container.practice.saveTimer(run.id, run.timer) }
        }
    }

    fun setScript(script: ScriptState) {
        // State changes first so the UI shows the new script before the write is stored.
        _state.update { it.copy(script = script) }
        writes.trySend { container.practice.saveScript(_state.value.runId, script) }
    }

    fun setTimer(timer: TimerState) {
        _state.update { it.copy(timer = timer) }
        writes.trySend { container.practice.saveTimer(_state.value.runId, timer) }
    }

    fun finish(onFinished: () -> Unit) {
        if (finishing) return
        finishing = true
        val current = _state.value
        // Queued behind the writes before it, so they are stored first.
        writes.trySend {
            container.practice.finish(current.runId, current.timer)
            _state.update { it.copy(finished = true) }
            // Runs the callback on the main thread, whatever dispatcher the launch began on.
            withContext(Dispatchers.Main) { onFinished() }
        }
    }

    override fun onCleared() {
        // Writes run in the app scope, not viewModelScope; closing the channel stops new writes
        // once the screen is gone.
        writes.close()
    }

    fun start() {
        val timer = _state.value.timer
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so
        // changes to the wall clock do not affect the timer.
        val now = SystemClock.elapsedRealtime()
        // Starting an already running timer keeps it unchanged, so a repeated start
        // does not move runningSinceMs.
        setTimer(
            if (timer.isRunning) timer
            else timer.copy(runningSinceMs = now)
        )
    }

    fun pause() {
        val timer = _state.value.timer
        val now = SystemClock.elapsedRealtime()
        // Pausing stores timer.elapsedMs(now) as the accumulated total and clears the
        // start mark. Pausing a stopped timer changes nothing.
        setTimer(
            if (!timer.isRunning) timer
            else timer.copy(
                accumulatedMs = timer.elapsedMs(now),
                runningSinceMs = null
            )
        )
    }

    fun reset() {
        val timer = _state.value.timer
        // Reset zeroes the total and stops the timer whether or not it was running.
        setTimer(timer.copy(accumulatedMs = 0L, runningSinceMs = null))
    }

    fun setCountdown(minutes: Int?) {
        val timer = _state.value.timer
        // Minutes become milliseconds, for example 5 gives 300000; null clears the countdown.
        setTimer(timer.copy(countdownMs = minutes?.let { it * 60_000L }))
    }

    fun setTarget(minutes: Int?) {
        val timer = _state.value.timer
        // Same conversion for the target: 90 minutes gives 5400000, and null removes the
        // target.
        setTimer(timer.copy(targetMs = minutes?.let { it * 60_000L }))
    }

    fun apply(key: String) {
        val script = _state.value.script
        // Elapsed time is taken from the timer at the current SystemClock.elapsedRealtime
        // reading.
        val elapsed = _state.value.timer.elapsedMs(SystemClock.elapsedRealtime())
        // Only the first application is timestamped; repeating the action keeps the
        // original time.
        val next = if (script.applied.containsKey(key)) {
            script
        } else {
            script.copy(applied = script.applied + (key to elapsed))
        }
        setScript(next)
    }

    fun undo(key: String) {
        val script = _state.value.script
        // Clears the key from both applied and done, so the item returns to its untouched
        // state; a key missing from a map leaves that map unchanged.
        setScript(
            script.copy(
                applied = script.applied - key,
                done = script.done - key,
            ),
        )
    }

    fun interventionDone(key: String) {
        val record = _state.value.record
        // Without a loaded record there are no condition changes to look up, so nothing
        // happens.
        if (record != null) {
            val script = _state.value.script
            val elapsed = _state.value.timer.elapsedMs(SystemClock.elapsedRealtime())
            // The trigger of the change with this id decides which map is stamped:
            // AfterIntervention stamps applied once, IfNotDone stamps done only if the key
            // is in neither map, and an unknown id or any other trigger leaves the script
            // unchanged.
            val next = when (record.conditionChanges.find { it.id == key }?.trigger) {
                is ChangeTrigger.AfterIntervention ->
                    if (script.applied.containsKey(key)) script else script.copy(applied = script.applied + (key to elapsed))
                is ChangeTrigger.IfNotDone ->
                    if (key in script.applied || key in script.done) script
                    else script.copy(done = script.done + (key to elapsed))
                else -> script
            }
            setScript(next)
        }
    }

    fun setLayout(layout: ProctorLayout) {
                // The layout is applied to state first, so the screen changes even if saving later
                // fails.
                _state.update { it.copy(layout = layout) }
                // The checklist layout is only shown, not saved; other layouts are saved, and a
                // failure is reported as the other writes are.
                if (layout != ProctorLayout.CHECKLIST) {
                    writes.trySend { container.settings.setLayout(layout) }
                }
    }

    fun setMode(mode: PracticeMode) {
                // Sets the mode property directly, without touching _state.
                this.mode = mode
    }

    fun editSheet(edit: SheetScoreEdit) {
        val current = _state.value
        // Edits are ignored while the stored score is marked unreadable.
        if (!current.sheetScoreUnreadable) {
            // Starts from the existing score, or from a blank SheetScore built from the
            // sheet when it is scorable; when neither exists the edit is dropped.
            val seed = current.sheetScore
                ?: scorable(current.sheet)?.let { SheetScore(it, emptyMap(), emptyMap(), null) }
            if (seed != null) {
                val edited = seed.edited(edit)
                // An edit that leaves the score equal causes no state change and no write.
                if (edited != seed) {
                    _state.update { it.copy(sheetScore = edited) }
                    // The repository receives the pre-edit seed plus the edit, not the
                    // edited result.
                    writes.trySend { container.practice.editSheetScore(current.runId, seed, edit) }
                }
            }
        }
    }
}
