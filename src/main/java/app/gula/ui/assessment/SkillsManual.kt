/*
 * Draws the assessment screens in Compose: the home list of sheets and attempts, one attempt's
 * chat with dictation, the skills manual for a sheet, and a finished attempt's report. Each screen
 * gets its view model from the surrounding store, collects its state flow with the lifecycle, and
 * sends taps back as calls on that view model, such as send, ask, finish, reviewUsage or
 * undoCorrection. Dialogs and the manual overlay are driven by local remembered flags that hold
 * the row, item or sheet they act on. The chat screen owns an OnDeviceSpeech instance whose
 * finished turns go into AssessmentChatViewModel.dictated, and it releases that instance when the
 * lifecycle stops or the screen leaves composition.
 */
package app.gula.ui.assessment

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentMode
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.AssessmentSheets
import app.gula.engine.assessment.CoachReply
import app.gula.engine.assessment.SchoolScore
import app.gula.ui.LocalAppContainer
import app.gula.ui.home.AssessmentHomeViewModelInitializer
import app.gula.ui.theme.LocalGulaColors
import app.gula.ui.components.Badge
import app.gula.ui.components.ConfirmDialog

/**
 * The assessments home: the two sheets to start (in learning or exam mode) or read, and the
 * attempts so far. [onOpenChat] resumes an attempt, [onOpenReport] opens a finished one's report.
 */
@Composable
fun AssessmentHomeScreen(onOpenChat: (String) -> Unit, onOpenReport: (String) -> Unit) {
    // The container is read once here and captured by the view model initializer, which runs only
    // when the store has no view model yet.
    val container = LocalAppContainer.current
    // Later recompositions get the same view model back from the store, so the initializer and its
    // cast run once per owner.
    val viewModel = viewModel { AssessmentHomeViewModelInitializer(container)(this) as AssessmentHomeViewModel }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Only the mode survives activity recreation through rememberSaveable; the sheet being read
    // and the pending delete are held with remember and reset when the activity is recreated.
    var mode by rememberSaveable { mutableStateOf(AssessmentMode.LEARNING) }
    var reading by remember { mutableStateOf<AssessmentSheet?>(null) }
    var deleting by remember { mutableStateOf<AttemptRow?>(null) }
    // Copied into a local val so the delegated var can be smart-cast to non-null below.
    val open = reading
    // While a sheet is open, the manual replaces the whole screen and the early return skips
    // everything below, including the delete dialog; back clears reading, and the null focus
    // arguments mean no step is scrolled to or marked.
    if (open != null) {
        SkillsManualContent(open, { reading = null }, null, null)
        return
    }
    // onStart ignores its second argument and reads the current mode state instead; first throws
    // when no sheet has the id, but the ids passed in come from the same list. onOpen sends
    // finished rows to the report and every other id, including one not in the list, to the chat.
    // onDelete leaves deleting null, so no dialog shows, when the id is not found.
    val actions = AssessmentHomeActions(
        onStart = { sheetId, _ -> viewModel.start(mode, AssessmentSheets.all.first { it.id == sheetId }, onOpenChat) },
        onOpen = { id ->
            val row = state.attempts.firstOrNull { it.id == id }
            if (row != null && row.finished) onOpenReport(id) else onOpenChat(id)
        },
        onDelete = { id -> deleting = state.attempts.firstOrNull { it.id == id } },
        onViewSheet = { sheet -> reading = AssessmentSheets.all.firstOrNull { shortName(it) == sheet } },
    )
    // Padding is given as start, top, end, bottom, so the column has no bottom padding and the
    // list below reaches the edge.
    Column(Modifier.fillMaxSize().padding(16.dp, 12.dp, 16.dp, 0.dp)) {
        Text("Skills assessments", style = MaterialTheme.typography.headlineSmall)
        Row(Modifier.padding(top = 8.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Text("Mode", Modifier.padding(end = 12.dp))
            SingleChoiceSegmentedButtonRow {
                // The index and entry count give each segment its place in the row's shape; every
                // mode other than LEARNING is labelled "Exam".
                AssessmentMode.entries.forEachIndexed { index, each ->
                    SegmentedButton(
                        selected = mode == each,
                        onClick = { mode = each },
                        shape = SegmentedButtonDefaults.itemShape(index, AssessmentMode.entries.size),
                    ) { Text(if (each == AssessmentMode.LEARNING) "Learning" else "Exam") }
                }
            }
        }
        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each sheet gets one card, and the equal weights split the row's width evenly between
            // them.
            for (sheet in AssessmentSheets.all) {
                OutlinedCard(Modifier.weight(1f)) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(sheet.title, style = MaterialTheme.typography.titleMedium)
                        // For example, a sheet with 10 steps, 20 total points and 14 passing
                        // points reads "10 steps · 0–2 points each, 20 in all · 14 to pass, as
                        // printed".
                        Text(
                            "${sheet.steps.size} steps · 0–2 points each, ${sheet.totalPoints} in all · ${sheet.passingPoints} to pass, as printed",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // mode.name is passed to match the action's signature, but onStart
                            // ignores it and uses the mode state directly.
                            Button(onClick = { actions.onStart(sheet.id, mode.name) }, content = startAssessmentLabel(sheet))
                            // The sheet goes out as its short name and is looked up again by it,
                            // so if two sheets had the same type the first one in the list would
                            // open.
                            OutlinedButton(onClick = { actions.onViewSheet(shortName(sheet)) }, content = readSheetLabel(sheet))
                        }
                    }
                }
            }
        }
        // The weight gives the attempt list all remaining height, so it scrolls inside the box
        // rather than pushing the header off the screen.
        Box(Modifier.weight(1f).padding(top = 8.dp)) {
            // The clock is read during composition, so the relative times on the attempt cards
            // only move when this screen recomposes.
            AssessmentHomeContent(state, actions, System.currentTimeMillis(), "No assessments yet. Pick a mode and start one above.")
        }
    }
    // The dialog shows while a row is pending; confirming clears the pending row before deleting,
    // so the dialog closes whatever the delete does.
    deleting?.let { row ->
        ConfirmDialog(
            title = "Delete ${row.label}?",
            message = "Its messages and report are deleted too.",
            confirmLabel = "Delete",
            onConfirm = {
                deleting = null
                viewModel.delete(row.id)
            },
            onDismiss = { deleting = null },
            destructive = true,
        )
    }
}

/** A centered title and body, for an empty list. */
@Composable
internal fun EmptyState(title: String, body: String) {
    // Centered horizontally and padded on all sides, so a short message sits in the middle of an
    // empty list.
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        Text(title, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.primary)
        Text(body, Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** One attempt: its label, sheet, mode, messages and (once finished) points. */
@Composable
internal fun AttemptCard(
    attempt: AttemptRow,
    nowMs: Long,
    onContinue: () -> Unit,
    onDelete: () -> Unit,
    onViewSheet: () -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(Modifier.padding(16.dp, 8.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(attempt.label, style = MaterialTheme.typography.titleMedium)
                // Integer division floors to whole minutes, and coerceAtLeast(0) keeps an update
                // time later than nowMs from giving a negative age. For example, 150000 ms ago
                // gives 2 and "2 min ago", while anything under 60000 ms gives 0 and "just now".
                val minutes = ((nowMs - attempt.updatedAt) / 60_000).coerceAtLeast(0)
                // A null points value means the attempt is not graded yet and shows "in progress";
                // exactly one message drops the plural "s".
                Text(
                    "${attempt.sheet} · ${if (attempt.mode == AssessmentMode.LEARNING) "Learning" else "Exam"} · " +
                        "${attempt.messages} message${if (attempt.messages == 1) "" else "s"} · " +
                        (attempt.points?.let { "$it of ${attempt.total} points" } ?: "in progress") +
                        " · ${if (minutes < 1) "just now" else "$minutes min ago"}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            TextButton(onClick = onViewSheet) { Text("Sheet") }
            // Only the label follows the finished flag here; the caller's onContinue decides
            // whether the report or the chat opens.
            Button(onClick = onContinue) { Text(if (attempt.finished) "Report" else "Resume") }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete " + attempt.label) }
        }
    }
}

/**
 * One attempt's conversation. In learning mode the coach answers each message and help can be
 * asked for; in exam mode each message is only acknowledged. Finishing closes the attempt.
 */
@Composable
fun AssessmentChatScreen(attemptId: String, onBack: () -> Unit, onReport: () -> Unit) {
    // The container is captured by the factory below, which runs only the first time this key is
    // requested.
    val container = LocalAppContainer.current
    // Keying by attempt id gives each attempt its own view model in the same store, so switching
    // attempts does not reuse another attempt's input or dictations.
    val viewModel = viewModel(key = attemptId) {
        // createSavedStateHandle supplies the handle in which the view model keeps the typed input
        // under "input".
        AssessmentChatViewModel(container.assessments, attemptId, createSavedStateHandle())
    }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = androidx.compose.ui.platform.LocalContext.current
    // The speech engine lives in the composition, not in the view model, so a new instance is
    // created whenever this screen enters composition again.
    val speech = remember { OnDeviceSpeech(context) }
    val speechState by speech.state.collectAsStateWithLifecycle()
    val dictations by viewModel.dictations.collectAsStateWithLifecycle()
    // The model check runs once per speech instance, since the effect is keyed on it.
    androidx.compose.runtime.LaunchedEffect(speech) { speech.checkModel() }
    val lifecycle = androidx.lifecycle.compose.LocalLifecycleOwner.current.lifecycle
    // Keyed on both speech and lifecycle, so the observer is removed and added again if either one
    // changes.
    androidx.compose.runtime.DisposableEffect(speech, lifecycle) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
            // Only ON_STOP releases the speech engine; every other event is ignored.
            if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                speech.release()
            }
        }
        // Adding the observer delivers the lifecycle events up to the current state, and ON_STOP
        // is not among them while the screen is visible.
        lifecycle.addObserver(observer)
        // Leaving composition also releases the engine, so after an ON_STOP release has already
        // run, release is called a second time here.
        onDispose {
            lifecycle.removeObserver(observer)
            speech.release()
        }
    }
    // Set on every recomposition from the latest state: the trauma vocabulary for trauma sheets
    // and an empty list for medical ones.
    speech.extraBiasing = state.speechHints
    // Granted: listening starts; refused: the notice the recognizer gives without the permission.
    val askMic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) speech.start(viewModel::dictated)
        else speech.fail(SpeechState.Failed("Gula needs microphone permission for push-to-talk."))
    }
    // Both flags are held with remember, so an open confirmation or checklist dialog closes when
    // the activity is recreated.
    var confirmFinish by remember { mutableStateOf(false) }
    var showChecklist by remember { mutableStateOf(false) }
    val learning = state.mode == AssessmentMode.LEARNING
    Column(Modifier.fillMaxSize().padding(16.dp, 8.dp)) {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back to assessments") }
            Column(Modifier.weight(1f)) {
                Text(state.label, style = MaterialTheme.typography.titleLarge)
                // For example, a trauma attempt in learning mode at step 2 "Airway" of "Primary
                // survey" reads "Trauma · Learning · Primary survey · step 2 Airway"; with no
                // current step, as in exam mode, the last part is left off.
                Text(
                    "${state.sheet} · ${if (learning) "Learning" else "Exam"}" + (state.where?.let { " · $it" } ?: ""),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // A finished attempt can only open its report; an open one asks for confirmation
            // before finishing, and the button stays disabled while the state is loading.
            if (state.finished) {
                Button(onClick = onReport) { Text("Open report") }
            } else {
                Button(onClick = { confirmFinish = true }, enabled = !state.loading) { Text("Finish") }
            }
        }
        // The notice is null once the sheet's source is owner-verified or granted, and nothing is
        // drawn then.
        state.sheetNotice?.let {
            Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are keyed by their own key, so each key must be unique across the
            // conversation; LazyColumn throws on duplicate keys.
            items(state.items, key = { it.key }) { item -> ChatItemRow(item) }
        }
        // The help buttons, the dictation panel and the input row are all hidden once the attempt
        // is finished or while it is loading.
        if (!state.finished && !state.loading) {
            if (learning) {
                Row {
                    // Each help button logs an event through ask; the help text shows up as a new
                    // conversation item once the repository emits it, not from here.
                    TextButton(onClick = { viewModel.ask(AssessmentEventKind.MISSING) }) { Text("What's missing?") }
                    TextButton(onClick = { viewModel.ask(AssessmentEventKind.HINT) }) { Text("Hint") }
                    // The dialog opens at once and shows state.checklist, which is empty outside
                    // learning mode.
                    TextButton(onClick = {
                        viewModel.ask(AssessmentEventKind.CHECKLIST)
                        showChecklist = true
                    }) { Text("Checklist") }
                }
            }
            // The panel gets the view model so its Keep and alternative buttons can edit the
            // dictated turns by their index.
            SpeechPanel(speechState, dictations, speech, viewModel)
            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                // The field edits the view model's own TextFieldState directly, so typing also
                // updates the saved "input" entry through the view model's snapshot collection.
                OutlinedTextField(
                    state = viewModel.input,
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Say what you do and check") },
                    lineLimits = TextFieldLineLimits.MultiLine(maxHeightInLines = 4),
                )
                // Read once per composition; the click handlers below use this captured value.
                val listening = speechState is SpeechState.Listening
                // The checks run in priority order: an active session always stops first, an
                // unavailable engine is handled before any permission prompt, and the permission
                // prompt comes before a plain start.
                IconButton(onClick = {
                    val action = when {
                        listening -> MicAction.STOP
                        !speech.available -> MicAction.EXPLAIN_UNAVAILABLE
                        context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED -> MicAction.ASK_PERMISSION
                        else -> MicAction.START
                    }
                    when (action) {
                        MicAction.STOP -> speech.stop()
                        // The result arrives in the askMic callback, which either starts listening
                        // or reports the refusal as a failed speech state.
                        MicAction.ASK_PERMISSION -> askMic.launch(Manifest.permission.RECORD_AUDIO)
                        // Unavailable: start says so.
                        MicAction.EXPLAIN_UNAVAILABLE, MicAction.START -> speech.start(viewModel::dictated)
                    }
                }) {
                    // The icon and its description switch between stop and dictate with the same
                    // listening flag.
                    Icon(
                        if (listening) Icons.Filled.Stop else Icons.Filled.Mic,
                        if (listening) "Stop dictation" else "Dictate",
                    )
                }
                // send reads the input and the dictation list at the moment it runs, then clears
                // both.
                Button(onClick = {
                    // Stop listening before sending what is in the input field.
                    if (listening) speech.stop()
                    viewModel.send()
                }, modifier = Modifier.padding(start = 8.dp)) { Text("Send") }
            }
        }
    }
    // Confirming clears the flag before calling finish, so the dialog closes even while the finish
    // is still running.
    if (confirmFinish) {
        ConfirmDialog(
            title = "Finish this assessment?",
            message = "You can't add to it afterwards. The report grades what was said.",
            confirmLabel = "Finish",
            onConfirm = {
                confirmFinish = false
                viewModel.finish()
            },
            onDismiss = { confirmFinish = false },
        )
    }
    // Each row reads like "Step 3 · Breathing: ✓ Rate, · Depth", with the default ", " separator
    // between items.
    if (showChecklist) {
        AlertDialog(
            onDismissRequest = { showChecklist = false },
            title = { Text("Checklist") },
            text = {
                LazyColumn {
                    items(state.checklist) { row ->
                        Text(
                            "Step ${row.step.number} · ${row.step.title}: " +
                                row.items.joinToString { (if (it.done) "✓ " else "· ") + it.label },
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showChecklist = false }) { Text("Close") } },
        )
    }
}

/** One entry of the conversation. */
@Composable
internal fun ChatItemRow(item: ChatItem) {
    // The when is exhaustive over the four ChatItem kinds: Said, Reply, Ack and Help.
    when (item) {
        is ChatItem.Said -> Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                // Each message is numbered by its seq, the same number the help entries and
                // replies are tied to.
                Text("${item.seq}. ${item.text}")
                // A typed message has no heard text, and a message sent unchanged from dictation
                // has heard equal to text, so this line appears only for dictation that was edited
                // before sending.
                if (item.heard != null && item.heard != item.text) {
                    Text("Heard: ${item.heard}", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        is ChatItem.Reply -> ReplyBody(item.reply)
        is ChatItem.Ack -> Text(item.text, color = MaterialTheme.colorScheme.onSurfaceVariant)
        is ChatItem.Help -> Text(item.text, color = MaterialTheme.colorScheme.tertiary)
    }
}

/** The coach's reply to one message. */
@Composable
internal fun ReplyBody(reply: CoachReply) {
    // The 24 dp start padding sets the reply off from the message card above it.
    Column(Modifier.padding(start = 24.dp)) {
        reply.answer?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        reply.started?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        // The position is prefixed "Now:" and shown only when the coach reply has one.
        reply.where?.let { Text("Now: $it", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary) }
        for (line in reply.recognized) Text("✓ $line", style = MaterialTheme.typography.bodySmall)
        for (line in reply.notCounted) Text("✗ $line", style = MaterialTheme.typography.bodySmall)
        // Named-only steps, order notes and unclear words share the "!" marker, in that order.
        for (line in reply.namedOnly + reply.order + reply.unclear) Text("! $line", style = MaterialTheme.typography.bodySmall)
        // The fallback tests only the recognized, notCounted and namedOnly lines and the answer.
        if (reply.recognized.isEmpty() && reply.notCounted.isEmpty() && reply.namedOnly.isEmpty() && reply.answer == null) {
            Text("Nothing on the sheet was recognized in this message.", style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * The skills manual for one sheet: its steps by section, the critical criteria and how Gula reads
 * the sheet's open lines. [focusStep] (and [focusItem], an item id of that step) is the place a
 * link points at: the list opens there and marks it.
 */
@Composable
fun SkillsManualContent(sheet: AssessmentSheet, onBack: () -> Unit, focusStep: Int?, focusItem: String?) {
    // The rows are rebuilt only when the sheet changes, not on each recomposition.
    val rows = remember(sheet) { manualRowsOf(sheet) }
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // The effect reruns whenever the sheet or the focused step changes; a null focusStep matches
    // no step, so the index is -1 and the list stays where it is.
    androidx.compose.runtime.LaunchedEffect(sheet, focusStep) {
        // Finds the index of the first Step row with that number in the rows list.
        val index = rows.indexOfFirst { it is ManualRow.Step && it.step.number.toInt() == focusStep }
        if (index >= 0) listState.scrollToItem(index)
    }
    Column(Modifier.fillMaxSize().padding(16.dp, 8.dp)) {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
            Text(sheet.title, style = MaterialTheme.typography.titleLarge)
        }
        // The list state is shared with the effect above so the scroll lands in this list.
        LazyColumn(Modifier.fillMaxSize(), state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            manualRows(rows, sheet, focusStep, focusItem)
        }
    }
}

/** The manual's rows: a header, each section with its steps, the criteria, then the open questions. */
internal fun manualRowsOf(sheet: AssessmentSheet): List<ManualRow> = buildList {
    // The header line reads, for example, "Skills packet pages 4–7; 20 points, 14 to pass." for a
    // source covering pages 4 to 7.
    val source = sheet.source
    add(ManualRow.Header(sheet.title, "Skills packet pages ${source.pages.first}–${source.pages.last}; " +
        "${sheet.totalPoints} points, ${sheet.passingPoints} to pass."))
    for (section in sheet.sections) {
        add(ManualRow.Header(section.title, null))
        // Steps are listed under their section in the sheet's step order; a step whose section is
        // not in sheet.sections is not listed.
        sheet.steps.filter { it.section == section }.forEach { add(ManualRow.Step(it)) }
    }
    add(ManualRow.Header("Critical criteria", "Any one of these fails the attempt."))
    // Criteria are numbered from 1 in the sheet's order.
    sheet.criticalCriteria.forEachIndexed { index, criterion -> add(ManualRow.Criterion(index + 1, criterion.sheetText)) }
    add(ManualRow.Header("How Gula reads the sheet", null))
    sheet.openQuestions.forEach { add(ManualRow.Question(it)) }
}

/** One step of the manual with its items; the linked step and item are marked. */
@Composable
internal fun StepCard(sheet: AssessmentSheet, step: app.gula.engine.assessment.RubricStep, focused: Boolean, focusItem: String?) {
    OutlinedCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            // The "Linked step" label shows only on the step the link points at.
            if (focused) Text("Linked step", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            Text("Step ${step.number} · ${step.title}", style = MaterialTheme.typography.titleSmall)
            Text(step.sheetText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            for (component in step.components) {
                // An item is marked only when its own step is the focused one, so an item id
                // reused in another step is not marked there.
                val linked = focused && component.id == focusItem
                Text(
                    (if (linked) "→ " else "• ") + component.label + (if (component.optional) " (optional)" else "") +
                        (if (linked) " · linked item" else ""),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            step.needsPatient?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            // A step with no packet pages shows no page line.
            val pages = sheet.pagesOf(step.number.toInt())
            if (pages.isNotEmpty()) Text("Packet page ${pages.joinToString(", ")}", style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** One open line of the sheet and how Gula reads it. */
@Composable
internal fun QuestionRow(question: app.gula.engine.assessment.RubricQuestion) {
    Column {
        Text(question.topic, style = MaterialTheme.typography.titleSmall)
        Text(question.howGulaReadsIt, style = MaterialTheme.typography.bodyMedium)
        Text(
            when (question.answeredBy) {
                app.gula.engine.assessment.AnsweredBy.INSTRUCTOR -> "Answered by your instructor"
                app.gula.engine.assessment.AnsweredBy.OWNER -> "Your choice"
                null -> "Not answered yet"
            },
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * A finished attempt's report: points, the school verdict, what to work on, every step with its
 * items, the critical criteria and the order. An item can be marked as said (granted from a
 * message) or as not said (denied); corrections are listed and can be undone, and the original
 * grading can be shown.
 */
@Composable
fun AssessmentReportScreen(attemptId: String, onBack: () -> Unit, onClose: () -> Unit, onOpenChat: () -> Unit = onBack) {
    val container = LocalAppContainer.current
    // The "report-" prefix keeps this key apart from the chat's plain attempt-id key, so both view
    // models can live in the same store.
    val viewModel = viewModel(key = "report-$attemptId") { AssessmentReportViewModel(container.assessments, attemptId) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The scope belongs to this composition, so reviews and undos still running are cancelled when
    // the screen leaves.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // Grant and deny first switch back to the corrected view, so the change shows in the version
    // that includes corrections.
    val actions = ReportActions(
        onBack = onBack,
        onShowOriginal = { viewModel.showOriginal.value = it },
        onGrant = { id, seq ->
            // The report returns from the original view before the usage review is launched.
            viewModel.showOriginal.value = false
            scope.launch { viewModel.reviewUsage(id, seq, allow = true) }
        },
        onDeny = { id, seq ->
            viewModel.showOriginal.value = false
            scope.launch { viewModel.reviewUsage(id, seq, allow = false) }
        },
        onUndo = { id -> scope.launch { viewModel.undoCorrection(id) } },
        onOpenChat = onOpenChat,
    )
    // Holds the item whose "Said it" was tapped; while it is set, the message picker dialog is
    // open.
    var asking by remember { mutableStateOf<app.gula.engine.assessment.ItemResult?>(null) }
    val report = state.report
    Column(Modifier.fillMaxSize().padding(16.dp, 8.dp)) {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            IconButton(onClick = actions.onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
            // An empty label, as before the state has loaded, shows just "Report".
            Text(if (state.label.isEmpty()) "Report" else state.label + " · report", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            // The toggle appears only when there are corrections, since otherwise both views are
            // the same.
            if (state.corrections.isNotEmpty()) {
                TextButton(onClick = { actions.onShowOriginal(!state.showingOriginal) }) {
                    Text(if (state.showingOriginal) "Show with corrections" else "Show original")
                }
            }
            OutlinedButton(onClick = actions.onOpenChat) { Text("Open chat") }
            TextButton(onClick = onClose) { Text("Close") }
        }
        // A deleted attempt shows the empty state, and return@Column skips the report body while
        // keeping the header row.
        if (state.missing) {
            EmptyState("gula", "This assessment was deleted.")
            return@Column
        }
        // While the report is null, only the header row is drawn.
        if (report == null) return@Column
        val sheet = report.record.sheet
        LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            item {
                Text("${report.points} of ${sheet.totalPoints} points", style = MaterialTheme.typography.headlineSmall)
                // The earlier total is shown only in the corrected view, and only when the
                // corrections changed it.
                if (state.corrections.isNotEmpty() && !state.showingOriginal && state.originalPoints != report.points) {
                    Text("${state.originalPoints} before your corrections", style = MaterialTheme.typography.bodySmall)
                }
                Text(
                    "School sheet: ${report.schoolPoints} of ${report.schoolMax} points on the steps decided here, " +
                        "at most ${report.schoolBest} with the steps that need a patient.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Drawn only when the state has a takenUnder line.
                state.takenUnder?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // The when is exhaustive over both verdict kinds: the failed criteria joined by ";
                // ", or the count of criteria left to the examiner.
                Text(
                    when (val verdict = report.verdict) {
                        is app.gula.engine.assessment.SchoolVerdict.WouldNotPass ->
                            "Would not pass: " + verdict.criteria.joinToString("; ") { it.sheetText }
                        is app.gula.engine.assessment.SchoolVerdict.NoDecision ->
                            "No fail found in the transcript; ${verdict.open} critical criteria are for your examiner."
                    },
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The heading and the list appear only when there is something to work on.
            if (report.improvements.isNotEmpty()) {
                item { Text("What to work on", style = MaterialTheme.typography.titleMedium) }
                items(report.improvements) { Text("• $it", style = MaterialTheme.typography.bodySmall) }
            }
            // Steps are keyed by their number, so step numbers must be distinct within a report.
            items(report.steps, key = { "step-${it.step.number}" }) { result ->
                OutlinedCard(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("Step ${result.step.number} · ${result.step.title}", Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                            val gula = LocalGulaColors.current
                            val scheme = MaterialTheme.colorScheme
                            // A prompted step gets an extra info chip before its completion chip.
                            if (result.prompted) {
                                // Color.value is a ULong; toLong keeps the same bits, and Chip
                                // turns it back with toULong, so the colour arrives unchanged.
                                Chip(ChipStyle(Icons.Default.Info, gula.infoContainer.value.toLong(), gula.onInfoContainer.value.toLong(), "Prompted"))
                            }
                            // PARTIAL and MISSING share the warning icon; MISSING takes the error container.
                            Chip(when (result.completion) {
                                app.gula.engine.assessment.StepCompletion.COMPLETE ->
                                    ChipStyle(Icons.Default.CheckCircle, gula.successContainer.value.toLong(), gula.onSuccessContainer.value.toLong(), "Complete")
                                app.gula.engine.assessment.StepCompletion.PARTIAL ->
                                    ChipStyle(Icons.Default.Warning, gula.warningContainer.value.toLong(), gula.onWarningContainer.value.toLong(), "Partial")
                                app.gula.engine.assessment.StepCompletion.MISSING ->
                                    ChipStyle(Icons.Default.Warning, scheme.errorContainer.value.toLong(), scheme.onErrorContainer.value.toLong(), "Missing")
                            })
                            // Each step is scored out of 2.
                            Text("${result.points}/2", style = MaterialTheme.typography.titleSmall)
                        }
                        // This when has no else branch, so it must cover every SchoolScore subtype. Example:
                        // NeedsPatient with atMost 1 gives "School sheet: needs a patient (at most 1). "
                        // followed by the reason.
                        val schoolText =
                            when (val school = result.school) {
                                is SchoolScore.Determined -> {
                                    "School sheet: the same score, since saying it is the whole requirement."
                                }
                                is SchoolScore.NeedsPatient -> {
                                    "School sheet: needs a patient (at most " + school.atMost + "). " + school.reason
                                }
                            }
                        // The school line is drawn muted under the step title.
                        Text(schoolText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // Questions are listed after the step's items, and each gets the same
                        // action buttons.
                        for (item in result.items + result.questions) {
                            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                                Text("${item.label}: ${item.why}", Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                                // Only evidence taken from a spoken message counts here; evidence
                                // from other sources offers no "Not said" button.
                                val said = item.credited.firstOrNull { it.source == app.gula.engine.assessment.EvidenceSource.SAID }
                                // A missing item offers "Said it" when there are messages to pick
                                // from, and an item credited from a message offers "Not said";
                                // both are hidden while the original grading is shown.
                                if (!state.showingOriginal && item.state == app.gula.engine.assessment.ItemState.MISSING && state.messages.isNotEmpty()) {
                                    TextButton(onClick = { asking = item }) { Text("Said it") }
                                } else if (!state.showingOriginal && said != null) {
                                    TextButton(onClick = { actions.onDeny(item.id, said.messageSeq) }) { Text("Not said") }
                                }
                            }
                        }
                    }
                }
            }
            item { Text("Critical criteria", style = MaterialTheme.typography.titleMedium) }
            // The status name is lowercased with underscores turned into spaces, so a status named
            // A_B shows as "a b".
            items(report.criticals) { critical ->
                Text("${critical.criterion.sheetText}: ${critical.status.name.lowercase().replace('_', ' ')}. ${critical.explanation}", style = MaterialTheme.typography.bodySmall)
            }
            item {
                Text("Order", style = MaterialTheme.typography.titleMedium)
                // The in-order sentence is chosen after leaving out order notes, while the loop
                // below prints every entry including the notes, so a sequence holding only notes
                // shows both.
                val order = report.sequence.filter { it.kind != app.gula.engine.assessment.SequenceKind.ORDER_NOTE }
                if (order.isEmpty()) Text("The sections and airway → breathing → circulation were in the sheet's order.", style = MaterialTheme.typography.bodySmall)
                for (issue in report.sequence) Text(app.gula.engine.assessment.LearningCoach.orderText(sheet, issue), style = MaterialTheme.typography.bodySmall)
            }
            if (state.corrections.isNotEmpty()) {
                item {
                    Text("Your corrections", style = MaterialTheme.typography.titleMedium)
                    Text("Your messages are unchanged; corrections are kept apart and can be taken back.", style = MaterialTheme.typography.bodySmall)
                }
                // Corrections are keyed by their event id, which is also the id undo removes.
                items(state.corrections, key = { "c-${it.eventId}" }) { correction ->
                    Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                        // A grant reads "Counted" and a denial "Not counted", followed by the item
                        // label and the message it came from.
                        val prefix = if (correction.grant) "Counted " else "Not counted "
                        val label = app.gula.engine.assessment.LearningCoach.labelOf(sheet, correction.componentId)
                        Text(prefix + "“" + label + "” from message " + correction.messageSeq, Modifier.weight(1f))
                        TextButton(onClick = { actions.onUndo(correction.eventId) }) { Text("Undo") }
                    }
                }
            }
        }
    }
    // The dialog lists every message for the item stored in asking; picking one clears asking
    // before granting, and "Not now" just closes it.
    asking?.let { item ->
        AlertDialog(
            onDismissRequest = { asking = null },
            title = { Text("Which message said “${item.label}”?") },
            text = {
                LazyColumn {
                    // Messages are sorted by seq, so they appear in conversation order whatever
                    // order the map holds them in.
                    items(state.messages.values.sortedBy { it.seq }) { message ->
                        TextButton(onClick = {
                            asking = null
                            actions.onGrant(item.id, message.seq)
                        }) { Text("${message.seq}. ${message.text}") }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { asking = null }) { Text("Not now") } },
        )
    }
}

/**
 * The dictation state under the conversation: listening with what is heard so far, the model to
 * download, failures; and for each dictated turn the words the transcript check doubts, with the
 * other wordings to use instead.
 */
@Composable
internal fun SpeechPanel(state: SpeechState, dictations: List<Dictation>, speech: OnDeviceSpeech, viewModel: AssessmentChatViewModel) {
    val style = MaterialTheme.typography.bodySmall
    // The when covers every speech state, and Idle draws nothing.
    when (state) {
        is SpeechState.Listening -> Text(
            "Listening… " + state.partial + (state.stopsInSeconds?.let { " (stops in $it s)" } ?: ""),
            style = style,
        )
        is SpeechState.ModelMissing -> Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Text("The on-device speech model isn't installed.", style = style)
            // The download button is offered only when machineWide is set; otherwise only the
            // notice shows.
            if (state.machineWide) TextButton(onClick = { speech.downloadModel() }) { Text("Download the speech model") }
        }
        SpeechState.ModelDownloading -> Text("The speech model is downloading. Type until it's ready.", style = style)
        SpeechState.Unavailable -> Text("Dictation isn't available on this tablet. Type instead.", style = style)
        is SpeechState.Failed -> Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Text(state.message, style = style)
            TextButton(onClick = { speech.dismiss() }) { Text("OK") }
        }
        SpeechState.StoppedQuiet -> Text("Dictation stopped after a quiet spell. Tap the microphone to go on.", style = style)
        SpeechState.Idle -> Unit
    }
    // The index passed to the view model is the turn's position in this list, which is the index
    // useAlternative and dismissReview expect.
    dictations.forEachIndexed { index, dictation ->
        val check = dictation.evaluation
        // A turn shows only while its check has flags or low confidence; useAlternative and
        // dismissReview reset the check to empty lists and false, which hides the row.
        if (check.flags.isNotEmpty() || check.lowConfidence) {
            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                // For example, a flag heard "pulse" with no other reading shows "“pulse”?", and
                // one with other "pause" shows "“pulse” or “pause”?".
                Text(
                    "Check “${dictation.text}”: " + check.flags.joinToString { flag ->
                        if (flag.other.isEmpty()) "“${flag.heard}”?" else "“${flag.heard}” or “${flag.other}”?"
                    },
                    Modifier.weight(1f),
                    style = style,
                )
                // Each alternative replaces the dictated text in the input field through
                // useAlternative, and Keep only clears the check.
                for (alternative in check.alternatives) {
                    TextButton(onClick = { viewModel.useAlternative(index, alternative) }) { Text(alternative) }
                }
                TextButton(onClick = { viewModel.dismissReview(index) }) { Text("Keep") }
            }
        }
    }
}

/** A step's chip in the report: [ChipStyle]'s icon and text on its colours, drawn as a [Badge]. */
@Composable
fun Chip(style: ChipStyle) {
    // The container and content colours arrive as Long bit patterns and are turned back into Color
    // through toULong before drawing the badge.
    Badge(style.text, style.icon, Color(style.container.toULong()), Color(style.content.toULong()))
}
