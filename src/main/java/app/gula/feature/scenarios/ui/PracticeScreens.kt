/*
 * Compose screens for a practice run, the run history and the category settings, each built on a
 * view model whose state flow is collected with the lifecycle. PracticeScreen reads the run's
 * state and uses a once-a-second tick while the timer runs to re-read the monotonic clock. It
 * computes one elapsed value and hands it to the proctor pane, the vitals, the change statuses and
 * the TimerCard. HistoryScreen bundles the view model's filter, delete and message handling into a
 * HistoryActions value that HistoryContent and HistoryFilterBar call. Menus, dialogs, the pending
 * deletion and the new-category draft live only in remembered composition state.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.ui.text.font.FontFamily
import app.gula.ui.components.ConfirmDialog
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import android.os.SystemClock

import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.DifficultyFilter
import app.gula.engine.scenarios.ChangeStatus
import app.gula.engine.scenarios.TimerState
import app.gula.engine.scenarios.describe
import app.gula.engine.scenarios.status
import app.gula.engine.scenarios.vitalsNow
import app.gula.feature.scenarios.data.RunData
import app.gula.label
import app.gula.ui.LocalAppContainer
import app.gula.ui.home.CategoriesViewModelInitializer
import app.gula.ui.home.HistoryViewModelInitializer

/** The practice run of [runId] (or a new run of the scenario [runId]): timer, condition changes, vitals, finish. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PracticeScreen(runId: String, onBack: () -> Unit, onFinished: (String) -> Unit) {
    val container = LocalAppContainer.current
    // The key holds the run id, so each run id gets its own model in the owner's store. The
    // factory lambda runs only when no model exists yet under that key.
    val model = viewModel(key = "practice-$runId") { PracticeViewModel(container.scenarios, runId) }
    val state by model.state.collectAsStateWithLifecycle()
    val record = state.record
    // While the timer runs, the screen recomposes each second to show the time.
    var tick by remember { mutableStateOf(0) }
    // The effect restarts whenever isRunning flips. On a pause the relaunched loop sees false at
    // once and ends, so no tick runs while the timer is stopped.
    LaunchedEffect(state.timer.isRunning) {
        // The loop condition reads the delegated state afresh on each pass. Each increment of tick
        // invalidates the line below that reads it.
        while (state.timer.isRunning) { delay(1_000); tick++ }
    }
    // The let reads tick only so that this line recomposes on each tick. elapsedRealtime is
    // monotonic and ignores wall-clock changes, so the displayed time cannot jump when the device
    // clock is set.
    val now = tick.let { SystemClock.elapsedRealtime() }
    // This single elapsed value goes to the proctor pane, vitalsNow and every status call, so all
    // of them describe the same instant.
    val elapsed = state.timer.elapsedMs(now)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            // The student's bar never shows the record's title; the proctor's shows it with the revision practised.
            Text(when {
                // A null record shows the plain title, which covers loading and a failed load.
                record == null -> "Practice"
                // A blank title falls back to the record id, so the id may appear twice in this
                // line.
                model.mode == PracticeMode.PROCTOR -> "Proctor · ${record.title.ifBlank { record.id }} · ${record.id} · revision ${record.version.revision}"
                else -> "Practice call · ${record.id} · ${record.difficulty.label}"
            }, style = MaterialTheme.typography.titleLarge)
        }
        // The storage message and the load failure are drawn before the null check below, so they
        // show even when no record exists.
        state.storageBlockedMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (state.loadFailed) Text("This run can't be opened.", color = MaterialTheme.colorScheme.error)
        // Leaving the Column lambda early keeps the back button and the messages and skips every
        // control that needs a record.
        if (record == null) return@Column
        // The label lowercases the enum name and capitalises its first letter, so PROCTOR reads as
        // "Proctor".
        Row { PracticeMode.values().forEach { m -> FilterChip(model.mode == m, { model.setMode(m) }, { Text(m.name.lowercase().replaceFirstChar { it.uppercase() }) }) } }
        if (model.mode == PracticeMode.PROCTOR) ProctorPane(state, record, elapsed, model::setLayout, model::editSheet)
        // TimerCard gets the same now as elapsed, so its clock matches the statuses below.
        Card(Modifier.fillMaxWidth()) { TimerCard(state.timer, now, state, model::start, model::pause, model::reset, model::setCountdown, model::setTarget) }
        // current is null when no vitals fit the elapsed time, which the next line shows as "none
        // prepared".
        val vitals = vitalsNow(record, state.script, elapsed)
        Text("Vitals now: " + (vitals.current?.let { "${it.label} (${vitals.why})" } ?: "none prepared"))
        vitals.next?.let { Text("Next: ${it.label} at ${it.atMinute} min") }
        Text("Condition changes", style = MaterialTheme.typography.titleMedium)
        if (record.conditionChanges.isEmpty()) Text("None written: the patient stays as described.")
        record.conditionChanges.forEach { change ->
            val changeStatus = status(change, state.script, elapsed)
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    Text("${change.description} · ${describe(change.trigger)}")
                    // The applied time comes from the script and is added only when the script has
                    // an entry for this change id.
                    Text(changeStatus.name.lowercase().replaceFirstChar { it.uppercase() } +
                        (state.script.applied[change.id]?.let { " at ${TimerState.format(it)}" } ?: ""))
                    // Once the run is finished, no apply, undo or done buttons are drawn, so the
                    // script can no longer change from this screen.
                    if (!state.finished) Row {
                        when {
                            // Applied and averted changes offer only Undo. Every other status
                            // offers Apply.
                            changeStatus == ChangeStatus.APPLIED || changeStatus == ChangeStatus.AVERTED ->
                                TextButton(onClick = { model.undo(change.id) }) { Text("Undo ${change.id}") }
                            else -> {
                                TextButton(onClick = { model.apply(change.id) }) { Text("Apply ${change.id}") }
                                // Only the AfterIntervention and IfNotDone trigger types get a
                                // Done button.
                                if (change.trigger is ChangeTrigger.AfterIntervention || change.trigger is ChangeTrigger.IfNotDone) {
                                    TextButton(onClick = { model.interventionDone(change.id) }) { Text("Done ${change.id}") }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The lambda reads state.runId at the moment finish calls back, not when the button was
        // drawn.
        if (!state.finished) Button(onClick = { model.finish { onFinished(state.runId) } }) { Text("Finish run") }
        else Text("This run is finished.")
    }
}


/** The timer card (moved from PracticeScreenKtExternalSyntheticLambda29, id 0): the clock, start/pause, reset after a confirmation, countdown and target. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TimerCard(
    timer: TimerState,
    nowMs: Long,
    state: PracticeUiState,
    onStart: () -> Unit,
    onPause: () -> Unit,
    onReset: () -> Unit,
    onCountdown: (Int?) -> Unit,
    onTarget: (Int?) -> Unit,
) {
        // FlowRow wraps the clock, buttons and menus onto further lines when the card is narrow.
        FlowRow(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes the icon decorative, so accessibility services skip
            // it.
            Icon(
                imageVector = ScenarioIcons.Timer,
                contentDescription = null
            )
            // elapsed is read at nowMs. The countdown and target checks below call
            // elapsedMs(nowMs) again with the same time.
            val elapsed = timer.elapsedMs(nowMs)
            // Both values are in milliseconds, and null means not set.
            val countdownMs = timer.countdownMs
            val targetMs = timer.targetMs
            // The monospace font keeps the digits the same width, so the clock does not shift each
            // second.
            Text(
                text = TimerState.format(elapsed),
                style = MaterialTheme.typography.displaySmall.copy(fontFamily = FontFamily.Monospace)
            )
            // Once finished, start/pause, reset and both menus are hidden. The clock, the
            // countdown text, the target notice and the restart notice still show.
            if (!state.finished) {
                val isRunning = timer.isRunning
                if (isRunning) {
                    FilledTonalButton(
                        onClick = onPause
                    ) {
                        Text("Pause")
                    }
                } else {
                    // Start shows only when nothing has accumulated and the clock is not running.
                    // Example: a paused timer with 45000 ms accumulated shows Resume.
                    Button(
                        onClick = onStart,
                    ) { Text(if (timer.accumulatedMs <= 0L && timer.runningSinceMs == null) "Start" else "Resume") }
                }
                // The dialog flag lives only in this composition through remember.
                val showReset = remember { mutableStateOf(false) }
                // Reset stays disabled on a fresh timer, using the same test as the Start/Resume
                // label with the opposite result.
                OutlinedButton(
                    onClick = { showReset.value = true },
                    enabled = timer.accumulatedMs > 0L || timer.runningSinceMs != null
                ) {
                    Text("Reset")
                }
                if (showReset.value) {
                    // Confirm hides the dialog and then calls onReset.
                    ConfirmDialog(
                        "Reset the timer?",
                        "It goes back to 0:00. Applied condition changes keep their times.",
                        "Reset",
                        { showReset.value = false; onReset() },
                        { showReset.value = false }
                    )
                }
                // MinutesMenu displays the value in milliseconds but reports whole minutes, or
                // null, to onCountdown.
                MinutesMenu(
                    "Countdown",
                    countdownMs,
                    onCountdown
                )
                MinutesMenu(
                    "Target",
                    targetMs,
                    onTarget
                )
            }
            // null when no countdown is set. Example: a 300000 ms countdown with 320000 ms
            // elapsed gives -20000, which is shown as an overrun of 20000 ms.
            val remaining = countdownMs?.minus(timer.elapsedMs(nowMs))
            remaining?.let {
                Text(
                    text = if (it >= 0) {
                        TimerState.format(it) + " left"
                    } else {
                        "Countdown over by " + TimerState.format(-it)
                    },
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // Strictly greater, so landing exactly on the target shows no notice. It is a
            // notice only and stops nothing.
            if (targetMs != null && timer.elapsedMs(nowMs) > targetMs) {
                Text(
                    text = "Past the target (information only)",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
        // Drawn below the row, so it shows even after the run is finished.
        if (timer.interruptedByRestart) {
            // Notice receives its modifier before the detail text, and the padding lines the
            // warning up with the row above.
            Notice(
                NoticeKind.WARNING,
                "The tablet restarted during this run",
                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                "The timer stopped at the last saved time. Press Resume to go on."
            )
        }
}

/** A button with [label] and its minutes ([valueMs]) that opens the menu: none, or one of the minutes offered. */
@Composable
fun MinutesMenu(label: String, valueMs: Long?, onPick: (Int?) -> Unit) {
    // The open flag is remembered per MinutesMenu, so the countdown menu and the target menu open
    // independently.
    val open = remember { mutableStateOf(false) }
    Box {
        // Integer division truncates. Example: 150000 ms shows "2 min".
        OutlinedButton(onClick = { open.value = true }) { Text("$label: " + (valueMs?.let { "${it / 60_000L} min" } ?: "none")) }
        // A tap outside the menu calls the dismiss lambda, which only closes the menu.
        DropdownMenu(open.value, { open.value = false }) {
            // This fixed item comes before the numbered options.
            DropdownMenuItem({ Text("None") }, { onPick(null); open.value = false })
            // The options appear in this order.
            for (option in listOf(5, 8, 10, 12, 15, 20, 25, 30)) {
                // Each item reports its minutes rather than milliseconds and closes the menu after
                // the pick.
                DropdownMenuItem({ Text("$option min") }, { onPick(option); open.value = false })
            }
        }
    }
}

/** Every run, filtered: open, repeat or delete one. */
@Composable
fun HistoryScreen(onBack: () -> Unit, onOpen: (RunData) -> Unit, onRepeat: (String) -> Unit) {
    val container = LocalAppContainer.current
    // No key is given, so one HistoryViewModel serves each owner. The initializer's result is cast
    // to that type.
    val model = viewModel { HistoryViewModelInitializer(container)(this) as HistoryViewModel }
    val state by model.state.collectAsStateWithLifecycle()
    // The filter and message actions write the model's state directly. A new filter value reaches
    // the screen through model.state.
    val actions = HistoryActions(
        onBack = onBack,
        onFilter = { model.filter.value = it },
        onOpen = onOpen,
        onRepeat = onRepeat,
        onDelete = model::delete,
        onDismissMessage = { model.message.value = null },
    )
    HistoryContent(state, actions)
}

/** The top bar and the filter bar above the runs, each run's row, and the delete after its confirmation. */
@Composable
fun HistoryContent(state: HistoryUiState, historyActions: HistoryActions) {
    // The row awaiting confirmation is stored here, and null means no dialog is shown. The value
    // is remembered only, so it does not survive configuration changes.
    val deleting = remember { mutableStateOf<HistoryRow?>(null) }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The header lives in one lazy item, so it scrolls away with the runs.
        item {
            HistoryTopBar(historyActions)
            // totalMs counts only finished runs that pass the filter. Example: finished runs of
            // 60000 and 90000 ms plus an unfinished one of 30000 ms give 150000 ms.
            Text("Finished practice: ${TimerState.format(state.totalMs)}", style = MaterialTheme.typography.bodySmall)
            if (state.storageError) Text("Scenarios can't use their storage right now.", color = MaterialTheme.colorScheme.error)
            state.message?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(it, Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                    DismissMessageButton(historyActions)
                }
            }
            HistoryFilterBar(state, historyActions)
            // Nothing shows while loading. Otherwise, comparing with a freshly built
            // HistoryFilter() tells "no runs at all" apart from "all runs filtered out".
            if (!state.loading && state.rows.isEmpty()) Text(if (state.filter == HistoryFilter()) "No runs yet." else "No run matches these filters.")
        }
        // Keying by run id keeps each card's identity when filtering or deleting shifts positions.
        items(state.rows, key = { it.run.id }) { row ->
            Card(Modifier.fillMaxWidth()) { HistoryRowContent(row, historyActions, deleting) }
        }
    }
    // The dialog sits outside the LazyColumn. Confirm clears the pending row before deleting by
    // its run id.
    deleting.value?.let { historyRow ->
        ConfirmDialog(
            "Delete this run?",
            "Its time, script and feedback are deleted. The scenario stays.",
            "Delete",
            onConfirm = {
                // Moved from CrashReportScreenKtExternalSyntheticLambda1, branch 24.
                deleting.value = null
                historyActions.onDelete.invoke(historyRow.run.id)
            },
            onDismiss = { deleting.value = null },
            destructive = true,
        )
    }
}

/** The History filter bar: difficulty, class and category; a class or category picked again is let go (moved from CrashReportScreenKtExternalSyntheticLambda1, branches 21-23). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HistoryFilterBar(state: HistoryUiState, historyActions: HistoryActions) {
    val historyFilter = state.filter
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Difficulty chips only select, passing the value as copy's first argument. Tapping the
        // selected one again keeps it, because one difficulty is always chosen.
        DifficultyFilter.entries.forEach { difficultyFilter ->
            FilterChip(historyFilter.difficulty == difficultyFilter, {
                historyActions.onFilter.invoke(historyFilter.copy(difficultyFilter))
            }, { DifficultyFilterLabel(difficultyFilter) })
        }
        // Tapping the selected class again sets the class to null, which removes the constraint in
        // the history filter.
        ScenarioClass.entries.forEach { scenarioClass ->
            FilterChip(historyFilter.classification == scenarioClass, {
                historyActions.onFilter.invoke(
                    historyFilter.copy(classification = if (historyFilter.classification == scenarioClass) null else scenarioClass)
                )
            }, { AllScenarioClassLabel(scenarioClass) })
        }
    }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The category list comes from every run, not only the filtered ones, so chips stay put
        // while filters change. It is sorted by label.
        state.categories.forEach { slug ->
            val category = slug as String
            // Category chips toggle the same way as class chips, comparing slugs as strings.
            FilterChip(historyFilter.category == category, {
                historyActions.onFilter.invoke(
                    historyFilter.copy(category = if (historyFilter.category == category) null else category)
                )
            }, { Text(state.catalog.labelFor(category)) })
        }
    }
}

/** The categories: each switched on or off for the random pick, and custom ones added. */
@Composable
fun CategoriesScreen(onBack: () -> Unit) {
    val container = LocalAppContainer.current
    val model = viewModel { CategoriesViewModelInitializer(container)(this) as CategoriesViewModel }
    val state by model.state.collectAsStateWithLifecycle()
    // The group is passed on by its enum name rather than as the enum.
    val categoriesActions = CategoriesActions(onBack = onBack, onEnabled = model::setEnabled, onAdd = { label, group -> model.add(label, group.name) })
    // The draft name and the group are remembered only. The group starts at MEDICAL and both are
    // lost when the screen leaves composition.
    val nameState = remember { mutableStateOf("") }
    val groupState = remember { mutableStateOf(CategoryGroup.MEDICAL) }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = categoriesActions.onBack) { Text("Back") }
                Text("Categories", style = MaterialTheme.typography.headlineSmall)
            }
            Text("A scenario is picked at random only while one of its categories is on.", style = MaterialTheme.typography.bodySmall)
            if (state.storageError) Text("Scenarios can't use their storage right now.", color = MaterialTheme.colorScheme.error)
            state.message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(nameState.value, { nameState.value = it }, label = { Text("New category") }, singleLine = true, modifier = Modifier.weight(1f))
                // Group chips act as a single choice, with exactly one selected at a time.
                CategoryGroup.entries.forEach { FilterChip(groupState.value == it, { groupState.value = it }, { Text(it.label) }) }
                // Add is enabled only for a non-blank name. The name is passed untrimmed.
                TextButton(onClick = {
                    // Moved from ui/CrashReportScreenKtExternalSyntheticLambda1.kt, branch 17.
                    categoriesActions.onAdd.invoke(nameState.value, groupState.value)
                    // The name is cleared only after onAdd has received the old value.
                    nameState.value = ""
                }, enabled = nameState.value.isNotBlank()) { Text("Add") }
            }
        }
        // Keying by slug keeps each switch's row stable as categories are added.
        items(state.catalog.all, key = { it.slug }) { category ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Custom is marked for any category that is not builtIn.
                Text("${category.label} · ${category.group.label}" + if (category.builtIn) "" else " · custom", Modifier.weight(1f))
                // A switch is on unless its slug is disabled. Each toggle sends a one-element slug
                // list with the new value, and the label serves as its accessibility description.
                Switch(category.slug !in state.disabled, { categoriesActions.onEnabled(listOf(category.slug), it) }, Modifier.semantics { contentDescription = category.label })
            }
        }
    }
}
