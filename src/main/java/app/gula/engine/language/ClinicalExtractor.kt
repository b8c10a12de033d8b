package app.gula.engine.language

import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.AmbiguityQuestion
import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource
import java.util.regex.Pattern
import kotlin.text.RegexOption.IGNORE_CASE

/**
 * Reads the clinical facts of a note: the lexicon's terms (symptoms, findings, mental status,
 * history, treatments), drugs with where they were taken, allergies, the chief complaint, the
 * incident (age and sex, dispatch, how the patient was found, mechanism), pain details, oxygen,
 * orientation, dispositions and the "no meds / no history / NKDA" statements; then
 * [AssertionDetector] sets what was said of each. Abbreviations with more than one meaning become
 * questions, which the review answers from the dictionary or from the user.
 */
object ClinicalExtractor {
    /** One note being read: its text, the readings the vitals parser took, the dictionary; then its facts and questions. */
    class Work(val text: String, val source: TextSource, val readings: List<IntRange>, val dictionary: PersonalDictionary) {
        val clauses = Clauses(text)
        var facts: List<ClinicalFact> = emptyList()
        var questions: List<AmbiguityQuestion> = emptyList()
        fun span(start: Int, end: Int) = SourceSpan(source, start, end)
    }

    private fun rx(body: String) = Regex("(?<![a-z0-9])(?:$body)(?![a-z0-9])", IGNORE_CASE)

    /** "significant" or its short form "sig" as a word, in a denied-history statement. */
    private val significant = Regex("(?<![a-z])sig(?:nificant)?(?![a-z])", IGNORE_CASE)

    /** The lexicon's terms, each with its compiled rule. */
    @Suppress("UNCHECKED_CAST")
    val termRules: List<Pair<Term, Regex>> by lazy { (EmsLexicon.terms as List<Term>).map { it to rx(it.pattern) } }

    /** The lexicon's drugs as terms, each with its compiled rule. */
    @Suppress("UNCHECKED_CAST")
    private val drugRules: List<Pair<Term, Regex>> by lazy {
        (EmsLexicon.drugs as List<Pair<String, String>>).map { (label, pattern) ->
            Term(label, FactCategory.MEDICATION, pattern, null) to rx(pattern)
        }
    }

    /** Every drug of the lexicon as one alternation. */
    @Suppress("UNCHECKED_CAST")
    private val drugAlternation: String by lazy {
        (EmsLexicon.drugs as List<Pair<String, String>>).joinToString("|") { pair -> lexiconAlternative(pair) }
    }

    // The non-capturing group keeps any alternation inside pair.second bounded when the
    // result is joined into a larger pattern.
    private fun lexiconAlternative(pair: Pair<*, *>): String {
        return "(?:" + pair.second + ")"
    }

    @Suppress("UNCHECKED_CAST")
    private val allergenRules: List<Pair<String, Regex>> by lazy {
        (EmsLexicon.allergens as List<Pair<String, String>>).map { (label, pattern) -> label to rx(pattern) }
    }

    /**
     * Statements and what they say: a label and an assertion, from fixed words or from the match
     * (the builders of the merged PlainWords and SharedLambda classes).
     */
    private val statements: List<Triple<Regex, FactCategory, (MatchResult) -> Pair<String, Assertion>>> = listOf(
        Triple(rx("nkda|no\\s+known\\s+drug\\s+allergies|no\\s+allergies\\s+to\\s+(?:meds|medications)"), FactCategory.ALLERGY) {
            "no known drug allergies" to Assertion.PRESENT
        },
        Triple(rx("nka|no\\s+known\\s+allergies"), FactCategory.ALLERGY) {
            "no known allergies" to Assertion.PRESENT
        },
        Triple(rx("(?:no|denies(?:\\s+any)?)\\s+drug\\s+allergies"), FactCategory.ALLERGY) {
            "drug allergies" to Assertion.DENIED
        },
        Triple(rx("(?:no|denies(?:\\s+any)?)\\s+allergies"), FactCategory.ALLERGY) {
            "allergies" to Assertion.DENIED
        },
        Triple(rx("(?:allergies|allergy)\\s+(?:unknown|unk)|unknown\\s+allergies"), FactCategory.ALLERGY) { "allergies" to Assertion.UNKNOWN },
        Triple(rx("(?:unable\\s+to\\s+obtain|could\\s+not\\s+obtain|uto)\\s+(?:allergies|allergy)(?:\\s+from\\s+(?:the\\s+)?(?:pt|patient))?"),
            FactCategory.ALLERGY) { m -> fromPatient("allergies", m) to Assertion.UNABLE_TO_OBTAIN },
        Triple(rx("(?:no|denies)\\s+(?:meds|medications|home\\s+meds)|takes\\s+no\\s+(?:meds|medications)"),
            FactCategory.MEDICATION) { "medications" to Assertion.DENIED },
        Triple(rx("(?:meds|medications)\\s+(?:unknown|unk)|unknown\\s+(?:meds|medications)"), FactCategory.MEDICATION) { "medications" to Assertion.UNKNOWN },
        Triple(rx("(?:unable\\s+to\\s+obtain|could\\s+not\\s+obtain|uto)\\s+(?:meds|medications|(?:a\\s+)?medication\\s+list)(?:\\s+from\\s+(?:the\\s+)?(?:pt|patient))?"),
            FactCategory.MEDICATION) { match ->
            ClinicalExtractor.fromPatient(
                "medications",
                match
            ) to Assertion.UNABLE_TO_OBTAIN
        },
        // Searches the whole match, ignoring case, not a single group.
        Triple(rx("(?:no|denies)\\s+(?:any\\s+)?(?:significant\\s+|sig\\s+)?(?:past\\s+)?(?:pmh|pmhx|medical\\s+history|hx|history)"),
            FactCategory.HISTORY) { match ->
            (if (significant.containsMatchIn(match.value)) {
                "significant medical history"
            } else {
                "medical history"
            }) to Assertion.DENIED
        },
        Triple(rx("(?:pmh|medical\\s+history|hx)\\s+(?:unknown|unk)|unknown\\s+(?:pmh|medical\\s+history|hx)"),
            FactCategory.HISTORY) { "medical history" to Assertion.UNKNOWN },
        Triple(rx("(?:unable\\s+to\\s+obtain|could\\s+not\\s+obtain|uto)\\s+(?:pmh|medical\\s+history|history|hx)(?:\\s+from\\s+(?:the\\s+)?(?:pt|patient))?"),
            FactCategory.HISTORY) { m -> fromPatient("medical history", m) to Assertion.UNABLE_TO_OBTAIN },
        Triple(rx("(?:refused|refuses|declined|declines)\\s+(?:transport|to\\s+be\\s+transported)"), FactCategory.TRANSPORT) { "transport" to Assertion.REFUSED },
        // The dispositions.
        Triple(rx("transported|transport(?:ing)?\\s+to|en\\s*route\\s+to"), FactCategory.TRANSPORT) { "transported" to Assertion.PRESENT },
        Triple(rx("remained\\s+on\\s+scene|released\\s+on\\s+scene"), FactCategory.TRANSPORT) { "remained on scene" to Assertion.PRESENT },
        Triple(rx("resuscitation\\s+(?:was\\s+)?terminated|(?:resuscitative\\s+)?efforts\\s+(?:were\\s+)?(?:terminated|ceased)"),
            FactCategory.TRANSPORT) { "resuscitation terminated" to Assertion.PRESENT },
        Triple(rx("care\\s+(?:was\\s+)?transferred|transferred\\s+care"), FactCategory.TRANSPORT) { "care transferred" to Assertion.PRESENT },
        // A match in any of groups 1, 3 or 5 makes the report verbal.
        Triple(rx("(verbal\\s+)?report\\s+(?:was\\s+)?given|gave\\s+(?:a\\s+)?((verbal)\\s+)?report|((verbal)\\s+)?report\\s+called\\s+in"),
            FactCategory.TRANSPORT) { match ->
            (if (match.groupValues[1].isNotEmpty()
                || match.groupValues[3].isNotEmpty()
                || match.groupValues[5].isNotEmpty()
            ) {
                "verbal report given"
            } else {
                "report given"
            }) to Assertion.PRESENT
        },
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

    private const val DEVICE = "nasal\\s+cannula|nc|non-?\\s?rebreather(?:\\s+mask)?|nrb|bvm|bag[-\\s]valve[-\\s]mask|simple\\s+mask|venturi\\s+mask|face\\s*mask|blow[-\\s]by"
    private const val FLOW = "(\\d+(?:\\.\\d+)?)\\s*(?:l/min|lpm|l|liters?(?:\\s+per\\s+minute)?)"

    /** Oxygen as the notes write it: with its flow, its device, or both. */
    private val oxygen: List<Pair<Regex, (MatchResult) -> FactDetail.Oxygen>> = listOf(
        // An empty device group gives a null device and skips deviceName.
        rx("(?:o2|oxygen)\\s+(?:at\\s+|@\\s*)?$FLOW(?:\\s+(?:via|by|per)\\s+($DEVICE))?") to { match ->
            val device =
                match.groupValues[2].ifEmpty { null }?.let { ClinicalExtractor.deviceName(it) }
            FactDetail.Oxygen(match.groupValues[1].toDouble(), device)
        },
        // An empty group 2 gives a null amount instead of a parse failure.
        rx("(?:o2|oxygen)\\s+(?:via|by|per)\\s+($DEVICE)(?:\\s+(?:at|@)\\s*$FLOW)?") to { match ->
            FactDetail.Oxygen(
                match.groupValues[2].ifEmpty { null }?.toDouble(),
                ClinicalExtractor.deviceName(match.groupValues[1])
            )
        },
        rx("$FLOW\\s*(?:o2\\s+|oxygen\\s+)?(?:via\\s+|by\\s+)?($DEVICE)") to { match ->
            FactDetail.Oxygen(
                match.groupValues[1].toDouble(),
                ClinicalExtractor.deviceName(match.groupValues[2])
            )
        },
    )

    /** A device as the PCR names it. */
    fun deviceName(word: String): String = when (val w = word.lowercase().replace(Regex("[\\s-]+"), " ")) {
        "nc", "nasal cannula" -> "nasal cannula"
        "nrb", "non rebreather", "nonrebreather", "non rebreather mask", "nonrebreather mask" -> "non-rebreather mask"
        "bvm", "bag valve mask" -> "bag-valve mask"
        "facemask" -> "face mask"
        "blow by" -> "blow-by"
        else -> w
    }

    /** Trims first, then turns each whitespace run into one space, so whitespace-only input returns null. */
    private fun spaced(match: MatchResult): String? {
        val compile = Pattern.compile("\\s+")
        val input = match.groupValues[1].trim()
        val replaceAll = compile.matcher(input).replaceAll(" ")
        return replaceAll.ifEmpty { null }
    }

    /** Blank input gives null before it is cleaned. */
    private fun plain(match: MatchResult): String? =
        match.groupValues[1].ifBlank { null }
            ?.let { PlainWords.of(ClinicalExtractor.clean(it)) }

    /** Group 1, or group 2 when group 1 is empty, with its whitespace runs made single spaces. */
    private fun either(match: MatchResult): String? {
        val text = match.groupValues[1].ifEmpty { match.groupValues[2] }
        val replaceAll = Pattern.compile("\\s+").matcher(text).replaceAll(" ")
        return replaceAll
    }

    /** Age and sex as the PCR says them: "65-year-old male". */
    private fun ageAndSex(match: MatchResult): String? {
        val age = match.groupValues[1].ifEmpty { match.groupValues[3] }
        val sex = match.groupValues[2].ifEmpty { match.groupValues[4] }.lowercase()
        return "$age-year-old " + if (sex.startsWith("f") || sex.startsWith("w")) "female" else "male"
    }

    /** What a pain detail says: the first group that matched, cleaned and in plain words. */
    fun painNote(match: MatchResult): String? =
        match.groupValues.drop(1).firstOrNull { it.isNotBlank() }?.let { PlainWords.of(clean(it)) }

    private const val UNTIL = "[^.;,\\n]"
    /** What the head struck: "struck head on nightstand", read with the mechanism or as it. */
    private const val HEAD_STRIKE = "(?:struck|hit|hitting|striking)\\s+(?:(?:his|her|their|the)\\s+)?head\\s+(?:on|against)\\s+$UNTIL+"

    /** Incident facts and pain details: the category and label, and the note that the match gives. */
    private val notes: List<Triple<Regex, Pair<FactCategory, String>, (MatchResult) -> String?>> = listOf(
        Triple(rx("(\\d{1,3})\\s*-?\\s*(?:yo|y/o|y\\.o\\.?|yrs?\\s+old|years?[-\\s]old)\\s+(male|female|man|woman|m|f)|(\\d{1,3})\\s*yo([mf])"),
            FactCategory.INCIDENT to "age and sex", ::ageAndSex),
        Triple(rx("dispatched\\s+((?:for|to)\\s+$UNTIL+)"), FactCategory.INCIDENT to "dispatch", ::plain),
        // How the patient was found stops before "after", where the mechanism may follow.
        Triple(rx("found\\s+((?:lying|sitting|standing|supine|prone|on|in|at|down|unresponsive|slumped|seated)\\s+(?:(?!\\bafter\\b)$UNTIL)*)"),
            FactCategory.INCIDENT to "found", ::spaced),
        Triple(rx("((?:(?:un)?witnessed\\s+|mechanical\\s+|accidental\\s+|ground[-\\s]level\\s+|same[-\\s]level\\s+|low[-\\s]speed\\s+|high[-\\s]speed\\s+|rollover\\s+)*" +
            "(?:fall|glf|mvc|mva|motor\\s+vehicle\\s+(?:collision|crash|accident)|assault|gsw|gunshot\\s+wound|stab\\s+wound|pedestrian\\s+struck)" +
            "(?:\\s+(?:from|off|down|with|while|onto)\\s+$UNTIL+)?(?:,?\\s+(?:and\\s+)?$HEAD_STRIKE)?|$HEAD_STRIKE)"), FactCategory.INCIDENT to "mechanism", ::spaced),
        Triple(rx("radiat(?:ing|es|ed|ion)?\\s+(?:to|into|down|up)\\s+(?:the\\s+)?($UNTIL+)"), FactCategory.PAIN_DETAIL to "radiation", ::painNote),
        Triple(rx("(?:since|started\\s+at|began\\s+at)\\s+(\\d{1,2}:\\d{2}|\\d{4}|yesterday|last\\s+night|this\\s+(?:morning|afternoon|evening))"),
            FactCategory.PAIN_DETAIL to "time", ::spaced),
        Triple(rx("(sudden|gradual|abrupt)\\s+onset|onset\\s+(?:was\\s+)?(sudden|gradual|abrupt)"), FactCategory.PAIN_DETAIL to "onset") { m -> either(m)?.lowercase() },
    )

    /** Where a drug was taken, from the words around it; the nearest cue in its clause wins. */
    private val medicationCues: List<Pair<Regex, MedicationContext>> by lazy {
        listOf(
            rx("took|pta|prior\\s+to\\s+(?:ems\\s+)?arrival|before\\s+(?:ems\\s+)?arrival") to MedicationContext.TAKEN_BEFORE_ARRIVAL,
            rx("given|gave|administered|admin|pushed") to MedicationContext.GIVEN,
            rx("takes|taking|prescribed|home\\s+med(?:ication)?s?|on(?=\\s+(?:$drugAlternation)(?![a-z0-9]))") to MedicationContext.HOME,
        )
    }

    /** Wounds and deformities, whose size and site belong to them. */
    private val WOUNDS = setOf("laceration", "abrasion", "contusion", "hematoma", "avulsion", "skin tear", "burn",
        "puncture wound", "stab wound", "gunshot wound", "deformity", "swelling")
    /** A wound's size just before it: "3 cm lac". */
    private val woundSize = Regex("(?<![a-z0-9.])((?:about\\s+|approx\\.?\\s+|~\\s*)?\\d+(?:\\.\\d+)?\\s*-?\\s*(?:cm|mm|inch(?:es)?))\\s+$", IGNORE_CASE)
    /** A wound's site just after it: "to forehead", "on L forearm", "over the back of the head". */
    private val woundSite = Regex("^\\s+((?:to|on|over|across)\\s+(?:the\\s+)?(?:(?:l|r|lt|rt|left|right|bilat(?:eral)?|both|upper|lower|mid|top|back|front|side)\\s+){0,2}(?:of\\s+(?:the\\s+)?)?[a-z]+)(?![a-z])", IGNORE_CASE)

    /**
     * A wound with its size and site, as a finding's own text carries its location ("rales in bases"):
     * the span grows over them and the note says them ("3 cm to forehead").
     */
    private fun wound(work: Work, fact: ClinicalFact): ClinicalFact {
        if (fact.category != FactCategory.FINDING || fact.label !in WOUNDS) return fact
        val size = woundSize.find(work.text.substring(0, fact.span.start))
        val site = woundSite.find(work.text.substring(fact.span.end))
        if (size == null && site == null) return fact
        val note = PlainWords.of(clean(listOfNotNull(size?.groupValues?.get(1), site?.groupValues?.get(1)).joinToString(" ")).lowercase())
        return fact.copy(span = work.span(size?.range?.first ?: fact.span.start, fact.span.end + (site?.range?.last?.plus(1) ?: 0)),
            detail = FactDetail.Note(note))
    }

    /** The label a missing-info status uses for a vital written as [word]. */
    fun vitalLabel(word: String): String = if (word.lowercase().startsWith("12")) "12-lead ECG" else "vital signs"

    /** What a verb says of the vital: refused, or not obtained. */
    fun verbAssertion(verb: String): Assertion =
        if (Regex("refused|declined", IGNORE_CASE).containsMatchIn(verb)) Assertion.REFUSED else Assertion.UNABLE_TO_OBTAIN

    private val orientation = rx("(?:a\\s*&\\s*o|a\\s*/\\s*o|ao|a\\s+and\\s+o|alert\\s+and\\s+oriented|oriented)\\s*x\\s*([1-4])")
    private val allergyCue = Regex("(?<![a-z])(?:allergic\\s+to|allerg(?:y|ies)\\s*(?:to|:|-)?)\\s*", IGNORE_CASE)
    /** An allergy named before its cue: "sulfa allergy". */
    private val allergyAfter = Regex("\\s*allerg(?:y|ies|ic)(?![a-z])", IGNORE_CASE)
    private const val REPORTER = "wife|husband|daughter|son|family|mother|father|bystanders?|friend|caregiver|staff|nurse"
    /** Someone else who told what a clause says: "per daughter", "wife states". */
    private val reporter = rx("(?:per|according\\s+to)\\s+(?:the\\s+)?(?:pt'?s\\s+|patient'?s\\s+)?($REPORTER)|($REPORTER)\\s+(?:states|stated|reports|reported|says)")
    /** The words that lead a chief complaint; one that ends its line (a heading) leads nothing. */
    private val chiefComplaint = Regex(rx("c/o|cc\\s*:|chief\\s+complaint(?:\\s+(?:is|was|of)|\\s*:)?|complain(?:s|ed|ing)?\\s+of").pattern + "(?![ \\t]*(?:\\n|$))", IGNORE_CASE)
    /** A negation just before the complaint's lead: "denies c/o". */
    val negatedComplaint = Regex("(?<![a-z])(?:no|denies|denied|without)(?![a-z])", IGNORE_CASE)
    /** Where a complaint stops: a comma, or the words that start its time, course or details. */
    val ccStop = Regex("\\s*(?:,|\\(|(?<![a-z])(?:since|x\\s*~?\\d|for\\s+(?:the\\s+)?(?:past\\s+|last\\s+)?(?:\\d|a|an|one|two|three|several)|that|which|radiat\\w*|with|after|onset|started|began|starting|while|but|per|s/p|secondary\\s+to)(?![a-z]))", IGNORE_CASE)
    /** A complaint that is an outcome of care, not a complaint. */
    val fromTreatment = Regex("(?<![a-z])(?:relief|improv\\w*|better|resolved|decreased)(?![a-z])", IGNORE_CASE)
    private val timedLine = Regex("^[ \\t]*(?:\\d{4}|\\d{1,2}:\\d{2})(?!\\d)")

    /** Whether the line holding [i] starts with a time that follows an earlier timed line: a later part of the call. */
    fun inLaterTimedLine(i: Int, text: String): Boolean {
        val lineStart = text.lastIndexOf('\n', i - 1) + 1
        return timedLine.matchesAt(text, lineStart) &&
            text.substring(0, lineStart).lines().any { timedLine.containsMatchIn(it) }
    }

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

    /**
     * The chief complaint after its lead [match] (moved from the merged DraftDaoImplExternalSyntheticLambda6, case 6):
     * up to where [ccStop] or a reading stops it, named by the term that is all of it.
     */
    private fun complaint(work: Work, match: MatchResult): ClinicalFact? {
        val negatedComplaint: Regex = ClinicalExtractor.negatedComplaint
        val text = work.text
        val clauses: Clauses = work.clauses
        // Only up to 10 characters before the label are checked for negation. max(0, …)
        // keeps the start valid near the beginning of text: a label at 4 checks text 0..4.
        // A negated or later-timed match yields no fact.
        if (!negatedComplaint.containsMatchIn(text.substring(Math.max(0, match.range.first - 10), match.range.first))
            && !ClinicalExtractor.inLaterTimedLine(clauses.start(match.range.first), text)
        ) {
            // valueStart skips spaces after the label and may end equal to text.length.
            var valueStart = match.range.last + 1
            while (valueStart < text.length && text[valueStart].isWhitespace()) {
                valueStart++
            }
            val clause = text.substring(valueStart, clauses.end(valueStart))
            // Start of the earliest reading that begins inside the clause.
            val firstReading: Int? = work.readings
                .filter { reading -> valueStart <= reading.first && reading.first < valueStart + clause.length }
                .minOfOrNull { reading -> reading.first }
            // rel is the offset of the first reading within the clause, or null when no
            // reading starts inside it.
            val rel: Int? = if (firstReading != null) firstReading - valueStart else null
            // The value stops at the earlier of the first ccStop match and the first
            // reading. For the clause "chest pain BP 150/90" with a reading at offset 11,
            // the slice is "chest pain".
            val stop = ClinicalExtractor.ccStop.find(clause, 0)?.range?.first ?: clause.length
            val slice = clause.substring(0, Math.min(stop, rel ?: clause.length)).trimEnd()
            // An empty slice, one longer than 60 characters, or one that looks like a
            // treatment gives null.
            if (slice.isNotEmpty() && slice.length <= 60 && !ClinicalExtractor.fromTreatment.containsMatchIn(slice)) {
                // Dictionary rules come before built-in rules, so the first one wins.
                // matchEntire needs the whole slice to match, and treatment terms are
                // never used as the label.
                val rule = (work.dictionary.termRules + ClinicalExtractor.termRules).firstOrNull { (ruleTerm, regex) ->
                    ruleTerm.category != FactCategory.TREATMENT && regex.matchEntire(slice) != null
                }
                val matchedTerm: Term? = rule?.first
                // Unmatched text falls back to PlainWords.of(slice).
                val label = matchedTerm?.label ?: PlainWords.of(slice)
                return ClinicalFact(
                    FactCategory.CHIEF_COMPLAINT,
                    label,
                    Assertion.PRESENT,
                    work.span(valueStart, valueStart + slice.length),
                )
            }
        }
        return null
    }

    /**
     * A drug's context from a cue in its clause, with the cue's span; unclear without one. A cue
     * after the drug with no comma between ("ASA 324 mg given") wins over the nearest one before it.
     */
    private fun medication(work: Work, fact: ClinicalFact): ClinicalFact {
        val from = work.clauses.start(fact.span.start)
        val to = work.clauses.end(fact.span.end)
        val cues = medicationCues.flatMap { (re, context) ->
            re.findAll(work.text.substring(0, to), from).map { it to context }.toList()
        }
        val cue = cues.filter { (m, _) -> m.range.first >= fact.span.end && ',' !in work.text.substring(fact.span.end, m.range.first) }
            .minByOrNull { it.first.range.first } ?: cues.filter { it.first.range.last < fact.span.start }.maxByOrNull { it.first.range.last }
        val detail = FactDetail.Medication(cue?.second ?: MedicationContext.UNCLEAR, null, null, null,
            listOfNotNull(cue?.first?.let { work.span(it.range.first, it.range.last + 1) }), null, false)
        return fact.copy(detail = detail)
    }

    fun extract(text: String, source: TextSource, structuredValueSpans: List<IntRange>, dictionary: PersonalDictionary): Work {
        val work = Work(text, source, structuredValueSpans, dictionary)
        val found = ArrayList<ClinicalFact>()
        fun free(start: Int, end: Int) = structuredValueSpans.none { start <= it.last && it.first < end } &&
            found.none { start < it.span.end && it.span.start < end }
        fun add(fact: ClinicalFact) { if (free(fact.span.start, fact.span.end)) found.add(fact) }

        for ((re, category, says) in statements) for (m in re.findAll(text)) {
            val (label, assertion) = says(m)
            add(ClinicalFact(category, label, assertion, work.span(m.range.first, m.range.last + 1)))
        }
        for ((re, what, note) in notes) for (m in re.findAll(text)) {
            val detail = note(m) ?: continue
            add(ClinicalFact(what.first, what.second, Assertion.PRESENT, work.span(m.range.first, m.range.last + 1), detail = FactDetail.Note(detail)))
        }
        for ((re, detail) in oxygen) for (m in re.findAll(text)) {
            add(ClinicalFact(FactCategory.TREATMENT, "oxygen", Assertion.PRESENT, work.span(m.range.first, m.range.last + 1), detail = detail(m)))
        }
        for (m in orientation.findAll(text)) {
            val count = m.groupValues[1].toInt()
            add(ClinicalFact(FactCategory.MENTAL_STATUS, "oriented x$count", Assertion.PRESENT,
                work.span(m.range.first, m.range.last + 1), detail = FactDetail.Orientation(count)))
        }
        // Allergens count after an allergy cue, up to the end of the clause, or just before one.
        for (cue in allergyCue.findAll(text)) {
            val to = work.clauses.end(cue.range.last + 1)
            for ((label, re) in allergenRules) for (m in re.findAll(text.substring(0, to), cue.range.last + 1)) {
                add(ClinicalFact(FactCategory.ALLERGY, label, Assertion.PRESENT, work.span(m.range.first, m.range.last + 1)))
            }
        }
        for ((label, re) in allergenRules) for (m in re.findAll(text)) if (allergyAfter.matchesAt(text, m.range.last + 1)) {
            add(ClinicalFact(FactCategory.ALLERGY, label, Assertion.PRESENT, work.span(m.range.first, m.range.last + 1)))
        }
        // The user's own terms come before the lexicon's, so their meaning wins.
        for ((term, re) in dictionary.termRules + dictionary.drugRules + termRules + drugRules) for (m in re.findAll(text)) {
            val fact = ClinicalFact(term.category, term.label, Assertion.PRESENT, work.span(m.range.first, m.range.last + 1), reason = term.reason)
            add(if (term.category == FactCategory.MEDICATION) medication(work, fact)
                else wound(work, fact).takeIf { free(it.span.start, it.span.end) } ?: fact)
        }
        // The first complaint that reads is the chief one.
        val complaint = chiefComplaint.findAll(text).firstNotNullOfOrNull { complaint(work, it) }
        // Facts in the clause of a reporter are theirs.
        val reported = (found + listOfNotNull(complaint)).map { fact ->
            val by = reporter.findAll(text).firstOrNull { work.clauses.start(it.range.first) == work.clauses.start(fact.span.start) } ?: return@map fact
            fact.copy(reportedBy = by.groupValues[1].ifEmpty { by.groupValues[2] }.lowercase(), reportedBySpan = work.span(by.range.first, by.range.last + 1))
        }
        val skip = ArrayList(structuredValueSpans)
        val facts = AssertionDetector.apply(text, source, ArrayList(reported.filter { it.category != FactCategory.CHIEF_COMPLAINT }), skip) +
            reported.filter { it.category == FactCategory.CHIEF_COMPLAINT }
        work.facts = facts.sortedBy { it.span.start }

        // A meaning the dictionary keeps is applied by the review, which needs the question; words
        // read as a fact or a vital ask nothing.
        work.questions = PersonalDictionary.AMBIGUOUS.flatMap { (term, options) ->
            rx(Regex.escape(term)).findAll(text)
                .filter { m -> facts.none { m.range.first < it.span.end && it.span.start <= m.range.last } }
                .filter { m -> structuredValueSpans.none { m.range.first <= it.last && it.first <= m.range.last } }
                .map { AmbiguityQuestion(term, work.span(it.range.first, it.range.last + 1), options) }.toList()
        }.sortedBy { it.span.start }
        return work
    }
}
