/*
 * Turns note text into the reviewed notes that the workspace shows, and derives what else it needs
 * from them. interpretNotes runs the interpreter with the personal dictionary. reviewNotes then
 * applies the stored answers map, whose keys are built here as "q:", "fact:" and "ctx:" strings,
 * plus contradiction keys. withAnswerFacts appends facts from missing-information answers.
 * unusedText, ofSources and homeDictionary each read the reviewed notes: for the uncovered text,
 * for a comparable inventory of facts, and for misspelling suggestions drawn from the uncovered
 * words.
 */
package app.gula.ui.workspace

import app.gula.engine.Interpretation
import app.gula.engine.NoteInterpreter
import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.dictionary.DictionarySuggestions
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.ichart.FactInventory
import app.gula.engine.model.Assertion
import app.gula.engine.model.Certainty
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource
import app.gula.engine.review.AnsweredQuestion
import app.gula.engine.review.Contradictions
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.NoteCoverage
import app.gula.engine.review.OpenQuestion
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.UnusedText
import app.gula.engine.review.keyed
import java.util.Locale
import kotlin.math.abs

// The reviewed notes behind the Understood pane, the structured form and the narrative: the
// notes read with the dictionary, then the user's decisions and answers applied.

/** The notes read with the personal dictionary (text, interpretation, dictionary). */
internal fun interpretNotes(text: String, dictionary: PersonalDictionary): Triple<String, Interpretation, PersonalDictionary> = run {
            // The text and dictionary are passed through beside the interpretation so that
            // reviewNotes can take substrings and dictionary answers from the same inputs.
            Triple(text, NoteInterpreter.interpret(text, dictionary = dictionary), dictionary)
}

/** Applies the stored decisions and answers to the read notes; gives the text with its reviewed notes. */
internal fun reviewNotes(read: Triple<String, Interpretation, PersonalDictionary>, answers: Map<String, String>): Pair<String, ReviewedNotes> = run {
        val (text, interpretation, dictionary) = read

        val openQuestions = mutableListOf<OpenQuestion>()
        val answered = mutableListOf<AnsweredQuestion>()
        val derived = mutableListOf<ClinicalFact>()
        // Questions are keyed by their lowercased term, so the stored answer for "CP" also applies
        // to "cp"; keyed supplies the final key string.
        for ((question, key) in keyed(interpretation.questions) { "q:" + it.term.lowercase(Locale.ROOT) }) {
            val raw = answers[key]
            // A stored answer counts only if it is "neither" or one of the question's current
            // options; any other stored value is treated as no answer.
            val typedAnswer = raw?.takeIf { it == "neither" || it in question.options }
            // The stored value "ask" blocks the dictionary's default, which keeps the question
            // open even though the dictionary knows the term.
            val dictionaryAnswer = dictionary.answers[question.term.lowercase(Locale.ROOT)]
                ?.takeIf { it in question.options && raw != "ask" }
            val applied = typedAnswer ?: dictionaryAnswer
            // Sticky means the answer came from the dictionary rather than from the user, and it
            // picks the wording of the fact's reason.
            val sticky = typedAnswer == null
            if (applied == null) {
                openQuestions += OpenQuestion(question, key)
                continue
            }
            answered += AnsweredQuestion(question, key, applied, sticky)
            // A definite answer becomes a confirmed fact. "Neither" files nothing.
            val fact = when {
                // Only three term and meaning pairs create a fact: loc as loss of consciousness (a
                // symptom), and cp as chest pain or cerebral palsy (history); other answers,
                // including "neither", are recorded as answered but add no fact.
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
        // Derived facts are merged with the read facts and ordered by position, then by category,
        // so two facts at the same offset always come in the same order.
        val allFacts = (interpretation.facts + derived).sortedWith(compareBy<ClinicalFact>({ it.span.start }, { it.category }))
        val reviewed = mutableListOf<ReviewedFact>()
        val dismissed = mutableListOf<ReviewedFact>()
        // Facts are keyed by the exact text they were read from, so a decision stays with that
        // wording even after edits elsewhere move its offsets.
        for ((fact, key) in keyed(allFacts) { text.substring(it.span.start, it.span.end) }) {
            val factKey = "fact:$key"
            // Only medication facts get a context key, because only their detail carries a
            // MedicationContext.
            val contextKey = if (fact.detail is FactDetail.Medication) "ctx:$key" else null
            var accepted = fact
            // A confirmation only raises certainty; a fact that is already confirmed keeps its own
            // reason.
            if (answers[factKey] == "confirmed" && accepted.certainty != Certainty.CONFIRMED) {
                accepted = accepted.copy(certainty = Certainty.CONFIRMED, reason = "Confirmed by you")
            }
            val contextDecision = contextKey?.let { answers[it] }
            // A stored code that matches no MedicationContext entry is ignored.
            val context = contextDecision?.let { code -> MedicationContext.entries.firstOrNull { it.code == code } }
            val detail = accepted.detail
            // A context choice also confirms the fact and replaces the reason with "Set by you",
            // even when "Confirmed by you" was just set above.
            if (context != null && detail is FactDetail.Medication && detail.context != context) {
                accepted = accepted.copy(detail = detail.copy(context = context), certainty = Certainty.CONFIRMED, reason = "Set by you")
            }
            val reviewedFact = ReviewedFact(accepted, factKey, contextKey)
            // Rejected facts still receive the confirmation and context changes above, but they go
            // to the dismissed list.
            if (answers[factKey] == "rejected") dismissed += reviewedFact else reviewed += reviewedFact
        }
        // Contradictions are looked for only among facts that were not rejected; one the user has
        // accepted is no longer reported.
        val openContradictions = Contradictions.find(reviewed).filter { answers[it.key] != "accepted" }
        val notes = ReviewedNotes(interpretation.vitals, reviewed, dismissed, openQuestions, answered, openContradictions, dictionary)
        text to notes
}

/** The reviewed notes with the facts that the missing-information answers add. */
internal fun withAnswerFacts(notes: ReviewedNotes?, result: MissingInfoResult?): ReviewedNotes? = run {
            // Null notes stay null, so callers can chain this onto a review that hasn't finished.
            if (notes == null) {
                null
            } else {
                // With no result or no answer facts, the same notes object is returned unchanged.
                if (result != null && result.facts.isNotEmpty()) {
                    val facts = result.facts
                    ReviewedNotes(notes.vitals, notes.facts + facts as List<ReviewedFact>, notes.dismissed, notes.openQuestions, notes.answered, notes.contradictions, notes.dictionary)
                } else {
                    notes
                }
            }
}

/** The parts of the notes that no fact, vital or question was read from. */
internal fun unusedText(text: String, notes: ReviewedNotes): List<UnusedText> {
    // Dismissed facts count as used too, so rejecting a fact does not make its words show up as
    // unread text.
    val facts = (notes.facts + notes.dismissed).map { it.fact }
    // Coverage includes every span a fact was read from, such as the assertion, time, reporter and
    // medication cue words, along with the vitals, the unread vitals and the spans of both open
    // and answered questions.
    val spans = facts.flatMap { listOf(it.span, it.assertionSpan, it.atSpan, it.reportedBySpan) + ((it.detail as? FactDetail.Medication)?.cueSpans ?: emptyList()) } +
        notes.vitals.sets.flatMap { set -> set.measurements.map { it.span } + set.time?.span } +
        notes.vitals.unread.map { it.span } +
        notes.openQuestions.map { it.question.span } + notes.answered.map { it.question.span }
    return NoteCoverage.unused(text, TextSource.NOTES, NoteCoverage.usedRanges(text, spans))
}

/**
 * What the sources state, as an inventory: the reviewed notes' vitals and facts (with their times
 * when [withTimes]) and what the structured entries say.
 */
internal fun ofSources(notes: ReviewedNotes, fields: Map<String, String>, withTimes: Boolean): FactInventory {
    val vitals = notes.vitals.sets.flatMap { set ->
        set.measurements.map { measurement ->
            val item = FactInventory.vitalItem(measurement)
            // Without withTimes, or for a set with no time, the plain vital item is kept.
            val time = set.time?.takeIf { withTimes } ?: return@map item
            // The time is zero-padded in the display, so 7:05 reads "at 07:05"; the key carries
            // the time value itself.
            app.gula.engine.ichart.InventoryItem("${item.key}|at $time", item.subject, "${item.display} at ${String.format("%02d:%02d", time.hour, time.minute)}")
        }
    }
    val facts = notes.facts.mapNotNull { reviewed ->
        val fact = reviewed.fact
        val item = FactInventory.factItem(fact) ?: return@mapNotNull null
        // The colons are removed from the time in the key, so "14:30" gives "|at 1430", and the
        // reporter is lowercased, so two sources match regardless of punctuation and case.
        val atKey = fact.at?.takeIf { withTimes }?.let { "|at " + it.replace(":", "").lowercase() } ?: ""
        val perKey = fact.reportedBy?.let { "|per " + it.lowercase() } ?: ""
        app.gula.engine.ichart.InventoryItem(item.key + atKey + perKey, item.subject, item.display)
    }.toSet()
    // Each non-blank structured field is read as text with the notes' dictionary, and the results
    // are added one after another to the inventory from the notes.
    return fields.values.filter { it.isNotBlank() }
        .fold(FactInventory(vitals, facts)) { inventory, value -> inventory + FactInventory.ofText(value, notes.dictionary) }
}

/**
 * Suggests dictionary entries for unused words that look like misspellings of known vocabulary.
 */
internal fun homeDictionary(
    reviewed: Pair<*, ReviewedNotes>?,
    unused: List<UnusedText>,
    rejected: Set<String>,
): List<DictionarySuggestion> {
    if (reviewed == null) return emptyList()
    val dictionary = reviewed.second.dictionary
    // Phrases already in the personal dictionary are compared trimmed and lowercased, and are
    // never suggested again.
    val known = dictionary.uses.map { it.first }.map { it.phrase.trim().lowercase(Locale.ROOT) }.toSet()
    val seen = LinkedHashSet<String>()
    val suggestions = ArrayList<DictionarySuggestion>()
    for (text in unused) {
        val span = text.span
        for (match in DictionarySuggestions.WORD.findAll(text.text)) {
            val word = match.value
            val lower = word.lowercase(Locale.ROOT)
            // Words shorter than five letters are skipped, since at that length one edit turns
            // many words into others.
            if (lower.length < 5) continue
            // seen takes each lowercased word once across all unused spans, so only its first
            // occurrence can be suggested, even if that occurrence finds no candidate.
            if (lower in DictionarySuggestions.vocabulary || lower in known || !seen.add(lower)) continue
            // The allowed distance is 1 for words of five to seven letters and 2 for longer ones,
            // so "hedaache" (8 letters) may be up to two edits from a vocabulary word.
            val maxDistance = if (lower.length <= 7) 1 else 2
            // The first-letter and length check cheaply narrows the vocabulary before the
            // quadratic edit distance is computed.
            val candidates = DictionarySuggestions.vocabulary
                .filter { it[0] == lower[0] && abs(it.length - lower.length) <= maxDistance }
                .map { it to editDistance(lower, it) }
                .filter { it.second <= maxDistance }
            // If no candidate is close enough, no suggestion is made for this word.
            val best = candidates.minOfOrNull { it.second } ?: continue
            val terms = candidates
                .filter { it.second == best }
                .map { (candidate, _) -> candidate to PersonalDictionary.use(DictionaryEntry(word, candidate)) }
                .filter { it.second is EntryUse.AsTerm }
            if (terms.isEmpty()) continue
            // Only suggest when every closest candidate means the same term
            if (terms.map { (it.second as EntryUse.AsTerm).label }.distinct().size > 1) continue
            val (meaning, use) = terms.first()
            // Rejections are stored as "word=meaning", both trimmed and lowercased, so a rejected
            // pair stays rejected whatever its case.
            val rejectionKey = "${word.trim().lowercase(Locale.ROOT)}=${meaning.trim().lowercase(Locale.ROOT)}"
            if (rejectionKey in rejected) continue
            val start = span.start
            // The match range is relative to the unused text, so it is shifted by the span start:
            // with start 40 and a match over 3..9, the suggestion covers 43 to 50, with the end
            // exclusive.
            suggestions.add(
                DictionarySuggestion(
                    word,
                    meaning,
                    use,
                    "Looks like a misspelling of “$meaning”.",
                    SourceSpan(span.source, match.range.first + start, start + match.range.last + 1),
                ),
            )
        }
    }
    return suggestions
}

/**
 * Edit distance counting insertions, deletions, substitutions and adjacent transpositions.
 */
private fun editDistance(word: String, candidate: String): Int {
    // Row i and column j hold the distance between the first i letters of the word and the first j
    // letters of the candidate; the first row and column are pure insertions or deletions.
    val distances = Array(word.length + 1) { IntArray(candidate.length + 1) }
    for (i in 0..word.length) distances[i][0] = i
    for (j in 0..candidate.length) distances[0][j] = j
    for (i in 1..word.length) {
        for (j in 1..candidate.length) {
            val cost = if (word[i - 1] == candidate[j - 1]) 0 else 1
            distances[i][j] = minOf(
                distances[i - 1][j] + 1,
                distances[i][j - 1] + 1,
                distances[i - 1][j - 1] + cost,
            )
            // Swapping two adjacent letters counts as one edit: "hedaache" against "headache"
            // gives 1, where insertions, deletions and substitutions alone give 2.
            if (i > 1 && j > 1 && word[i - 1] == candidate[j - 2] && word[i - 2] == candidate[j - 1]) {
                distances[i][j] = minOf(distances[i][j], distances[i - 2][j - 2] + 1)
            }
        }
    }
    return distances[word.length][candidate.length]
}
