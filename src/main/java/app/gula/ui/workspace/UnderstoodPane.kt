/*
 * Renders the Understood pane as one lazy list of cards built from the reviewed notes.
 * UnderstoodPanel separates medications EMS gave from the patient's own, decides whether anything
 * was read at all, and hands everything to a content builder along with a remembered set of folded
 * group titles. Each card shows one item and reports the user's choice through UnderstoodActions,
 * mostly keyed by the item's key: onDecide with an answer code, onUndo, or onShowInNotes with a
 * span. factText and sourceSnippet turn a fact or span into the text the cards show. The only UI
 * state kept here is the folded-title set and each fact card's menu-open flag.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.model.Certainty
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.model.SourceSpan
import app.gula.engine.review.AnsweredQuestion
import app.gula.engine.review.Contradiction
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.MissingItem
import app.gula.engine.review.MissingAnswer
import app.gula.engine.review.OpenQuestion
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.UnusedText
import app.gula.engine.vitals.UnreadVitalMention
import app.gula.engine.vitals.VitalSet
import app.gula.engine.vitals.describe

/**
 * What was understood from the notes: the facts to confirm or reject, what needs an answer, what
 * is missing, and the text Gula did not use.
 */
@Composable
internal fun UnderstoodPanel(
    notes: ReviewedNotes?,
    source: String,
    actions: UnderstoodActions,
    modifier: Modifier,
    unused: List<UnusedText>,
    result: MissingInfoResult?,
    suggestions: List<DictionarySuggestion>,
) {
    // Holds the titles of folded groups. remember keeps it across recompositions but not after the
    // panel leaves composition, so folds reset when the pane is rebuilt.
    val collapsed = remember { mutableStateOf(emptySet<String>()) }
    val facts = notes?.facts.orEmpty()
    // Medications given by EMS are told with the treatment; the rest are the patient's.
    val given = facts.filter { (it.fact.detail as? FactDetail.Medication)?.context == MedicationContext.GIVEN }
    // Subtracting the given facts as a set removes every fact equal to one in given. With aspirin
    // marked GIVEN and metoprolol marked HOME, medications holds only metoprolol and given holds
    // only aspirin, so no medication is listed twice. The given filter checks the detail rather
    // than the category, so it also catches any non-MEDICATION fact that carries a GIVEN
    // medication detail.
    val medications = factsOf(facts, FactCategory.MEDICATION) - given.toSet()
    // Notes that hold only dismissed facts or pending input still count as non-empty, so their
    // Undo buttons and questions stay reachable.
    val empty = notes == null || (facts.isEmpty() && notes.vitals.sets.isEmpty() && !notes.needsInput && notes.dismissed.isEmpty())
    LazyColumn(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The builder always receives non-null notes; whether anything was read is passed
        // separately through the empty flag. The given list is passed as a fresh ArrayList copy.
        UnderstoodContentBuilder(empty, notes ?: EMPTY_NOTES, result, source, actions, medications, ArrayList(given), unused, suggestions, facts, collapsed)(this)
    }
}

/**
 * These are the reviewed notes of empty text read with the empty personal dictionary and no stored
 * answers. They are built once and used in place of null notes.
 */
private val EMPTY_NOTES = reviewNotes(interpretNotes("", app.gula.engine.dictionary.PersonalDictionary.EMPTY), emptyMap<String, String>()).second

/**
 * Keeps the facts' original order.
 */
internal fun factsOf(facts: List<ReviewedFact>, category: FactCategory) = facts.filter { it.fact.category == category }

/** A fact as it reads: "denied chest pain", "aspirin 324 mg PO". */
internal fun factText(fact: ClinicalFact): String = fact.assertion.prefix + StructuredFieldsItem(fact)

/**
 * The fact is copied with Assertion.PRESENT so the item text carries no negation of its own.
 * factText then adds the assertion prefix once, which keeps a word like "denied" from appearing
 * twice.
 */
private fun StructuredFieldsItem(fact: ClinicalFact) = app.gula.engine.structured.StructuredFields.item(fact.copy(assertion = app.gula.engine.model.Assertion.PRESENT)).text

/** The line of the notes a span sits in, for showing where a fact was read. */
internal fun sourceSnippet(span: SourceSpan, source: String): String {
    // A span past the end of the text gives an empty snippet instead of letting substring throw.
    if (span.end > source.length) return ""
    // For the source "BP 120/80\nASA 324" and a span starting at 10, the search from index 9 finds
    // the newline at 9, so the line starts at 10. The line end is the text length, 17, which gives
    // "ASA 324". A span starting at 0 searches from -1, finds nothing and starts at 0.
    val start = source.lastIndexOf('\n', span.start - 1).let { if (it < 0) 0 else it + 1 }
    val end = source.indexOf('\n', span.end).let { if (it < 0) source.length else it }
    return source.substring(start, end).trim()
}

internal fun LazyListScope.section(title: String) {
    // The key embeds the title, so section titles must differ from each other, since LazyColumn
    // rejects duplicate keys.
    item(key = "section-$title") { Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 8.dp)) }
}

/** A titled group of facts; tapping the title folds it away. */
internal fun LazyListScope.group(
    title: String,
    facts: List<ReviewedFact>,
    source: String,
    collapsed: Set<String>,
    setCollapsed: (Set<String>) -> Unit,
    actions: UnderstoodActions,
) {
    // An empty group adds neither a header nor cards.
    if (facts.isEmpty()) return
    item(key = "group-$title") {
        // The header always shows the fact count, even when the group is folded. A click adds the
        // title to the folded set or removes it, and passes the new set to setCollapsed.
        Text(
            "$title (${facts.size})",
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = 8.dp).clickable { setCollapsed(if (title in collapsed) collapsed - title else collapsed + title) },
        )
    }
    // Fact keys become list keys, so they must be unique across the whole list.
    if (title !in collapsed) items(facts, key = { it.key }) { FactCard(it, source, null, actions) }
}

@Composable
internal fun GulaCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    Card(modifier) { Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp), content = content) }
}

/** One fact with its reason, confirm/reject (or undo once confirmed) and "Show in notes". */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FactCard(fact: ReviewedFact, source: String, state: MutableState<Set<String>>?, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        Text(factText(fact.fact), style = MaterialTheme.typography.bodyLarge)
        fact.fact.reason?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Undo appears only for the exact reason reviewNotes writes when the user confirms.
            // Facts confirmed some other way, such as "Set by you" or a dictionary answer, get the
            // options menu instead.
            if (fact.fact.reason == "Confirmed by you") {
                TextButton(onClick = { actions.onUndo(fact.key) }) { Text("Undo") }
            } else {
                // Confirm and reject sit in the fact's options menu; each closes it, then decides.
                val open = remember { mutableStateOf(false) }
                Box {
                    IconButton(onClick = { open.value = true }) { Icon(Icons.Outlined.MoreVert, "Review options for ${fact.fact.label}") }
                    DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
                        // Confirm is hidden for facts that are already confirmed, while Reject is
                        // always offered.
                        if (fact.fact.certainty != Certainty.CONFIRMED) DropdownMenuItem(text = { Text("Confirm") }, onClick = UnderstoodDecisionAction(actions, fact, open, 0))
                        DropdownMenuItem(text = { Text("Reject") }, onClick = UnderstoodDecisionAction(actions, fact, open, 1))
                    }
                }
            }
            TextButton(onClick = { actions.onShowInNotes(fact.fact.span) }) { Text("Show in notes") }
        }
    }
}

/** A medication whose context the notes leave open. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun UncertainFactCard(fact: ReviewedFact, source: String, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        // The question is the fact's text followed by a fixed prompt, joined with an em dash.
        Text(factText(fact.fact) + " \u2014 when was this taken or given?", style = MaterialTheme.typography.titleSmall)
        Text(sourceSnippet(fact.fact.span, source), style = MaterialTheme.typography.bodyMedium)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip sends the fact's ctx: key with the context code, which reviewNotes matches
            // against MedicationContext entries. A fact without a contextKey makes the chips do
            // nothing.
            listOf(MedicationContext.GIVEN to "Given by EMS", MedicationContext.TAKEN_BEFORE_ARRIVAL to "Taken before arrival", MedicationContext.HOME to "Home medication").forEach { (context, label) ->
                AssistChip(onClick = { fact.contextKey?.let { actions.onDecide(it, context.code) } }, label = { Text(label) })
            }
        }
    }
}

@Composable
internal fun ContradictionCard(contradiction: Contradiction, source: String, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        Text("Your notes disagree", style = MaterialTheme.typography.titleSmall)
        Text(contradiction.message)
        // reviewNotes drops a contradiction whose stored answer is "accepted".
        TextButton(onClick = { actions.onDecide(contradiction.key, "accepted") }) { Text("Both are right") }
    }
}

/** Body of an open question: the ambiguous term, its source snippet and one chip per option. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun OpenQuestionCard(question: OpenQuestion, source: String, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        val q = question.question
        Text("\u201c${q.term}\u201d — which did you mean?", style = MaterialTheme.typography.titleSmall)
        Text(
            sourceSnippet(q.span, source),
            style = MaterialTheme.typography.bodyMedium,
        )
        // Chips wrap onto new rows when they don't fit, with 8 dp between them. An empty options
        // list shows no chips.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            (q.options as List<*>).forEach { opt ->
                AssistChip(onClick = { actions.onDecide(question.key, opt.toString()) }, label = { Text(opt.toString()) })
            }
            // reviewNotes accepts a typed answer only if it is "neither" or one of the question's
            // options, so the option chips send the option text unchanged. "Neither" answers the
            // question without filing a fact.
            AssistChip(onClick = { actions.onDecide(question.key, "neither") }, label = { Text("Neither") })
        }
    }
}

@Composable
internal fun AnsweredCard(answered: AnsweredQuestion, notes: ReviewedNotes, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        Text("\u201c${answered.question.term}\u201d means ${answered.answer}")
        // An answer from the dictionary is not stored per note, so there is nothing to undo here.
        if (answered.byDictionary) Text("From your dictionary", style = MaterialTheme.typography.bodySmall)
        else TextButton(onClick = { actions.onUndo(answered.key) }) { Text("Undo") }
    }
}

@Composable
internal fun DismissedCard(fact: ReviewedFact, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        Text(factText(fact.fact))
        TextButton(onClick = { actions.onUndo(fact.key) }) { Text("Undo") }
    }
}

/** A missing-information question with its answers, or the answer given. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun MissingItemCard(item: MissingItem, actions: UnderstoodActions, answer: MissingAnswer? = null) {
    GulaCard(Modifier.fillMaxWidth()) {
        Text(item.question, style = MaterialTheme.typography.titleSmall)
        // A given answer replaces the hint and the buttons.
        if (answer != null) {
            Text("Your answer: ${answer.label}")
            TextButton(onClick = { actions.onUndo(item.key) }) { Text("Undo") }
        } else {
            if (item.hint.isNotEmpty()) Text(item.hint, style = MaterialTheme.typography.bodySmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item.answers.forEach { answer ->
                    if (answer == MissingAnswer.SKIP) {
                        // SKIP gets a text button and every other answer gets an outlined button; both
                        // report the same item and answer.
                        TextButton(onClick = { actions.onDecide(item.key, answer.code) }) { Text(answer.label) }
                    } else {
                        OutlinedButton(onClick = { actions.onDecide(item.key, answer.code) }) { Text(answer.label) }
                    }
                }
            }
        }
    }
}

@Composable
internal fun VitalSetCard(set: VitalSet, notes: ReviewedNotes, source: String, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        // Set 2 measured at 9:05 is titled "Set 2 at 09:05". A set with no time gets no suffix.
        Text("Set ${set.index}" + (set.time?.let { " at %02d:%02d".format(it.hour, it.minute) } ?: ""), style = MaterialTheme.typography.titleSmall)
        Text(set.measurements.joinToString(", ") { describe(it.value) })
    }
}

internal object VitalsCards {
    @Composable
    fun Unread(unread: UnreadVitalMention, actions: UnderstoodActions) {
        GulaCard(Modifier.fillMaxWidth()) {
            // Shows a vital mention that could not be parsed and lets the user jump to where it
            // was written.
            Text("Couldn't read \u201c${unread.text}\u201d.")
            TextButton(onClick = { actions.onShowInNotes(unread.span) }) { Text("Show in notes") }
        }
    }
}

/** A likely misspelling: add it to the dictionary, or dismiss it. */
@Composable
internal fun UnusedTextCard(suggestion: DictionarySuggestion, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        Text("\u201c${suggestion.phrase}\u201d: ${suggestion.why}")
        androidx.compose.foundation.layout.Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // homeDictionary skips any suggestion whose lowercase phrase=meaning key is in the
            // rejected set it is given.
            OutlinedButton(onClick = { actions.onAcceptSuggestion(suggestion) }) { Text("Add to dictionary") }
            TextButton(onClick = { actions.onRejectSuggestion(suggestion) }) { Text("Dismiss") }
        }
    }
}

@Composable
internal fun UnusedTextCard(text: UnusedText, actions: UnderstoodActions) {
    GulaCard(Modifier.fillMaxWidth()) {
        Text(text.text)
        androidx.compose.foundation.layout.Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = UnusedTextAction(actions, text)) { Text("Show in notes") }
        }
    }
}
