package app.gula.ui.settings

import app.gula.data.GulaSettings
import app.gula.engine.Interpretation
import app.gula.engine.NoteInterpreter
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.Assertion
import app.gula.engine.model.Certainty
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.review.AnsweredQuestion
import app.gula.engine.review.Contradictions
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.OpenQuestion
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.keyed
import java.util.Locale

/** Combines two flow values; [kind] selects which combination is made. */
class SettingsViewModelState(
    private val kind: Int,
) {
    fun combineValues(
        o: Any?,
        o1: Any?,
    ): Any? = when (kind) {
        // Same combination as SettingsViewModel.state: settings plus the draft count.
        0 -> {
            val s = o as GulaSettings
            val d = o1 as List<*>
            SettingsUiState(s, d.size)
        }
        1 -> o to o1
        2 -> {
            val notes = o as ReviewedNotes?
            val result = o1 as MissingInfoResult?
            if (notes == null) {
                null
            } else {
                if (result != null && result.facts.isNotEmpty()) {
                    val facts = result.facts
                    // The found facts go after the existing ones and are not re-sorted.
                    ReviewedNotes(notes.vitals, notes.facts + facts, notes.dismissed, notes.openQuestions, notes.answered, notes.contradictions, notes.dictionary)
                } else {
                    notes
                }
            }
        }
        3 -> {
            val text = o as String
            val dic = o1 as PersonalDictionary
            Triple(text, NoteInterpreter.interpret(text, dictionary = dic), dic)
        }
        else -> {
        val triple = o as Triple<*, *, *>
        val answers = o1 as Map<String, String>
        val text = triple.first as String
        val interpretation = triple.second as Interpretation
        val dictionary = triple.third as PersonalDictionary

        val openQuestions = mutableListOf<OpenQuestion>()
        val answered = mutableListOf<AnsweredQuestion>()
        val derived = mutableListOf<ClinicalFact>()
        for ((question, key) in interpretation.questions.keyed { it.term }) {
            val raw = answers[key]
            // A typed answer counts only if it is "neither" or one of the question's options;
            // anything else falls through.
            val neitherBudget = raw?.takeIf { it == "neither" || it in question.options }
            val dictMemory = dictionary.answers[question.term.lowercase(Locale.ROOT)]
                ?.takeIf { it in question.options && raw != "ask" }
            val applied = neitherBudget ?: dictMemory
            // sticky is true only when the answer came from the dictionary.
            val sticky = neitherBudget == null
            if (applied == null) {
                openQuestions += OpenQuestion(question, key)
                continue
            }
            answered += AnsweredQuestion(question, key, applied, sticky)
            // A definite answer becomes a confirmed fact. "Neither" files nothing.
            val fact = when {
                // Only these three term and answer pairs become facts. "Neither" and other answers
                // create none.
                applied == "loss of consciousness" && question.term.lowercase(Locale.ROOT) == "loc" ->
                    ClinicalFact(FactCategory.SYMPTOM, "loss of consciousness", Assertion.PRESENT, question.span, Certainty.CONFIRMED, (if (sticky) "Your dictionary: “" else "You said “") + question.term + "” means " + applied)
                "chest pain" == applied && question.term.lowercase(Locale.ROOT) == "cp" ->
                    ClinicalFact(FactCategory.HISTORY, "chest pain", Assertion.PRESENT, question.span, Certainty.CONFIRMED, (if (sticky) "Your dictionary: “" else "You said “") + question.term + "” means " + applied)
                applied == "cerebral palsy" && question.term.lowercase(Locale.ROOT) == "cp" ->
                    ClinicalFact(FactCategory.HISTORY, "cerebral palsy", Assertion.PRESENT, question.span, Certainty.CONFIRMED, (if (sticky) "Your dictionary: “" else "You said “") + question.term + "” means " + applied)
                else -> null
            }
            if (fact != null) derived += fact
        }
        // Sorting by span start, then category, places derived facts among parsed facts in text
        // order.
        val allFacts = (interpretation.facts + derived).sortedWith(compareBy<ClinicalFact>({ it.span.first }, { it.category }))
        val reviewed = mutableListOf<ReviewedFact>()
        val dismissed = mutableListOf<ReviewedFact>()
        for ((fact, key) in allFacts.keyed { text.substring(it.span) }) {
            val factKey = "fact:$key"
            val contextKey = if (fact.detail is FactDetail.Medication) "ctx:$key" else null
            var accepted = fact
            // Facts that were already confirmed keep their original reason.
            if (answers[factKey] == "confirmed" && accepted.certainty != Certainty.CONFIRMED) {
                accepted = accepted.copy(certainty = Certainty.CONFIRMED, reason = "Confirmed by you")
            }
            val contextDecision = contextKey?.let { answers[it] }
            // A stored code that matches no MedicationContext is ignored.
            val context = contextDecision?.let { code -> MedicationContext.entries.firstOrNull { it.code == code } }
            val detail = accepted.detail
            // Setting a context only applies when it differs, and it also confirms the fact.
            if (context != null && detail is FactDetail.Medication && detail.context != context) {
                accepted = accepted.copy(detail = detail.copy(context = context), certainty = Certainty.CONFIRMED, reason = "Set by you")
            }
            val reviewedFact = ReviewedFact(accepted, factKey, contextKey)
            // Rejected facts keep any confirm or context changes but move to dismissed.
            if (answers[factKey] == "rejected") dismissed += reviewedFact else reviewed += reviewedFact
        }
        // Contradictions are checked among kept facts only. Those the user accepted are dropped.
        val openContradictions = Contradictions.find(reviewed).filter { answers[it.key] != "accepted" }
        val notes = ReviewedNotes(interpretation.vitals, reviewed, dismissed, openQuestions, answered, openContradictions, dictionary)
        text to notes
        }
    }
}
