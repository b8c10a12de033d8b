/*
 * Builds the lazy list body of the Understood column: a title card, then either a centred
 * empty-state message or a fixed run of sections, each emitted only when it has something to show.
 * Facts are sorted into category groups by `factsOf`, with medications and extra treatments
 * supplied as separate lists. Every group gets the current value of the shared `state` set plus a
 * lambda that replaces it, so a change from any group is written back to the one `MutableState`
 * and the list recomposes. Missing and answered items come from the optional `result`; everything
 * else comes from `notes`.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.model.FactCategory
import app.gula.engine.review.MissingAnswer
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.MissingItem
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.UnusedText

/**
 * Emits the Understood column's LazyColumn body.
 */
@Suppress("UNCHECKED_CAST")
internal class UnderstoodContentBuilder(
    private val showEmptyState: Boolean,
    private val notes: ReviewedNotes,
    private val result: MissingInfoResult?,
    private val source: String,
    private val actions: UnderstoodActions,
    private val medications: List<ReviewedFact>,
    private val treatments: ArrayList<ReviewedFact>,
    private val unusedTexts: List<UnusedText>,
    private val suggestions: List<DictionarySuggestion>,
    private val facts: List<ReviewedFact>,
    private val state: MutableState<Set<String>>,
) : (LazyListScope) -> Unit {
    /**
     * The class serves as the `LazyListScope` content lambda; `with(scope)` lets `item`, `items`
     * and `section` emit into it, and the call order here is the order on screen.
     */
    override fun invoke(scope: LazyListScope): Unit = with(scope) {
        item { GulaCard(Modifier.fillMaxWidth()) { Text("Understood", style = MaterialTheme.typography.titleSmall) } }
        // When true, only the title and this message are shown and none of the notes are read.
        if (showEmptyState) {
            item {
                Box(Modifier.fillMaxWidth().padding(top = 24.dp), contentAlignment = Alignment.TopCenter) {
                    val quiet = MaterialTheme.colorScheme.onSurfaceVariant
                    Text(
                        "Reviewed notes will appear here once there is something clear enough to show.",
                        style = MaterialTheme.typography.bodyLarge, color = quiet, textAlign = TextAlign.Center,
                    )
                }
            }
        } else {
            val dismissed = notes.dismissed
            val answered = notes.answered
            val vitals = notes.vitals
            val sets = vitals.sets
            // A null `result` gives an empty list, so the missing-information section is skipped.
            val open = result?.open.orEmpty() as List<MissingItem>

            // `needsInput` gates the whole section; any of the four lists inside may still be
            // empty.
            if (notes.needsInput) {
                section("Needs your input")
                items(notes.contradictions, key = { it.key }) { ContradictionCard(it, source, actions) }
                items(notes.openQuestions, key = { it.key }) { OpenQuestionCard(it, source, actions) }
                // LazyColumn keys must be unique across the whole list, so prefixes such as
                // "ctx-", "unread-", "set-" and "answered-" keep these cards apart from cards that
                // share the same underlying key.
                items(notes.unclearMedications, key = { "ctx-${it.key}" }) { UncertainFactCard(it, source, actions) }
                // Unread vitals have no key of their own and are keyed by their start offset in
                // the source text.
                items(vitals.unread, key = { "unread-${it.span.start}" }) { VitalsCards.Unread(it, actions) }
            }

            if (open.isNotEmpty()) {
                section("Missing information (${open.size})")
                items(open, key = { it.key }) { MissingItemCard(it, actions) }
            }

            // Groups appear in a fixed order, each holding only the facts of one category.
            group("Incident", factsOf(facts, FactCategory.INCIDENT), source, state.value, { state.value = it }, actions)
            group("Chief complaint", factsOf(facts, FactCategory.CHIEF_COMPLAINT), source, state.value, { state.value = it }, actions)
            group("Complaints and symptoms", factsOf(facts, FactCategory.SYMPTOM), source, state.value, { state.value = it }, actions)
            group("Pain details", factsOf(facts, FactCategory.PAIN_DETAIL), source, state.value, { state.value = it }, actions)
            group("Medical history", factsOf(facts, FactCategory.HISTORY), source, state.value, { state.value = it }, actions)
            // Medications use their own list instead of a category filter.
            group("Medications", medications, source, state.value, { state.value = it }, actions)
            group("Allergies", factsOf(facts, FactCategory.ALLERGY), source, state.value, { state.value = it }, actions)
            group("Mental status", factsOf(facts, FactCategory.MENTAL_STATUS), source, state.value, { state.value = it }, actions)
            group("Findings", factsOf(facts, FactCategory.FINDING), source, state.value, { state.value = it }, actions)

            // The section appears if there is either a recorded vital set or at least one
            // vital-sign fact.
            if (sets.isNotEmpty() || factsOf(facts, FactCategory.VITAL_SIGN).isNotEmpty()) {
                section("Vital signs")
                items(sets, key = { "set-${it.index}" }) { VitalSetCard(it, notes, source, actions) }
                // Unlike the groups, `FactCard` receives the `MutableState` itself rather than its
                // value and a setter.
                items(factsOf(facts, FactCategory.VITAL_SIGN), key = { it.key }) { FactCard(it, source, state, actions) }
            }

            // Category facts come first, followed by the extra `treatments` list.
            group("Treatment", factsOf(facts, FactCategory.TREATMENT) + treatments, source, state.value, { state.value = it }, actions)
            group("Response to treatment", factsOf(facts, FactCategory.RESPONSE), source, state.value, { state.value = it }, actions)
            group("Transport", factsOf(facts, FactCategory.TRANSPORT), source, state.value, { state.value = it }, actions)

            if (unusedTexts.isNotEmpty()) {
                // The count covers only `unusedTexts`, and suggestions are shown only when there
                // is unused text.
                section("Not used by Gula (${unusedTexts.size})")
                item(key = "unused-help") {
                    Text(
                        "These selected text periods were recognized but did not become fields, and not every unused sentence is necessarily an error. Note an issue to improve Gula, or add an exact match to put it in a field.",
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(horizontal = 4.dp),
                    )
                }
                // Keys are trimmed and lowercased, so phrase " Pt " with meaning "Patient" gives
                // "suggest-pt=patient".
                items(suggestions, key = { "suggest-${it.phrase.trim().lowercase()}=${it.meaning.trim().lowercase()}" }) {
                    UnusedTextCard(it, actions)
                }
                items(unusedTexts, key = { "unused-${it.span.start}" }) { UnusedTextCard(it, actions) }
            }

            // Answers given through the missing-item cards are listed ahead of the answers held in
            // `notes`.
            val composerPairs = result?.answered.orEmpty() as List<Pair<MissingItem, MissingAnswer>>
            if (answered.isNotEmpty() || composerPairs.isNotEmpty()) {
                section("Your answers")
                // Each pair is unpacked so the card shows the missing item together with its
                // answer.
                items(composerPairs, key = { "answered-${it.first.key}" }) { (item, ans) -> MissingItemCard(item, actions, ans) }
                items(answered, key = { it.key }) { AnsweredCard(it, notes, actions) }
            }

            if (dismissed.isNotEmpty()) {
                section("Dismissed by you")
                items(dismissed, key = { "dismissed-${it.key}" }) { DismissedCard(it, actions) }
            }
        }
    }
}
