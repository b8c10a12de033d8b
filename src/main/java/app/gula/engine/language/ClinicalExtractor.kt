package app.gula.engine.language

import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.AmbiguityQuestion
import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource
import kotlin.text.RegexOption.IGNORE_CASE

/**
 * Reads the clinical facts of a note: the lexicon's terms (symptoms, findings, mental status,
 * history, treatments), drugs, allergies, the chief complaint, orientation, transport and the
 * "no meds / no history / NKDA" statements; then [AssertionDetector] sets what was said of each.
 * Abbreviations with more than one meaning that the dictionary does not settle become questions.
 */
object ClinicalExtractor {
    /** The facts and questions of one note. */
    class Work(val facts: List<ClinicalFact>, val questions: List<AmbiguityQuestion>)

    private fun rx(body: String) = Regex("(?<![a-z0-9])(?:$body)(?![a-z0-9])", IGNORE_CASE)

    /** Terms from the lexicon and its drugs, each with its compiled rule. */
    @Suppress("UNCHECKED_CAST")
    private val lexiconRules: List<Pair<Term, Regex>> by lazy {
        (EmsLexicon.terms as List<Term>).map { it to rx(it.pattern) } +
            (EmsLexicon.drugs as List<Pair<String, String>>).map { (label, pattern) ->
                Term(label, FactCategory.MEDICATION, pattern, null) to rx(pattern)
            }
    }

    @Suppress("UNCHECKED_CAST")
    private val allergenRules: List<Pair<String, Regex>> by lazy {
        (EmsLexicon.allergens as List<Pair<String, String>>).map { (label, pattern) -> label to rx(pattern) }
    }

    /**
     * Statements and what they say: a label and an assertion, from fixed words or from the match
     * (the builders of the merged PlainWords lambda, cases 5 and 9 to 27).
     */
    private val statements: List<Triple<Regex, FactCategory, (MatchResult) -> Pair<String, Assertion>>> = listOf(
        Triple(rx("nkda|nka|no\\s+known\\s+(?:drug\\s+)?allergies|no\\s+allergies\\s+to\\s+(?:meds|medications)"),
            FactCategory.ALLERGY) { "no known drug allergies" to Assertion.PRESENT },
        Triple(rx("(?:allergies|allergy)\\s+(?:unknown|unk)|unknown\\s+allergies"), FactCategory.ALLERGY) { "allergies" to Assertion.UNKNOWN },
        Triple(rx("(?:unable\\s+to\\s+obtain|could\\s+not\\s+obtain|uto)\\s+(?:allergies|allergy)(?:\\s+from\\s+(?:the\\s+)?(?:pt|patient))?"),
            FactCategory.ALLERGY) { m -> fromPatient("allergies", m) to Assertion.UNABLE_TO_OBTAIN },
        Triple(rx("(?:no|denies)\\s+(?:meds|medications|home\\s+meds)|takes\\s+no\\s+(?:meds|medications)"),
            FactCategory.MEDICATION) { "medications" to Assertion.DENIED },
        Triple(rx("(?:meds|medications)\\s+(?:unknown|unk)|unknown\\s+(?:meds|medications)"), FactCategory.MEDICATION) { "medications" to Assertion.UNKNOWN },
        Triple(rx("(?:no|denies)\\s+(?:pmh|pmhx|past\\s+medical\\s+history|medical\\s+history|hx|history)"),
            FactCategory.HISTORY) { "medical history" to Assertion.DENIED },
        Triple(rx("(?:pmh|medical\\s+history|hx)\\s+(?:unknown|unk)|unknown\\s+(?:pmh|medical\\s+history|hx)"),
            FactCategory.HISTORY) { "medical history" to Assertion.UNKNOWN },
        Triple(rx("(?:unable\\s+to\\s+obtain|could\\s+not\\s+obtain|uto)\\s+(?:pmh|medical\\s+history|history|hx)(?:\\s+from\\s+(?:the\\s+)?(?:pt|patient))?"),
            FactCategory.HISTORY) { m -> fromPatient("medical history", m) to Assertion.UNABLE_TO_OBTAIN },
        Triple(rx("(?:refused|refuses|declined|declines)\\s+(?:transport|to\\s+be\\s+transported)"), FactCategory.TRANSPORT) { "transport" to Assertion.REFUSED },
        Triple(rx("transported|transport(?:ing)?\\s+to|en\\s*route\\s+to"), FactCategory.TRANSPORT) { "transported" to Assertion.PRESENT },
        // Parts of the exam written as not assessed; "breath sounds" is charted as lung sounds.
        Triple(rx("(breath\\s+sounds|lung\\s+sounds|skin|pupils)\\s+(?:not\\s+(?:assessed|checked|evaluated)|deferred)"), FactCategory.FINDING) { m ->
            when (val part = m.groupValues[1].lowercase().replace(Regex("\\s+"), " ")) {
                "breath sounds" -> "lung sounds"
                "skin" -> "skin signs"
                else -> part
            } to Assertion.NOT_ASSESSED
        },
        // A vital the crew could not take: the verb before the vital, or after it.
        Triple(rx("(unable\\s+to\\s+obtain|could\\s+not\\s+obtain|refused|declined)\\s+(vitals|vital\\s+signs|12[-\\s]?lead(?:\\s+ecg)?)"),
            FactCategory.VITAL_SIGN) { m -> vitalLabel(m.groupValues[2]) to verbAssertion(m.groupValues[1]) },
        Triple(rx("(vitals|vital\\s+signs|12[-\\s]?lead(?:\\s+ecg)?)\\s+(not\\s+obtained|unable\\s+to\\s+(?:be\\s+)?obtain(?:ed)?|refused|declined)"),
            FactCategory.VITAL_SIGN) { m -> vitalLabel(m.groupValues[1]) to verbAssertion(m.groupValues[2]) },
    )

    /** The label a missing-info status uses for a vital written as [word]. */
    fun vitalLabel(word: String): String = if (word.lowercase().startsWith("12")) "12-lead ECG" else "vital signs"

    /** What a verb says of the vital: refused, or not obtained. */
    fun verbAssertion(verb: String): Assertion =
        if (Regex("refused|declined", IGNORE_CASE).containsMatchIn(verb)) Assertion.REFUSED else Assertion.UNABLE_TO_OBTAIN

    private val orientation = rx("(?:a\\s*&\\s*o|a\\s*/\\s*o|ao|a\\s+and\\s+o|alert\\s+and\\s+oriented|oriented)\\s*x\\s*([1-4])")
    private val allergyCue = Regex("(?<![a-z])(?:allergic\\s+to|allerg(?:y|ies)\\s*(?:to|:|-)?)\\s*", IGNORE_CASE)
    private val chiefComplaint = Regex("(?<![a-z])(?:c/o|cc\\s*:|chief\\s+complaint(?:\\s+of|\\s*:)?|complain(?:s|ing)\\s+of)\\s*([^.,;\\n]{2,60})", IGNORE_CASE)

    /** Text with its whitespace collapsed and its trailing punctuation dropped. */
    fun clean(s: String): String = s.trim().replace(Regex("\\s+"), " ").trimEnd('.', ',', ';', ':')

    /** [label] said to come from the patient when the match names them. */
    fun fromPatient(label: String, m: MatchResult): String =
        if (Regex("(?<![a-z])(?:pt|patient)(?![a-z])", IGNORE_CASE).containsMatchIn(m.value)) "$label from the patient" else label

    /** A school-form criticality colour as the PCR says it. */
    fun criticality(value: String): String = when (value) {
        "Green" -> "green (not critical, ambulatory)"
        "Yellow" -> "yellow (illness or injuries not yet life-threatening)"
        "Red" -> "red (critical, life-threatening)"
        "Black" -> "black (dead on arrival)"
        else -> value.lowercase()
    }

    fun extract(text: String, source: TextSource, structuredValueSpans: List<IntRange>, dictionary: PersonalDictionary): Work {
        val found = ArrayList<ClinicalFact>()
        fun free(start: Int, end: Int) = structuredValueSpans.none { start <= it.last && it.first < end } &&
            found.none { start < it.span.end && it.span.start < end }
        fun add(fact: ClinicalFact) { if (free(fact.span.start, fact.span.end)) found.add(fact) }

        for ((re, category, says) in statements) for (m in re.findAll(text)) {
            val (label, assertion) = says(m)
            add(ClinicalFact(category, label, assertion, SourceSpan(source, m.range.first, m.range.last + 1)))
        }
        for (m in orientation.findAll(text)) {
            val count = m.groupValues[1].toInt()
            add(ClinicalFact(FactCategory.MENTAL_STATUS, "oriented x$count", Assertion.PRESENT,
                SourceSpan(source, m.range.first, m.range.last + 1), detail = FactDetail.Orientation(count)))
        }
        // Allergens only count after an allergy cue, up to the end of the clause.
        val clauses = Clauses(text)
        for (cue in allergyCue.findAll(text)) {
            val to = clauses.end(cue.range.last + 1)
            for ((label, re) in allergenRules) for (m in re.findAll(text.substring(0, to), cue.range.last + 1)) {
                add(ClinicalFact(FactCategory.ALLERGY, label, Assertion.PRESENT, SourceSpan(source, m.range.first, m.range.last + 1)))
            }
        }
        // The user's own terms come before the lexicon's, so their meaning wins.
        for ((term, re) in dictionary.termRules + dictionary.drugRules + lexiconRules) for (m in re.findAll(text)) {
            add(ClinicalFact(term.category, term.label, Assertion.PRESENT, SourceSpan(source, m.range.first, m.range.last + 1),
                reason = term.reason))
        }
        chiefComplaint.find(text)?.let { m ->
            val g = m.groups[1]!!
            val label = PlainWords.of(clean(g.value)).lowercase()
            if (label.isNotEmpty()) found.add(ClinicalFact(FactCategory.CHIEF_COMPLAINT, label, Assertion.PRESENT,
                SourceSpan(source, g.range.first, g.range.first + clean(g.value).length)))
        }
        val skip = ArrayList(structuredValueSpans)
        val facts = AssertionDetector.apply(text, source, ArrayList(found.filter { it.category != FactCategory.CHIEF_COMPLAINT }), skip) +
            found.filter { it.category == FactCategory.CHIEF_COMPLAINT }

        val questions = PersonalDictionary.AMBIGUOUS.flatMap { (term, options) ->
            if (term in dictionary.answers) emptyList()
            else rx(Regex.escape(term)).findAll(text)
                .filter { m -> facts.none { m.range.first < it.span.end && it.span.start <= m.range.last } }
                .map { AmbiguityQuestion(term, SourceSpan(source, it.range.first, it.range.last + 1), options) }.toList()
        }.sortedBy { it.span.start }
        return Work(facts.sortedBy { it.span.start }, questions)
    }
}
