/*
 * Turns one attempt's stored data into the chat screen's state and records what the user types,
 * dictates or asks for. The repository's observe flow is mapped through chatState on the Default
 * dispatcher and shared as state. chatState also stores each read in latest, which ask depends on,
 * so help requests are ignored until the state has been collected at least once. Typed text lives
 * in a TextFieldState that is mirrored into SavedStateHandle. Dictated turns collect in
 * _dictations next to that text until send compares the two to pick the message source, then
 * clears both. Learning mode adds coach replies, a current step and a checklist; exam mode adds
 * only examiner answers.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.data.AssessmentRepository
import app.gula.data.AttemptData
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.AssessmentGrader
import app.gula.engine.assessment.AssessmentRecord
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.ChecklistItem
import app.gula.engine.assessment.ChecklistRow
import app.gula.engine.assessment.CoachReply
import app.gula.engine.assessment.Concept
import app.gula.engine.assessment.EvidenceReason
import app.gula.engine.assessment.EvidenceStatus
import app.gula.engine.assessment.LearningCoach
import app.gula.engine.assessment.Mention
import app.gula.engine.assessment.RubricStep
import app.gula.engine.assessment.SequenceKind
import app.gula.engine.assessment.SpeechVocabulary
import app.gula.engine.assessment.TranscriptCheckResult
import app.gula.engine.assessment.Unresolved
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.VerificationStatus
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * One attempt's conversation: what was said, the coach's replies in learning mode (an examiner's
 * "Noted." in exam mode), the help asked for, and the typed or dictated input.
 */
class AssessmentChatViewModel(
    internal val repository: AssessmentRepository,
    val attemptId: String,
    val saved: SavedStateHandle,
) : ViewModel() {
    /** The attempt as last read, for the help prompts. */
    internal var latest: AttemptData? = null

    /** The text being typed; kept in saved state under "input", where it outlives process death. */
    val input = TextFieldState(saved.get<String>("input") ?: "")

    /** Dictated turns not sent yet, with their transcript checks. */
    internal val _dictations = MutableStateFlow<List<Dictation>>(emptyList())
    val dictations: StateFlow<List<Dictation>> = _dictations

    /**
     * Each emission is rebuilt from scratch; missing is true when the attempt cannot be found, and
     * ChatUiState() is shown before the first read. The upstream stops 5 seconds after the last
     * collector leaves, and the last value never expires, so a returning screen sees the previous
     * state at once.
     */
    val state: StateFlow<ChatUiState> = repository.observe(attemptId)
        .map { data -> chatState(data).copy(missing = data == null) }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000, Long.MAX_VALUE), ChatUiState())

    init {
        viewModelScope.launch {
            // Every text change is written back under "input", which is where the TextFieldState
            // above is restored from after the process is recreated.
            snapshotFlow { input.text.toString() }.collect { saved["input"] = it }
        }
    }

    /**
     * Sends the input as one message. A message made of dictation alone is stored as VOICE with
     * what was heard; dictation that was edited before sending as VOICE_EDITED.
     */
    fun send() {
        // The comparison uses trimmed text: typed "check pulse rate " with dictations "check
        // pulse" and "rate" gives heard "check pulse rate", which equals the text, so the message
        // is VOICE.
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        val dictated = _dictations.value
        val heard = dictated.joinToString(" ") { it.text }.trim()
        val source = when {
            dictated.isEmpty() -> MessageSource.TYPED
            // Any difference from the joined dictation, even one changed word, makes the message
            // VOICE_EDITED; with no dictation it is TYPED and no heard text is stored.
            heard == text -> MessageSource.VOICE
            else -> MessageSource.VOICE_EDITED
        }
        // Input and dictations are cleared before the save is launched, so a second tap on send
        // finds empty text and returns.
        input.setTextAndPlaceCursorAtEnd("")
        _dictations.value = emptyList()
        viewModelScope.launch {
            repository.addMessage(attemptId, if (source == MessageSource.TYPED) null else heard, source, text)
        }
    }

    /** Learning-mode help: "What's missing?", a hint, or the checklist, logged after the latest message. */
    fun ask(kind: AssessmentEventKind) {
        // Nothing is logged before chatState has run once, because latest is still null.
        val data = latest ?: return
        viewModelScope.launch {
            // MISSING and HINT store the step the coach pointed at; CHECKLIST and any other kind
            // store none.
            val step: Int? = when (kind) {
                AssessmentEventKind.MISSING -> LearningCoach.missing(data.record(false)).step
                AssessmentEventKind.HINT -> LearningCoach.hint(data.record(false)).step
                else -> null
            }
            repository.addPrompt(attemptId, kind, step)
        }
    }

    fun finish() {
        viewModelScope.launch { repository.finish(attemptId) }
    }

    /** Adds a dictated turn to the input. */
    fun dictated(dictation: Dictation) {
        // The end is trimmed first to avoid a double space: "airway " plus dictation "open" gives
        // "airway open", and empty input takes the dictation as it is.
        val current = input.text.toString().trimEnd()
        input.setTextAndPlaceCursorAtEnd(if (current.isEmpty()) dictation.text else current + " " + dictation.text)
        _dictations.value = _dictations.value + dictation
    }

    /** Swap only the dictated fragment in the live input for the corrected wording. */
    fun useAlternative(index: Int, alternative: String) {
        val field = input
        val dictations = _dictations
        val dictation = dictations.value.getOrNull(index)
        if (dictation != null) {
            val spoken = dictation.text
            val current = field.text.toString()
            // replace the last occurrence
            val at = current.lastIndexOf(spoken)
            if (at >= 0) {
                val rewritten = current.substring(0, at) + alternative + current.substring(at + spoken.length)
                field.setTextAndPlaceCursorAtEnd(rewritten)
                // A new list is built and assigned because the StateFlow only emits when its value
                // is replaced.
                dictations.value = dictations.value.toMutableList().also { groups ->
                    // the check belonged to the replaced wording, so clear it
                    groups[index] = dictation.copy(
                        text = alternative,
                        evaluation = TranscriptCheckResult(emptyList(), emptyList(), false),
                    )
                }
            }
        }
    }

    /** Dismisses the transcript check of one dictated turn. */
    fun dismissReview(index: Int) {
        val dictations = _dictations
        val dictation = dictations.value.getOrNull(index)
        if (dictation != null) {
            val list = dictations.value.toMutableList()
            // The result has no findings, which is the same empty check that useAlternative leaves
            // behind.
            list[index] = dictation.copy(
                evaluation = TranscriptCheckResult(
                    emptyList(),
                    emptyList(),
                    false,
                )
            )
            dictations.value = list
        }
    }

    /** The help entry for an event logged after message [seq], read against the messages up to it. */
    private fun help(data: AttemptData, id: Long, kind: AssessmentEventKind, seq: Int): ChatItem.Help {
        // Only the messages up to seq are kept, so a hint shown in the history still reads as it
        // did when it was asked, not as it would after later messages; all events are kept.
        val upTo = AttemptData(data.attempt, data.messages.filter { it.seq <= seq }, data.events)
        val text = when (kind) {
            AssessmentEventKind.MISSING -> LearningCoach.missing(upTo.record(false)).text
            AssessmentEventKind.HINT -> LearningCoach.hint(upTo.record(false)).text
            else -> "Checklist opened: steps finished after this count for at most 1 point."
        }
        return ChatItem.Help(id, kind, text)
    }

    /**
     * Runs on each repository emission and stores the data in latest for ask as a side effect.
     */
    internal fun chatState(data: AttemptData?): ChatUiState {
        latest = data
        return if (data == null) {
            ChatUiState()
        } else {
            val attempt = data.attempt
            val learning = attempt.mode == AssessmentMode.LEARNING
            val record = data.record(false)
            val sheet = record.sheet
            // Help events grouped by the message they came after; 0 means before the first message.
            val helpByTurn = data.events
                .filter { AssessmentChatViewModel.HELP_KINDS.contains(it.kind) }
                .groupBy { it.afterSeq }
            val items = buildList {
                // Help asked before any message is listed first.
                helpByTurn[0]?.forEach { row ->
                    add(help(data, row.id, row.kind, 0))
                }
                for (message in data.messages) {
                    val seq = message.seq
                    add(ChatItem.Said(seq, message.text, message.source, message.heardText))
                    if (learning) {
                        add(ChatItem.Reply(seq, coachReply(record, sheet, seq)))
                    } else {
                        // In exam mode each message gets the examiner's answer when LearningCoach
                        // has one, otherwise "Noted.".
                        add(ChatItem.Ack(seq, LearningCoach.examinerAnswer(sheet, message.text) ?: "Noted."))
                    }
                    // Help is placed after the message that was latest when it was asked, in the
                    // order the events were grouped.
                    helpByTurn[seq]?.forEach { row ->
                        add(help(data, row.id, row.kind, message.seq))
                    }
                }
            }
            val currentStep = if (learning) {
                // Learning mode only: the step LearningCoach reports as current, shown as section,
                // step number and title; null when it reports none.
                LearningCoach.currentStep(record)?.let { stepLabel(sheet.step(it.toInt())) }
            } else {
                null
            }
            val checklist = if (learning) {
                // One row per graded step, giving its items' labels with their satisfied and
                // optional flags, its question count and its completion.
                AssessmentGrader.grade(record).steps.map { stepResult ->
                    ChecklistRow(
                        stepResult.step,
                        stepResult.items.map { ChecklistItem(it.label, it.satisfied, it.optional) },
                        stepResult.questions.size,
                        stepResult.completion
                    )
                }
            } else {
                emptyList()
            }
            val source = data.sheet.source
            // For a source with pages 3 to 5 this reads "(pages 3–5)", using an en dash.
            val notice = "Itemized from ${source.editorNote} of the skills packet (pages " +
                "${source.pages.first}\u2013${source.pages.last}), not yet checked against the printed sheet."
            // The warning is dropped once the source is owner verified or granted by the owner.
            val sheetNotice = if (source.status == VerificationStatus.OWNER_VERIFIED ||
                source.grantedByOwner
            ) {
                null
            } else {
                notice
            }
            // Only trauma sheets supply speech hints; medical sheets give the recognizer none.
            val vocabulary = when (data.sheet.type) {
                AssessmentType.TRAUMA -> SpeechVocabulary.trauma
                AssessmentType.MEDICAL -> emptyList()
            }
            ChatUiState(
                loading = false,
                label = data.label,
                mode = attempt.mode,
                finished = attempt.status == AttemptStatus.FINISHED,
                items = items,
                where = currentStep,
                checklist = checklist,
                sheet = shortName(data.sheet),
                sheetNotice = sheetNotice,
                speechHints = vocabulary,
            )
        }
    }

    private fun coachReply(record: AssessmentRecord, sheet: AssessmentSheet, seq: Int): CoachReply {
        // A message with no result for its seq gets a reply with every part empty or null.
        val result = record.results.firstOrNull { it.seq == seq }
            ?: return CoachReply(null, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), null, null)
        val stepAfter = result.stepAfter
        val evidence = result.evidence
        val reading = result.reading
        val credited = evidence.filter { it.status == EvidenceStatus.CREDITED }
        // Credited evidence is grouped by its step number in ascending order, giving one line per
        // step. For example, two credits in step 2 with the same label give a single line "<step 2
        // title>: <label>". Evidence whose component is in no step is left out.
        val creditedLines = credited
            .filter { sheet.stepOf(it.componentId) != null }
            .groupBy { sheet.stepOf(it.componentId)!!.number.toInt() }
            .toSortedMap()
            .map { (number, stepEvidence) ->
                val labels = stepEvidence.map { LearningCoach.labelOf(sheet, it.componentId) }.distinct()
                sheet.step(number).title + ": " + labels.joinToString(", ")
            }
        val creditedIds = credited.map { it.componentId }.toSet()
        // Evidence is left out if it was credited or was only a condition, or if the same
        // component was credited by another piece of evidence in this message. Only the first
        // entry per component is kept.
        val notCountedLines = evidence
            .filter {
                it.status != EvidenceStatus.CREDITED &&
                    !creditedIds.contains(it.componentId) &&
                    it.status != EvidenceStatus.CONDITION_ONLY
            }
            .distinctBy { it.componentId }
            .map {
                // A specific reason takes precedence over the status; the status text is used only
                // when no reason was given.
                val why = when (it.reason) {
                    null -> when (it.status) {
                        EvidenceStatus.NEGATED -> "you said you weren't doing it."
                        EvidenceStatus.DEFERRED -> "said as something for later."
                        EvidenceStatus.UNCERTAIN -> "said with doubt."
                        EvidenceStatus.CONDITION_ONLY -> "only part of an \"if\"."
                        EvidenceStatus.DENIED -> "you marked it as not said."
                        EvidenceStatus.CREDITED -> "counted."
                    }
                    EvidenceReason.NO_X -> "said as \"no \u2026\", which could mean not checked. Not counted."
                    EvidenceReason.POUNDS -> "in pounds; the sheet asks for kilograms."
                    EvidenceReason.ONE_RIGHT -> "only one right named so far."
                    EvidenceReason.DICE_EXPANDED ->
                        "DICE spelled out; Gula counts the word \"DICE\" until its meaning is confirmed."
                    EvidenceReason.CONDITIONAL_CHECK -> "only said \"if needed\"; an assessment item is always done."
                    EvidenceReason.PARTIAL_ABCS -> "only part of the ABCs so far."
                    EvidenceReason.PARTIAL_VITALS -> "only one vital sign so far."
                    EvidenceReason.PARTIAL_PQRS -> "only part of PQRS so far."
                    EvidenceReason.NOT_DELEGATED -> "the sheet says to delegate this; say who does it."
                }
                LearningCoach.labelOf(sheet, it.componentId) + ": " + why
            }
        // Steps named by title without any credited item in them.
        val namedLines = result.named
            .filter { named ->
                credited.none { item ->
                    val step = sheet.stepOf(item.componentId)
                    // A named step counts as covered as soon as any credited item in this message
                    // belongs to that step number.
                    step != null && step.number.toInt() == named.step
                }
            }
            .distinctBy { it.step }
            .map {
                "You named " + sheet.step(it.step).title.lowercase(Locale.ROOT) + ". Say its items to get credit."
            }
        // Only sequence findings raised by this message appear, and plain order notes are left
        // out.
        val orderLines = AssessmentGrader.sequence(record, seq)
            .filter { it.messageSeq == seq && it.kind != SequenceKind.ORDER_NOTE }
            .map { LearningCoach.orderText(sheet, it) }
        // Each word the reading could not tie to a measurement gets its own prompt asking what it
        // refers to.
        val unresolvedLines = (reading.unresolved as List<Unresolved>).map {
            "\"" + it.word + "\": of what? Say what it's about (for example \"pulse rate\" or \"respiratory rate\")."
        }
        // When the result has no step after it, the section title is used instead, and this may be
        // null as well.
        val position = if (stepAfter != null) {
            stepLabel(sheet.step(stepAfter.toInt()))
        } else {
            result.sectionAfter?.title
        }
        val mentions = reading.mentions as List<Mention>
        // "Starting the ABCs." is added only when ABCs were mentioned and the reply has moved to
        // the lowest ABC step; with no ABC steps, minOrNull is null.
        val abcStart = if (mentions.any { it.concept == Concept.ABCS } &&
            stepAfter == sheet.abcSteps.minOrNull()
        ) {
            "Starting the ABCs."
        } else {
            null
        }
        val answer = LearningCoach.examinerAnswer(sheet, reading.speech)
        return CoachReply(position, creditedLines, notCountedLines, namedLines, orderLines, unresolvedLines, answer, abcStart)
    }

    /**
     * The format is "Section · step 3 Title", with a middle dot, and the step number is shown as
     * an integer.
     */
    private fun stepLabel(step: RubricStep): String =
        step.section.title + " \u00b7 step " + step.number.toInt() + " " + step.title

    /**
     * HELP_KINDS decides which events chatState turns into help entries; events of any other kind
     * are not shown in the conversation.
     */
    companion object {
        /** The events shown in the conversation as help. */
        val HELP_KINDS = setOf(AssessmentEventKind.MISSING, AssessmentEventKind.HINT, AssessmentEventKind.CHECKLIST)
    }
}

/** "Medical" or "Trauma": the sheet's short name. */
internal fun shortName(sheet: AssessmentSheet): String = when (sheet.type) {
    AssessmentType.MEDICAL -> "Medical"
    AssessmentType.TRAUMA -> "Trauma"
}
