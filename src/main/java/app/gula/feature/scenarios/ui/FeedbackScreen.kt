package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.FeedbackKind
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SimplifiedSection
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SourceLink
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.scenarios.ChecklistMark
import app.gula.engine.scenarios.FeedbackAnswer
import app.gula.engine.scenarios.ReferenceLabels.full
import app.gula.engine.scenarios.ScenarioSourceCheck
import app.gula.engine.scenarios.SourceReport
import app.gula.engine.scenarios.TimerState
import app.gula.engine.scenarios.canOpen
import app.gula.engine.scenarios.label
import app.gula.feature.FeatureNavigator
import app.gula.feature.scenarios.ScenarioPracticeDestination
import app.gula.label
import app.gula.ui.LocalAppContainer
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import app.gula.ui.components.dateTime

/**
 * The feedback on one practice run: the run and the scenario at the revision practised, the
 * skills-sheet score, the proctor's checklist, notes and answers, and the sources; every edit is
 * saved as it is made.
 */
@Composable
fun FeedbackScreen(
    runId: String,
    navigator: FeatureNavigator,
    onBack: () -> Unit,
    onNavigate: (Any) -> Unit,
    onClose: () -> Unit,
) {
    val container = LocalAppContainer.current
    val model = viewModel(key = "feedback-$runId") { FeedbackViewModel(container.scenarios, runId) }
    val stateHolder = model.state.collectAsStateWithLifecycle()
    val state by stateHolder
    val export = rememberExportLauncher()
    export.Dialogs()
    // The sheet score may have been edited elsewhere meanwhile: read it again on each resume.
    LifecycleResumeEffect(model) {
        model.reloadOnResume()
        onPauseOrDispose {}
    }
    val actions = FeedbackActions(
        onBack = onBack,
        onEdit = model::edit,
        // A new run of the scenario, or this run again while it isn't finished, in place of Feedback.
        onPracticeAgain = { state.record?.let { onClose(); onNavigate(ScenarioPracticeDestination(it.id)) } },
        onResume = { onClose(); onNavigate(ScenarioPracticeDestination(runId)) },
        onExport = FeedbackExportAction(stateHolder, export, 0),
        onOpenReference = { reference ->
            when (reference) {
                is BookReference -> navigator.open(SourceLink.Book(reference))
                is SkillReference -> SkillReferenceAction({ navigator.open(it as SourceLink) }, reference, 1)()
                is SimplifiedSection -> navigator.open(SourceLink.Simplified(reference.id))
            }
        },
        onDismissMessage = model::dismissMessage,
        onSheetScore = model::editSheet,
    )
    Scaffold(topBar = { FeedbackTopBar(state, actions) }) { padding -> FeedbackContent(state, actions, padding) }
}

/** Moved from FeedbackTopBarContent and FeedbackTrustBadge (written against the composer). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FeedbackTopBar(state: FeedbackUiState, actions: FeedbackActions) {
    val record = state.record
    FlowRow(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), itemVerticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = actions.onBack) { Text("Back") }
        Column(Modifier.weight(1f)) {
            Text("Practice feedback", style = MaterialTheme.typography.headlineSmall)
            // A blank title falls back to the id, so id "s1" with a blank title gives "s1
            // · s1", and title "Burns" gives "Burns · s1".
            val subtitle = if (record != null) {
                val id = record.id
                val title = record.title
                (if (title.isBlank()) id else title) + " \u00b7 " + id
            } else {
                null
            }
            subtitle?.let { Text(it) }
        }
        if (record != null) {
            TrustBadge(record.trustLevel())
            if (state.run?.finished == false) OutlinedButton(onClick = actions.onResume) { Text("Resume practice") }
            OutlinedButton(actions.onExport, Modifier.padding(end = 8.dp)) { Text("Export") }
            Button(actions.onPracticeAgain, Modifier.padding(end = 12.dp)) { Text("Practice again") }
        }
    }
}

/** The body of the feedback screen; [padding] is the scaffold's. */
@Composable
fun FeedbackContent(feedback: FeedbackUiState, actions: FeedbackActions, padding: PaddingValues) {
    val record = feedback.record
    val run = feedback.run
    Column(
        modifier = Modifier.fillMaxSize().padding(paddingValues = padding)
            .verticalScroll(state = rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 20.dp)
    ) {
        Column(
            modifier = Modifier.widthIn(max = 1000.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Exactly one of three outcomes shows: a storage error, the loaded feedback,
            // or a not-found error. While still loading without storage error or data, the
            // column stays empty.
            if (feedback.storageError) {
                Notice(
                    NoticeKind.ERROR,
                    "Scenarios can't open their storage",
                    detail = "Nothing was changed. Your PCR drafts are not affected."
                )
            }
            else if (!feedback.missing && record != null && run != null) {
                val runFeedback = feedback.feedback
                FictionalLine()
                // Fictional example content gets its notice; any other origin shows the
                // origin's enum name as a badge.
                if (record.provenance.origin == ContentOrigin.FICTIONAL_EXAMPLE) {
                    ExampleNotice()
                }
                else {
                    BadgeRow {
                        Text(text = record.provenance.origin.name, style = MaterialTheme.typography.labelSmall)
                    }
                }
                Notice(
                    NoticeKind.INFO,
                    "Written by the proctor. Gula doesn't grade practice runs.",
                    detail = "The checklist is a reference from the scenario; marking it adds nothing up. The skills-sheet checklist is the proctor's own scoring; Gula only adds up the points entered."
                )
                val message = feedback.message
                if (message != null) {
                    // The optional message carries a Dismiss action that only reports to
                    // `actions`; clearing `message` is up to the state holder.
                    Notice(
                        NoticeKind.INFO,
                        message,
                        content = { TextButton(onClick = { actions.onDismissMessage() }) { Text(text = "Dismiss") } }
                    )
                }
                SectionCard("The run") {
                    Text(text = record.title, style = MaterialTheme.typography.titleMedium)
                    Text("Revision ${record.version.revision} · ${record.classification.label} · ${record.difficulty.label}")
                    Text(
                        "Practised ${dateTime(run.startedAt)} · ${TimerState.format(run.elapsedMs)}" +
                            if (run.finished) "" else " · not finished",
                    )
                    Text("Underlying condition: ${record.hiddenDiagnosis.fieldImpression}")
                }
                // Only the entered points and the scenario's classification label are
                // passed through; the section receives the sheet, the checked items and
                // the unreadable-score flag as they stand in the state.
                SheetScoreSection(
                    feedback.sheetScore,
                    feedback.sheet,
                    feedback.sheetScoreUnreadable,
                    feedback.sheetChecked,
                    record.classification.label,
                    actions.onSheetScore
                )
                SectionCard("Checklist") {
                    if (feedback.checklist.isEmpty()) Text("No checklist in this scenario.")
                    feedback.checklist.forEach { item ->
                        // A tap on the item's current mark takes the mark off.
                        val current = runFeedback.checklist[item.key]
                        Text(text = item.text + if (item.critical) " (critical)" else "")
                        if (item.detail.isNotBlank()) Text(item.detail, style = MaterialTheme.typography.bodySmall)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            ChecklistMark.entries.forEach { mark ->
                                FilterChip(
                                    selected = current == mark,
                                    onClick = {
                                        actions.onEdit { f ->
                                            f.copy(checklist = if (current == mark) f.checklist - item.key else f.checklist + (item.key to mark))
                                        }
                                    },
                                    label = { Text(mark.label) },
                                )
                            }
                        }
                    }
                }
                FeedbackField("Steps completed", runFeedback.stepsCompleted, FeedbackEditText(actions, 4))
                FeedbackField("Missed assessment items", runFeedback.missedItems, FeedbackEditText(actions, 0))
                FeedbackField(
                    "Important findings overlooked",
                    runFeedback.overlookedFindings,
                    FeedbackEditText(actions, 2)
                )
                FeedbackField(
                    "Treatment priorities discussed",
                    runFeedback.prioritiesDiscussed,
                    FeedbackEditText(actions, 1)
                )
                FeedbackField("General comments", runFeedback.comments, FeedbackEditText(actions, 3))
                // The extra section appears only when the scenario defines its own
                // questions. Answers are keyed by the question's id, and an unanswered one
                // shows empty.
                if (record.feedbackFields.isNotEmpty()) {
                    SectionCard("This scenario's questions") {
                        record.feedbackFields.forEach { field ->
                            val answer = runFeedback.answers[field.id] ?: FeedbackAnswer()
                            when (field.kind) {
                                FeedbackKind.CHECKBOX -> Row(verticalAlignment = Alignment.CenterVertically) {
                                    Checkbox(checked = answer.checked == true, onCheckedChange = FeedbackAnswerEdit(answer, actions, field, 0))
                                    Text(field.prompt)
                                }
                                FeedbackKind.TEXT -> FeedbackField(field.prompt, answer.text.orEmpty(), FeedbackAnswerEdit(answer, actions, field, 1))
                                FeedbackKind.RATING -> {
                                    Text(field.prompt)
                                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                        for (index in 1..5) {
                                            FilterChip(answer.rating == index, FeedbackRatingAction(answer, index, actions, field), { Text("$index") })
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Receives the record together with the source report from feedback state,
                // which may not yet have arrived.
                ReferencesCard(record, feedback.sources, actions.onOpenReference)
                // Zero height but a real child of the 14 dp spaced column, so it adds one
                // more 14 dp gap below the references card.
                Spacer(modifier = Modifier.width(1.dp))
            }
            else if (!feedback.loading) {
                // Reached only once loading has finished without a storage error and the
                // record or run data is still missing, or the feedback is marked missing.
                Notice(
                    NoticeKind.ERROR,
                    "This practice run can't be opened",
                    detail = "Its scenario revision isn't on this tablet anymore."
                )
            }
        }
    }
}

/** One text field of the proctor's notes. */
@Composable
fun FeedbackField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, minLines = 2)
}

/** The scenario's citations and linked skill steps with what the source check found for each. */
@Composable
fun ReferencesCard(record: ScenarioRecord, report: SourceReport?, onOpenReference: (Any) -> Unit) {
    val books = ScenarioSourceCheck.citationUses(record)
    val skills = ScenarioSourceCheck.skillUses(record)
    SectionCard("Sources to study") {
        // The placeholder only appears when both lists are empty; if either has entries, only
        // those rows show.
        if (books.isEmpty() && skills.isEmpty()) {
            Text(text = "No references yet.", style = MaterialTheme.typography.bodyMedium)
        }
        for ((reference, role) in books) {
            // Matched by `stableKey`, so the first citation with the same key supplies the
            // status. With no report or no match, status is null and the row shows the pending
            // wording.
            val status = report?.citations?.firstOrNull { it.reference.stableKey == reference.stableKey }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = full(reference), style = MaterialTheme.typography.bodyMedium)
                    // The second line reads role, a middle dot, then the state label, falling
                    // back to "checking…" until a status exists.
                    val label = status?.state?.label ?: "checking\u2026"
                    Text(
                        text = "$role \u00b7 $label",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                    PageTrustBadge(status?.pageTrust)
                }
                // The Open button needs a known status whose state allows opening; a null
                // status or null state hides it.
                if (status?.state?.canOpen == true) {
                    TextButton(onClick = { onOpenReference(reference) }) { Text(text = "Open") }
                }
                // Only the first simplified section is offered, and it is passed to the same
                // open callback as the full reference.
                val section = status?.simplified?.firstOrNull()
                if (section != null) {
                    TextButton(onClick = { onOpenReference(section) }) { Text(text = "Simplified") }
                }
            }
        }
        for ((reference, role) in skills) {
            val status = report?.skills?.firstOrNull { it.reference.stableKey == reference.stableKey }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    val criterionId = reference.criterionId
                    // Without a status, a label is built from the reference. Manual 3, step 7
                    // and no criterion give "Skills sheet 3, step 7"; with criterion "b" it
                    // becomes "Skills sheet 3, step 7 (b)".
                    val label = status?.label
                        ?: "Skills sheet ${reference.manual.manualId}, step ${reference.stepId}${if (criterionId != null) " ($criterionId)" else ""}"
                    Text(text = label, style = MaterialTheme.typography.bodyMedium)
                    val stateLabel = status?.state?.label ?: "checking\u2026"
                    Text(
                        text = "$role \u00b7 $stateLabel",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                    SheetTrustBadge(status?.sheetTrust)
                }
                // Skills rows have no simplified button; Open follows the same rule as for
                // books.
                if (status?.state?.canOpen == true) {
                    TextButton(onClick = { onOpenReference(reference) }) { Text(text = "Open") }
                }
            }
        }
    }
}

@Composable
fun TrustBadge(trust: TrustLevel) {
    Text(trustLabel(trust), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
}

/** How far the cited page can be trusted, when known. */
@Composable
fun PageTrustBadge(trust: TrustLevel?, modifier: Modifier? = null) {
    if (trust != null) Text(trustLabel(trust), modifier ?: Modifier, style = MaterialTheme.typography.labelSmall)
}

/** How far the skills sheet can be trusted, when known. */
@Composable
fun SheetTrustBadge(trust: TrustLevel?, modifier: Modifier? = null) {
    if (trust != null) Text(trustLabel(trust), modifier ?: Modifier, style = MaterialTheme.typography.labelSmall)
}
