/*
 * Builds the sentences and phrases of an iChart free-text narrative from structured field answers,
 * clinical facts and vital readings. Fixed lookup tables sit beside stateless helpers. vitalPhrase
 * turns each VitalValue kind into a lowercase phrase that gcsSentence wraps into a sentence, and
 * period and joinList finish sentences and lists. medPhrase and withDetail both rely on
 * writtenName to choose a drug label's name. Nothing is stored between calls, so the helpers can
 * be called in any order.
 */
package app.gula.engine.ichart

import app.gula.engine.language.EmsLexicon
import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.review.ContradictionKind
import app.gula.engine.review.Contradictions
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.structured.FieldState
import app.gula.engine.structured.GcsEntry
import app.gula.engine.structured.GcsNarrative
import app.gula.engine.structured.RowComparison
import app.gula.engine.structured.SchoolForm
import app.gula.engine.structured.SchoolSentence
import app.gula.engine.structured.StructuredFields
import app.gula.engine.structured.StructuredGcs
import app.gula.engine.structured.StructuredVitals
import app.gula.engine.vitals.MeterReading
import app.gula.engine.vitals.OxygenCondition
import app.gula.engine.vitals.SetBoundary
import app.gula.engine.vitals.SetMarkerKind
import app.gula.engine.vitals.TemperatureUnit
import app.gula.engine.vitals.VitalIssueCode
import app.gula.engine.vitals.VitalMeasurement
import app.gula.engine.vitals.VitalSet
import app.gula.engine.vitals.VitalValue
import app.gula.engine.vitals.gcsComponents
import app.gula.engine.vitals.gcsTotal
import java.util.Locale
import java.util.regex.Pattern

/**
 * Phrase and sentence builders for the iChart free-text narrative.
 */
object IchartComposer {

    /**
     * Every name here is also a key of interventionSentences, with the same spelling and case,
     * such as "OPA" and "i-gel".
     */
    val DEVICES = setOf(
        "long board", "scoop stretcher", "cervical collar", "splint", "tourniquet", "OPA", "NPA", "cold pack",
        "AED", "cardiac monitor", "i-gel", "King airway", "LMA", "CPAP", "hemostatic gauze",
        "dry sterile dressing", "occlusive dressing", "burn dressing", "pelvic binder", "KED", "sling",
        "sling and swathe", "warm blankets",
    )

    /** Drug name → pattern matching any of its spellings as a whole word. */
    val DRUG_PATTERNS: Map<String, Regex> = (EmsLexicon.drugs as List<Pair<String, String>>).associate { (name, alternation) ->
        name to Regex("(?<![a-z0-9])(?:$alternation)(?![a-z0-9])")
    }

    /**
     * Set membership is exact and case-sensitive, so "Medical history" with a capital letter is
     * not a member.
     */
    val HISTORY_STATEMENTS = setOf(
        "medical history",
        "significant medical history",
        "medical history from the patient",
    )

    /**
     * Matches digits, optional spaces and a time unit, such as "30 sec", "10minutes" or "2 hrs".
     * Alternatives are tried in order, so find on "5 minutes" stops at "5 min". matches() on the
     * whole string backtracks to the "minutes?" branch.
     */
    val ELAPSED = Regex("\\d+\\s*(?:sec(?:onds?)?|mins?|minutes?|hrs?|hours?)")

    /**
     * mapOf keeps insertion order. Each longer name ("sling and swathe", "cord clamped and cut",
     * "semi-Fowler's position") comes before the shorter name it contains, so iteration reaches
     * the longer one first.
     */
    val interventionSentences = mapOf(
        "stroke alert" to "A stroke alert was called.",
        "sepsis alert" to "A sepsis alert was called.",
        "STEMI alert" to "A STEMI alert was called.",
        "trauma alert" to "A trauma alert was called.",
        "CPR" to "CPR was performed.",
        "AED" to "An AED was applied.",
        "defibrillation" to "Defibrillation was performed.",
        "BVM ventilation" to "Ventilations were assisted with a bag-valve mask (BVM).",
        "cervical collar" to "A cervical collar was applied.",
        "spinal motion restriction" to "Spinal motion restriction was applied.",
        "long board" to "A long board was used.",
        "scoop stretcher" to "A scoop stretcher was used.",
        "splint" to "A splint was applied.",
        "tourniquet" to "A tourniquet was applied.",
        "pressure dressing" to "A pressure dressing was applied.",
        "direct pressure" to "Direct pressure was applied.",
        "suction" to "Suction was performed.",
        "OPA" to "An oral airway (OPA) was inserted.",
        "NPA" to "A nasal airway (NPA) was inserted.",
        "12-lead ECG" to "A 12-lead ECG was obtained.",
        "cardiac monitor" to "The patient was placed on a cardiac monitor.",
        "position of comfort" to "The patient was placed in a position of comfort.",
        "semi-Fowler's position" to "The patient was placed in semi-Fowler's position.",
        "Fowler's position" to "The patient was placed in Fowler's position.",
        "recovery position" to "The patient was placed in the recovery position.",
        "cold pack" to "A cold pack was applied.",
        "IV access" to "IV access was established.",
        "IO access" to "IO access was established.",
        "intubation" to "The patient was intubated.",
        "i-gel" to "An i-gel was inserted.",
        "King airway" to "A King airway was inserted.",
        "LMA" to "An LMA was inserted.",
        "cricothyrotomy" to "A cricothyrotomy was performed.",
        "CPAP" to "CPAP was applied.",
        "EtCO2 monitoring" to "EtCO2 was monitored.",
        "needle decompression" to "Needle decompression was performed.",
        "cardioversion" to "Cardioversion was performed.",
        "pacing with pads" to "Pacing with pads was started.",
        "vagal maneuvers" to "Vagal maneuvers were attempted.",
        "abdominal thrusts" to "Abdominal thrusts were performed.",
        "back blows" to "Back blows were performed.",
        "wound packing" to "Wound packing was performed.",
        "hemostatic gauze" to "Hemostatic gauze was applied.",
        "dry sterile dressing" to "A dry sterile dressing was applied.",
        "occlusive dressing" to "An occlusive dressing was applied.",
        "burn dressing" to "A burn dressing was applied.",
        "pelvic binder" to "A pelvic binder was applied.",
        "KED" to "A KED was applied.",
        "sling and swathe" to "A sling and swathe was applied.",
        "sling" to "A sling was applied.",
        "eye irrigation" to "Eye irrigation was performed.",
        "warm blankets" to "Warm blankets were applied.",
        "rewarming" to "Rewarming was performed.",
        "cooling measures" to "Cooling measures were started.",
        "baby delivered" to "The baby was delivered.",
        "cord clamped and cut" to "The cord was clamped and cut.",
        "cord clamped" to "The cord was clamped.",
        "cord cut" to "The cord was cut.",
        "placenta delivered" to "The placenta was delivered.",
        "drying and warming" to "Drying and warming were performed.",
        "bulb syringe suction" to "Bulb syringe suction was performed.",
        "fundal massage" to "Fundal massage was performed.",
        "chest thrusts" to "Chest thrusts were performed.",
        "manual c-spine stabilization" to "Manual c-spine stabilization was maintained.",
        "skin-to-skin contact" to "Skin-to-skin contact was provided.",
        "sedation" to "Sedation was given.",
    )

    /**
     * Negative sentences for birth-related steps. Every key also appears in interventionSentences,
     * in the same longer-before-shorter order.
     */
    val deniedInterventions = mapOf(
        "baby delivered" to "There was no delivery of the baby.",
        "placenta delivered" to "There was no delivery of the placenta.",
        "cord clamped and cut" to "There was no clamping and cutting of the cord.",
        "cord clamped" to "There was no clamping of the cord.",
        "cord cut" to "There was no cutting of the cord.",
    )

    /** Indefinite article for [s]; numbers read aloud as "eight…", "eleven" and "eighteen" take "an". */
    fun article(s: String): String {
        // Only the leading digits count, so "80 mg" gives "8" → "an", "110" → "a" and "18" → "an".
        val digits = s.takeWhile { it.isDigit() }
        // The "approximately" test is case-sensitive, so "Approximately" gets "a".
        if (s.startsWith("approximately") || digits.startsWith("8") || digits == "11" || digits == "18") {
            return "an"
        }
        return "a"
    }

    /**
     * Only the first character changes; "cPR done" becomes "CPR done".
     */
    fun capitalize(s: String): String = s.replaceFirstChar { it.uppercase() }

    /** Lowercases the first letter unless the first word is an acronym (all capitals). */
    fun decapitalize(s: String): String {
        // The first word runs up to the first whitespace, so trailing punctuation stays in it.
        // "AED," still counts as an acronym because only its letters are checked.
        val firstWord = s.takeWhile { !it.isWhitespace() }
        // A one-character first word is never kept as an acronym, so "I …" becomes "i …". A word
        // like "12-lead" has no capital letters; it goes to replaceFirstChar, which leaves the
        // digit unchanged.
        if (firstWord.length > 1) {
            val letters = firstWord.filter { it.isLetter() }
            if (letters.isNotEmpty() && letters.all { it.isUpperCase() }) return s
        }
        return s.replaceFirstChar { it.lowercase() }
    }

    /** Sentence for a structured field answer, or null for an unknown field or a blank answer. */
    fun entrySentence(key: String, value: String): String? {
        // An unknown key returns null before the answer is looked at.
        val field = StructuredFields.all.firstOrNull { it.key == key } ?: return null
        // Line breaks and the spaces around them become one space, so "chest pain\n  radiating"
        // becomes "chest pain radiating". An answer that is only whitespace gives null.
        val text = value.replace(Regex("\\s*\\n\\s*"), " ").trim().takeIf { it.isNotEmpty() } ?: return null
        if (key == "rx.treatments") {
            // The pattern is anchored and ignores case. "None", "N/A", "na", "no tx given." and
            // "No interventions done" match; anything longer falls through to the generic label
            // sentence.
            val none = Regex(
                "^(?:none|nothing|n/?a|no\\s+(?:treatments?|tx|interventions?)(?:\\s+(?:given|administered|done|provided))?)\\.?$",
                RegexOption.IGNORE_CASE,
            )
            if (none.matches(text.trim())) return "No treatment administered."
        }
        if (key == "transport.disposition") {
            val disposition = text.trim()
            val dispositions = StructuredFields.DISPOSITIONS
            // The comparison is exact and case-sensitive, and entries 0–3 are read for every
            // disposition answer, so DISPOSITIONS must hold at least four entries in this order.
            // An unmatched answer falls through to the label sentence.
            val sentence = when (disposition) {
                dispositions[0] -> "The patient was transported by this unit."
                dispositions[1] -> "Care was transferred to another unit."
                dispositions[2] -> "The patient refused transport."
                dispositions[3] -> "The patient was treated and released."
                else -> null
            }
            if (sentence != null) return sentence
        }
        if (key == "incident.dispatch") {
            // Whitespace must follow the word, so "forearm injury" gives "EMS was dispatched for
            // forearm injury." and "to a fall" gives "EMS was dispatched to a fall."
            val hasPreposition = Regex("^(?:for|to)\\s", RegexOption.IGNORE_CASE).containsMatchIn(text)
            return period("EMS was dispatched " + if (!hasPreposition) "for $text" else text)
        }
        // Generic form "Label: answer." The period is added only when the answer lacks one.
        return period("${field.label}: $text")
    }

    fun gcsSentence(entry: GcsEntry, gcs: VitalValue.Gcs): String {
        // Hour and minute are zero-padded, so (9, 5) gives " at 09:05". With no time the sentence
        // goes straight to the colon.
        val time = entry.time?.let { " at %02d:%02d".format(it.first, it.second) } ?: ""
        // For each reason, whitespace runs collapse, trailing periods, semicolons and commas are
        // stripped, and blank reasons are dropped. Each remaining reason is prefixed with its
        // code.
        val notes = entry.assessment.notTestable.mapNotNull { notTestable ->
            notTestable.reason
                ?.replace(Regex("\\s+"), " ")
                ?.trim()
                ?.trimEnd('.', ';', ',')
                ?.takeIf { it.isNotEmpty() }
                ?.let { "${notTestable.code}: $it" }
        }
        // Two notes give " (code: reason; code: reason)". With no usable reason there are no
        // parentheses.
        val suffix = if (notes.isNotEmpty()) " (${notes.joinToString("; ")})" else ""
        // The trailing period is appended directly rather than through period().
        return "Glasgow Coma Scale$time: ${vitalPhrase(gcs)}$suffix."
    }

    /**
     * Orders vital sets by clock time; an untimed set takes the time of the timed set before it,
     * so it stays next to that set.
     */
    fun inCallOrder(sets: List<VitalSet>): List<VitalSet> {
        // The carried time updates while map walks the index-sorted list, so "the set before"
        // means the previous index.
        var lastMinutes: Int? = null
        return sets.sortedBy { it.index }
            .map { set ->
                val minutes = set.time?.let { it.hour * 60 + it.minute }
                // An untimed set with no timed set before it keeps a null time.
                val effective = minutes ?: lastMinutes
                if (minutes != null) lastMinutes = minutes
                set to effective
            }
            .sortedWith(compareBy<Pair<VitalSet, Int?>>({ it.second }, { it.first.index }))
            .map { it.first }
    }

    /**
     * ["a","b","c"] gives "a, b, and c", or "a, b and c" without the Oxford comma. Two items never
     * take a comma.
     */
    fun joinList(items: List<String>, conjunction: String = "and", oxfordComma: Boolean = true): String =
        when (items.size) {
            0 -> ""
            1 -> items[0]
            2 -> "${items[0]} $conjunction ${items[1]}"
            else -> items.dropLast(1).joinToString(", ") + (if (oxfordComma) ", " else " ") +
                conjunction + " " + items.last()
        }

    fun medPhrase(fact: ClinicalFact): String {
        val medication = fact.detail as? FactDetail.Medication
        // Null parts are dropped, so a fact without Medication detail yields only its written
        // name, and one with only a dose yields "name dose".
        return listOfNotNull(writtenName(fact.label), medication?.dose, medication?.route, medication?.count)
            .joinToString(" ")
    }

    /** Minutes since midnight of the first `h:mm` time in [s]. */
    fun minutesOf(s: String?): Int? {
        if (s != null) {
            // The first h:mm anywhere in the text is used, and neither part is range-checked.
            // "14:30" gives 870, and "123:45" matches "23:45" and gives 1425.
            val match = Regex("(\\d{1,2}):(\\d{2})").find(s)
            if (match != null) {
                return match.groupValues[1].toInt() * 60 + match.groupValues[2].toInt()
            }
        }
        return null
    }

    fun oxygenSentence(oxygen: FactDetail.Oxygen?, lead: String, tail: String): String {
        // Whole flows lose their decimal, so 15.0 prints "15" and 2.5 stays "2.5".
        val flow = oxygen?.flowLitersPerMinute?.let {
            val liters = it.toDouble()
            " at " + (if (liters % 1.0 == 0.0) liters.toLong().toString() else liters.toString()) + " L/min"
        } ?: ""
        val device = oxygen?.device?.let { " via $it" }
        // With null oxygen the result is just lead + tail + ".". The period is appended
        // unconditionally, so a tail ending in punctuation doubles it.
        return "$lead$flow${device ?: ""}$tail."
    }

    /**
     * An empty string becomes ".".
     */
    fun period(s: String): String =
        if (!s.endsWith('.') && !s.endsWith('!') && !s.endsWith('?')) "$s." else s

    fun vitalPhrase(value: VitalValue): String = when (value) {
        is VitalValue.BloodPressure -> {
            val diastolic = value.diastolic
            // The diastolic value is printed through toInt; without one the reading ends in
            // "/palp".
            val reading = if (diastolic != null) {
                "blood pressure ${value.systolic}/${diastolic.toInt()} mmHg"
            } else {
                "blood pressure ${value.systolic}/palp"
            }
            reading + (value.site?.let { " ($it)" } ?: "")
        }

        is VitalValue.HeartRate -> {
            // Quality words are joined by "and" after a comma, giving "heart rate 88/min, word and
            // word". With no qualities there is no comma.
            val words = value.qualities.map { it.word }
            "heart rate ${value.perMinute}/min" +
                if (words.isNotEmpty()) ", " + words.joinToString(" and ") else ""
        }

        is VitalValue.RespiratoryRate -> {
            val words = value.qualities.map { it.word }
            "respiratory rate ${value.perMinute}/min" +
                if (words.isNotEmpty()) ", " + words.joinToString(" and ") else ""
        }

        is VitalValue.Spo2 -> {
            val condition = when (val oxygen = value.oxygen) {
                // With no recorded oxygen condition the reading has no suffix.
                null -> ""
                OxygenCondition.RoomAir -> " on room air"
                is OxygenCondition.Supplemental -> {
                    val flowLitersPerMinute = oxygen.flowLitersPerMinute
                    val flow = flowLitersPerMinute?.let {
                        val liters = it.toDouble()
                        (if (liters % 1.0 == 0.0) liters.toLong().toString() else liters.toString()) + " L/min"
                    }
                    val device = oxygen.device?.let {
                        (if (flowLitersPerMinute != null) "via " else "") + it.displayName
                    }
                    val parts = listOfNotNull(flow, device)
                    if (parts.isEmpty()) " on oxygen" else " on " + parts.joinToString(" ")
                }
            }
            "SpO2 ${value.percent}%$condition"
        }

        is VitalValue.BloodGlucose -> {
            val reading = when (value.meterReading) {
                null -> {
                    // A reading with no meterReading must carry a numeric value; !! throws if it
                    // is null.
                    val amount = value.value!!
                    // 110.0 prints "110" and 5.5 stays "5.5". The unit symbol follows only when a
                    // unit is set.
                    val number = if (amount % 1.0 == 0.0) amount.toLong().toString() else amount.toString()
                    number + (value.unit?.let { " ${it.symbol}" } ?: "")
                }
                // Meter limits print as HI or LO, and any numeric value is ignored.
                MeterReading.HI -> "HI"
                MeterReading.LO -> "LO"
            }
            "blood glucose $reading"
        }

        is VitalValue.Temperature -> {
            val degrees = value.value
            // 37.0 prints "37" and 98.6 stays as is. With no unit only the number is printed.
            val number = if (degrees % 1.0 == 0.0) degrees.toLong().toString() else degrees.toString()
            val unit = when (value.unit) {
                null -> ""
                TemperatureUnit.FAHRENHEIT -> " \u00b0F"
                TemperatureUnit.CELSIUS -> " \u00b0C"
            }
            "temperature $number$unit"
        }

        is VitalValue.Pain ->
            "pain ${value.score}/10" + (value.site?.let { " ($it)" } ?: "")

        is VitalValue.Gcs -> {
            val components = gcsComponents(value)
            when {
                // Only whether value.total is present is tested; the printed total comes from
                // gcsTotal.
                value.total != null && components.isNotEmpty() -> "GCS ${gcsTotal(value)} ($components)"
                value.total != null -> "GCS " + gcsTotal(value)
                else -> "GCS $components"
            }
        }
    }

    /**
     * A Note keeps the raw label, while a Medication goes through writtenName via medPhrase.
     */
    fun withDetail(fact: ClinicalFact): String = when (val detail = fact.detail) {
        is FactDetail.Medication -> medPhrase(fact)
        is FactDetail.Note -> "${fact.label} (${detail.text})"
        else -> fact.label
    }

    /**
     * Name to write for a drug label like "brand (generic)": the part before the parenthesis,
     * except for dextrose and albuterol combinations, which use the parenthesized name.
     */
    fun writtenName(s: String): String {
        // A label without a trailing ")" is returned whole.
        if (!s.endsWith(")")) return s
        val inner = s.substringAfter(" (").removeSuffix(")")
        // "A (B)" gives "A", while "dextrose A (B)" and "albuterol/A (B)" give "B".
        if (!s.startsWith("dextrose ") && !s.startsWith("albuterol/")) {
            return s.substringBefore(" (")
        }
        return inner
    }

    /** One pending timeline entry; [write] emits its sentence. */
    class TimelineEvent(
        val ord: Int,
        val minutes: Int?,
        sub: Int,
        val write: () -> Unit,
    ) {
        /**
         * toByte keeps only the low 8 bits, so values outside -128..127 wrap, e.g. 200 becomes
         * -56.
         */
        val sub = sub.toByte()
    }


/**
 * Composes the I-Chart narrative from the reviewed facts.
 *
 * Every sentence is built from reviewed facts and carries the facts behind it,
 * so an entry is traceable and the coverage check can see what it contains.
 */
class Composer(
    val reviewed: ReviewedNotes,
    val entries: Map<String, String>,
    val fieldStates: List<FieldState>?,
    // Whether sentences carry the times of day.
    val times: Boolean,
) {
    /**
     * How many sets were written as an unlabelled vitals entry: the first is
     * "Vital signs", every later one "Additional vital signs".
     */
    var unlabelledSets = 0

    val sentences = ArrayList<NarrativeSentence>()
    /**
     * This accumulates everything written, so the coverage check can compare it with `withheld`
     * and the facts.
     */
    var included = FactInventory.EMPTY

    /** Entries the composer could not write out, with the reason. */
    val unresolved = ArrayList<String>()

    /** Values held back from the narrative. */
    var withheld = FactInventory.EMPTY

    /** Facts in a conflicting contradiction; they are not written. */
    val conflicted = reviewed.contradictions
        .filter { it.kind == ContradictionKind.CONFLICT }
        .flatMap { it.facts }
        .toSet()

    /**
     * Line breaks and the blanks around them become one space. An entry that is blank after
     * trimming reads as not entered, so the SAMPLE fallbacks below still run.
     */
    fun entry(id: String): String? =
        entries[id]?.replace(Regex("""\s*\n\s*"""), " ")?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * The two rules here apply to every section: an unclear-context medication is dropped unless
     * refused, and any fact in a CONFLICT contradiction is dropped.
     */
    val writable = reviewed.facts.filter { review ->
        val medication = review.fact.detail as? FactDetail.Medication
        // A medication of unclear context is held back unless it was refused.
        if (medication?.context == MedicationContext.UNCLEAR
            && review.fact.assertion != Assertion.REFUSED
        ) return@filter false
        review !in conflicted
    }
    /** Facts marked as later. */
    val later = writable.filter { it.fact.later }

    /** The writable facts that are not marked as later. */
    val facts = writable - later.toSet()

    /** Continuation vital sets, keyed by the index of the set they follow. */
    val continuations: Map<Int, List<VitalSet>> = reviewed.vitals.sets
        .sortedBy { it.index }
        .fold(mutableMapOf<Int, MutableList<VitalSet>>() to null as Int?) { (map, last), set ->
            if (set.boundary == SetBoundary.CONTINUATION && last != null) {
                // A continuation attaches to the last non-continuation set before it, and `last`
                // is not advanced, so a run of continuations all attach to the same head. For
                // example, sets 0, 1(cont), 2(cont), 3, 4(cont) give {0: [1, 2], 3: [4]}.
                map.getOrPut(last) { mutableListOf() }.add(set)
                map to last
            } else {
                // A continuation with no earlier set becomes a head itself, and is written on its
                // own rather than dropped.
                map to set.index
            }
        }.first
    /** Sets that continue another and are therefore not written on their own. */
    val continued = continuations.values.flatten().map { it.index }.toSet()

    /**
     * Vital readings the engine could not trust, which must not reach the record:
     * an impossible value, or a GCS whose parts do not add up to its total.
     */
    val impossible = reviewed.vitals.issues
        .filter { it.code == VitalIssueCode.IMPOSSIBLE_VALUE || it.code == VitalIssueCode.GCS_TOTAL_MISMATCH }

    /**
     * School-form sentences are built once, at construction, from the entries. school() then only
     * filters them by slot.
     */
    val schoolSentences = SchoolForm.pcrSentences(reviewed, entries)

    fun of(category: FactCategory) = ArrayList(facts.filter { it.fact.category == category })

    /**
     * Spans are treated as half-open: ranges that only touch (end == start) do not overlap.
     */
    fun isImpossible(measurement: VitalMeasurement) = impossible.any {
        it.span.start < measurement.span.end && measurement.span.start < it.span.end
    }

    fun say(section: IchartSection, text: String, reviews: List<ReviewedFact>) {
        var sentence = text
        // A sentence whose facts all come from one source is attributed to it.
        val source = reviews.map { it.fact.reportedBy }.distinct().singleOrNull()
        // The source is null when the facts have mixed sources, when there are no facts, or when
        // the only source is null. In each case no attribution is added.
        if (source != null) {
            // "reports" becomes "has" before decapitalizing, giving "Per X, the patient has …"
            // instead of "Per X, the patient reports …".
            sentence = "Per $source, " + IchartComposer.decapitalize(
                sentence.replace(Regex("^The patient reports "), "The patient has "))
        }
        // Duplicates are matched on the final attributed text, so the same wording from two
        // sources stays as two sentences.
        val existing = sentences.indexOfFirst { it.section == section && it.text == sentence }
        val sources = reviews.map { SentenceSource.Fact(it.key, it.fact.span) }
        if (existing >= 0) {
            // The same sentence is written once, carrying the facts of both.
            val said = sentences[existing]
            // Merging keeps the first sentence's position and appends the new facts as sources.
            sentences[existing] = said.copy(sources = said.sources + sources)
        } else {
            sentences.add(NarrativeSentence(section, sentence, sources))
        }
        // The inventory grows even when the sentence was merged into an existing one. Facts that
        // give no item through factItem are not claimed.
        included = included + FactInventory(emptyList(), reviews.mapNotNull { FactInventory.factItem(it.fact) }.toSet())
    }

    /**
     * Vital-sign sets after an after-marker, kept when [context] accepts the
     * context of the medication the marker overlaps.
     */
    fun afterSets(context: (MedicationContext?) -> Boolean): List<Pair<VitalSet, String>> =
        reviewed.vitals.sets
            .filter { it.has(SetMarkerKind.AFTER) && !it.isTransportSet && it.index !in continued }
            .map { set -> set to set.markers.first { it.kind == SetMarkerKind.AFTER } }
            // Sets that wait on a medication of unclear context are held back.
            .filter { (set, _) -> waitsOn(set) == null }
            .mapNotNull { (set, marker) ->
                val given = of(FactCategory.MEDICATION).firstOrNull {
                    it.fact.span.start < marker.span.end && marker.span.start < it.fact.span.end
                }?.fact?.detail as? FactDetail.Medication
                // With no overlapping medication, `context` receives null. Each caller decides
                // whether such sets are kept; the pre-arrival caller rejects them.
                if (context(given?.context)) (set to (marker.detail ?: "")) else null
            }

    fun assessment() {
        val section = IchartSection.ASSESSMENT
        // The school-form mental status sentences come before the dictated ones.
        school(SchoolSentence.Slot.MENTAL_STATUS)

        // Mental status. Alert and oriented fold into one sentence.
        val mental = of(FactCategory.MENTAL_STATUS)
        val alert = mental.filter { it.fact.assertion == Assertion.PRESENT }
            .firstOrNull { it.fact.label == "alert" }
        // Orientation folds into "alert and oriented" only when the same source
        // reported both.
        val oriented = mental.filter { it.fact.assertion == Assertion.PRESENT }
            .firstOrNull { it.fact.label.startsWith("oriented") && it.fact.reportedBy == alert?.fact?.reportedBy }
        if (alert != null && oriented != null) {
            say(section, "The patient was alert and ${oriented.fact.label}.", listOf(alert, oriented))
        }
        // When both alert and oriented were found, any fact carrying either label is skipped here,
        // including repeats of those labels.
        for (review in mental.filter { it.fact.assertion == Assertion.PRESENT
                && (alert == null || oriented == null
                    || (it.fact.label != alert.fact.label && it.fact.label != oriented.fact.label)) }) {
            // This is reached only when no same-source orientation was found. It pairs a bare
            // "oriented" with alert across sources, so say() adds no "Per …" attribution.
            if (review.fact.label == "oriented" && alert != null) {
                say(section, "The patient was alert and oriented.", listOf(alert, review))
            } else say(section, "The patient was ${review.fact.label}.", listOf(review))
        }
        for (review in mental.filter { it.fact.assertion == Assertion.DENIED }) say(section, "The patient was not ${review.fact.label}.", listOf(review))
        for (review in mental.filter { it.fact.assertion !in listOf(Assertion.PRESENT, Assertion.DENIED) }) generic(section, review)

        // Skin, grouped per source.
        val findings = of(FactCategory.FINDING)
        val skin = findings.filter { it.fact.assertion == Assertion.PRESENT
                && (it.fact.label.startsWith("skin ") || it.fact.label == "diaphoresis") }
        for (group in bySource(skin)) {
            // The "skin " prefix is dropped and diaphoresis becomes "diaphoretic". For example,
            // "skin pale" plus "diaphoresis" gives "Skin was pale and diaphoretic" (the joining is
            // done by joinList).
            val descriptors = group.map { if (it.fact.label == "diaphoresis") "diaphoretic" else it.fact.label.removePrefix("skin ") }.distinct()
            say(section, "Skin was ${IchartComposer.joinList(descriptors)}.", group)
        }
        findings.filter { it.fact.label == "no acute distress" && it.fact.assertion == Assertion.PRESENT }
            .let { if (it.isNotEmpty()) say(section, "The patient was in no acute distress.", it) }
        val apgar = findings.filter { it.fact.label == "APGAR score" && it.fact.assertion == Assertion.PRESENT }
        apgar.forEach { say(section, "The newborn's APGAR score was ${(it.fact.detail as? FactDetail.Note)?.text ?: ""}.", listOf(it)) }
        val newborn = findings.filter { it.fact.label.startsWith("newborn's ") && it.fact.assertion == Assertion.PRESENT }
        newborn.forEach { say(section, "The ${it.fact.label} was ${(it.fact.detail as? FactDetail.Note)?.text ?: ""}.", listOf(it)) }
        // Impression and criticality are written at the end of the section.
        val concluding = findings.filter { it.fact.label in setOf("impression", "secondary impression", "criticality")
                && it.fact.assertion == Assertion.PRESENT }

        // Each concluding label is followed by the school-form sentences for its slot. The calls
        // at the end of assessment() keep them after the vitals and GCS.
        fun conclude(label: String, title: String, slot: SchoolSentence.Slot) {
            for (review in concluding.filter { it.fact.label == label }) {
                say(section, "$title: ${(review.fact.detail as? FactDetail.Note)?.text ?: ""}.", listOf(review))
            }
            school(slot)
        }

        // The remaining findings, per source.
        val rest = findings - skin.toSet() - apgar.toSet() - newborn.toSet() - concluding.toSet() -
            findings.filter { it.fact.label == "no acute distress" && it.fact.assertion == Assertion.PRESENT }.toSet()
        // Present findings with no wording of their own are listed per source, separated by
        // semicolons, each with its note (a wound's size and site).
        for (group in bySource(rest.filter { it.fact.assertion == Assertion.PRESENT })) {
            val named = group.map { IchartComposer.withDetail(it.fact) }
            say(section, "Assessment revealed ${named.distinct().joinToString("; ")}.", group)
        }
        for (group in bySource(rest.filter { it.fact.assertion == Assertion.DENIED })) {
            val negated = group.map { it.fact.label }
            say(section, "There was no ${IchartComposer.joinList(negated.distinct())}.", group)
        }
        rest.filter { it.fact.assertion != Assertion.PRESENT && it.fact.assertion != Assertion.DENIED }
            .forEach { review ->
                when {
                    Contradictions.disputedDenial(review) -> {
                        val f = review.fact
                        say(section, "There was no ${f.label}, ${(f.detail as FactDetail.Note).text}.", listOf(review))
                    }
                    review.fact.assertion == Assertion.NOT_ASSESSED -> {
                        val f = review.fact
                        // "mental status" takes "was"; any other label is treated as plural.
                        say(section, "${IchartComposer.capitalize(f.label)} ${if (f.label == "mental status") "was" else "were"} not assessed.", listOf(review))
                    }
                    else -> generic(section, review)
                }
            }

        // Vital-sign facts: the ones not obtained, unobtainable or refused.
        for (vital in of(FactCategory.VITAL_SIGN)) {
            // The subscript two is replaced so the sentence reads "SpO2".
            val what = vital.fact.label.let { if (it == "SpO\u2082") "SpO2" else it }
            when (vital.fact.assertion) {
                // Labels ending in "signs" take "were", for example "Vital signs were not
                // obtained."
                Assertion.NOT_ASSESSED -> say(section, "${IchartComposer.capitalize(what)} ${if (what.endsWith("signs")) "were" else "was"} not obtained.", listOf(vital))
                Assertion.UNABLE_TO_OBTAIN -> say(section, "Unable to obtain $what.", listOf(vital))
                Assertion.REFUSED -> say(section, when (what) {
                    "12-lead ECG" -> "The patient refused a 12-lead ECG."
                    "vital signs" -> "The patient refused vital signs."
                    else -> "The patient refused a $what measurement."
                }, listOf(vital))
                else -> generic(section, vital)
            }
        }

        // This-call vital sets, in call order. Transport, after-marker and
        // prior-to-arrival sets are written elsewhere; continuations are written
        // with the set they follow.
        val ordered = IchartComposer.inCallOrder(reviewed.vitals.sets
            .filter { !it.isTransportSet && !it.has(SetMarkerKind.AFTER)
                && !it.has(SetMarkerKind.PRIOR_TO_ARRIVAL) && it.index !in continued })

        // With times, each set gets its own labelled, timed sentence. Without times, every set
        // goes into one sentence.
        if (times) {
            for (set in ordered) {
                val label = when {
                    set.has(SetMarkerKind.INITIAL) -> "Initial vital signs"
                    set.has(SetMarkerKind.REPEAT) -> "Repeat vital signs"
                    // The post-increment runs only when neither INITIAL nor REPEAT matched. The
                    // first unlabelled set sees 0 and gets "Vital signs", and every later one gets
                    // "Additional vital signs". The counter is a property, so repeated
                    // assessment() calls keep counting.
                    unlabelledSets++ == 0 -> "Vital signs"
                    else -> "Additional vital signs"
                }
                sayVitals(section, label + timeSuffix(set), set, null)
            }
        } else {
            // Without times, all sets go into one sentence in call order.
            val sets = ordered.map { listOf(it) + (continuations[it.index] ?: emptyList()) }
            // Impossible readings are dropped, and a set left with no readings is dropped from the
            // sentence entirely.
            val readings = sets.map { set ->
                set.flatMap { s -> s.measurements.filterNot { isImpossible(it) } }
            }.filter { it.isNotEmpty() }
            if (readings.isNotEmpty()) {
                // For example: "Vital signs: <set 1 readings>; then <set 2 readings>."
                val text = "Vital signs: " + readings.joinToString("; then ") { set ->
                    set.joinToString(", ") { IchartComposer.vitalPhrase(it.value) }
                } + "."
                // Sources list every measurement span of every set, including readings held back
                // as impossible. Only the written readings are claimed in the inventory below.
                sentences += NarrativeSentence(section, text,
                    sets.flatten().map { s -> SentenceSource.VitalSet(s.measurements.map { it.span }, s.index) })
                included = included + FactInventory(readings.flatten().map { FactInventory.vitalItem(it) }, emptySet())
            }
        }

        // Vital-sign rows entered on the form: a row repeating a dictated set is
        // skipped, one that disagrees with it is reported, anything else is written.
        for ((rowIndex, row) in StructuredVitals.rows(entries)) {
            val check = StructuredVitals.check(row, reviewed.vitals.sets)
            // A row that yields no set is skipped without writing or reporting anything.
            val set = check.reading.sets.firstOrNull() ?: continue
            when (val comparison = check.comparison) {
                is RowComparison.Duplicate -> {}
                is RowComparison.Conflicting -> unresolved += "Entered set $rowIndex disagrees with " +
                    "set ${comparison.setIndex} in your notes (${comparison.differences.joinToString("; ")})."
                // A row's time is added whether or not `times` is set. For example, (7, 5) gives "
                // at 07:05".
                null -> sayVitals(section,
                    "Vital signs" + (check.time?.let { " at %02d:%02d".format(it.first, it.second) } ?: ""), set, null)
            }
        }

        // GCS assessments entered on the form.
        for (gcs in StructuredGcs.forNarrative(entries, reviewed.vitals.sets)) {
            when (gcs) {
                is GcsNarrative.Duplicate -> {}
                is GcsNarrative.Held -> {
                    unresolved += gcs.reason
                    gcs.value?.let { withheld = withheld + FactInventory(listOf(FactInventory.vitalItem(it)), emptySet()) }
                }
                is GcsNarrative.Write -> {
                    val value = gcs.value
                    val entry = gcs.entry
                    // Inclusion claims the GCS value and any facts the written sentence names.
                    val text = IchartComposer.gcsSentence(entry, value)
                    // The source key is "gcs.<id>". For example, id "2" gives "gcs.2".
                    sentences += NarrativeSentence(IchartSection.ASSESSMENT, text,
                        listOf(SentenceSource.Entry("gcs.${entry.id}.".removeSuffix("."))))
                    // Claimed from what was written.
                    included = included + FactInventory(listOf(FactInventory.vitalItem(value)),
                        FactInventory.ofText(text, reviewed.dictionary).facts)
                    // A time was entered but not read, so the sentence went out untimed and this
                    // is reported.
                    entry.timeText?.takeIf { entry.time == null }?.let {
                        unresolved += "GCS assessment ${entry.id}: couldn't read the time “$it”, so it was written without a time."
                    }
                }
            }
        }

        conclude("impression", "Impression", SchoolSentence.Slot.IMPRESSION)
        conclude("secondary impression", "Secondary impression", SchoolSentence.Slot.SECONDARY_IMPRESSION)
        conclude("criticality", "Patient criticality", SchoolSentence.Slot.CRITICALITY)
    }

    fun history(written: Set<ReviewedFact>) {
        val section = IchartSection.HISTORY
        // OPQRST entries lead.
        val parts = listOf(
            "opqrst.onset", "opqrst.provocation", "opqrst.quality",
            "opqrst.region", "opqrst.severity", "opqrst.time",
        )
        // OPQRST entries are written in this fixed order. Missing or blank ones write nothing.
        parts.forEach { sayEntry(section, it) }

        // Symptoms. An entered sample field takes their place.
        if (entry("sample.signs") != null) {
            sayEntry(section, "sample.signs")
        } else {
            // Symptoms already in `written` are excluded before splitting off disputed denials, so
            // none is written twice.
            val disputed = (of(FactCategory.SYMPTOM) - written).filter { Contradictions.disputedDenial(it) }
            disputed.forEach { review ->
                val f = review.fact
                say(section, "The patient denies ${f.label}, ${(f.detail as FactDetail.Note).text}.", listOf(review))
            }
            statusSentences(section, of(FactCategory.SYMPTOM) - written - disputed.toSet(),
                { "The patient reports ${IchartComposer.joinList(it)}." },
                { "The patient denies ${IchartComposer.joinList(it)}." },
                { "The patient was unable to report ${IchartComposer.joinList(it)}." })
        }

        // Pain details, one sentence each.
        for (review in of(FactCategory.PAIN_DETAIL).sortedBy { it.fact.span.start }) {
            val f = review.fact
            val detail = (f.detail as? FactDetail.Note)?.text
            // A detail that already starts with its connector keeps it.
            val tail = detail?.let {
                // "after eating" keeps its connector, while "movement" becomes "with movement".
                if (Pattern.compile("""^(?:when|on|by|after)\s""").matcher(it).find()) it else "with $it"
            }
            val phrase = when {
                f.label == "quality" && f.assertion == Assertion.PRESENT -> "The pain is described as $detail."
                f.label == "radiation" && f.assertion == Assertion.PRESENT -> "The pain radiates to $detail."
                f.label == "radiation" && f.assertion == Assertion.DENIED ->
                    detail?.let { "The pain does not radiate $it." } ?: "The pain does not radiate."
                f.label == "provocation" && f.assertion == Assertion.PRESENT -> "The pain is worse $tail."
                f.label == "provocation" && f.assertion == Assertion.DENIED ->
                    tail?.let { "The pain is not worse $it." } ?: "Nothing makes the pain worse."
                f.label == "palliation" && f.assertion == Assertion.PRESENT -> "The pain is better $tail."
                f.label == "palliation" && f.assertion == Assertion.DENIED ->
                    tail?.let { "The pain is not better $it." } ?: "Nothing makes the pain better."
                f.label == "time" && f.assertion == Assertion.UNKNOWN -> "When it started is unknown."
                // A detail starting with a digit is read as a clock time: "14:30" gives "started
                // at 14:30", while "yesterday" is kept as-is.
                f.label == "time" && f.assertion == Assertion.PRESENT && detail != null ->
                    "The complaint started " + (if (detail.first().isDigit()) "at $detail" else detail) + "."
                f.label == "onset" && f.assertion == Assertion.PRESENT && detail != null -> "The onset was $detail."
                else -> null
            }
            if (phrase != null) say(section, phrase, listOf(review)) else generic(section, review)
        }

        // Allergies. An entered sample field takes their place.
        if (entry("sample.allergies") != null) {
            sayEntry(section, "sample.allergies")
        } else {
            val allergies = of(FactCategory.ALLERGY)
            // Statements about allergies as a whole, as against a named allergen.
            val knownAllergies = setOf(
                "no known drug allergies", "no known allergies", "allergies",
                "allergies from the patient", "drug allergies",
            )
            fun allergenQualifier(f: ClinicalFact) =
                if (f.label.endsWith(" from the patient")) " from the patient" else ""
            // Whole-list statements are worded by label. Named allergens are then split into
            // present ones and every other assertion.
            val (known, named) = allergies.partition { it.fact.label in knownAllergies }
            val (documented, other) = named.partition { it.fact.assertion == Assertion.PRESENT }
            known.forEach { review ->
                val f = review.fact
                val qualifier = allergenQualifier(f)
                val text = when {
                    f.label == "no known drug allergies" -> "The patient has no known drug allergies."
                    f.label == "no known allergies" -> "The patient has no known allergies."
                    f.label == "drug allergies" && f.assertion == Assertion.DENIED -> "The patient denies drug allergies."
                    f.assertion == Assertion.DENIED -> "The patient denies allergies."
                    f.assertion == Assertion.UNKNOWN -> "The patient's allergies are unknown."
                    // The qualifier is kept, so "allergies from the patient" gives "Unable to
                    // obtain allergies from the patient."
                    f.assertion == Assertion.UNABLE_TO_OBTAIN -> "Unable to obtain allergies$qualifier."
                    else -> null
                }
                if (text != null) say(section, text, listOf(review)) else generic(section, review)
            }
            for (group in bySource(documented)) {
                val allergens = group.map { IchartComposer.withDetail(it.fact) }
                say(section, "The patient is allergic to ${IchartComposer.joinList(allergens)}.", group)
            }
            other.forEach { review ->
                val f = review.fact
                if (f.assertion == Assertion.DENIED) say(section, "The patient denies an allergy to ${f.label}.", listOf(review))
                else generic(section, review)
            }
        }

        // Medications. An entered sample field takes their place.
        if (entry("sample.medications") != null) {
            sayEntry(section, "sample.medications")
        } else {
            val medications = of(FactCategory.MEDICATION)
            fun medQualifier(f: ClinicalFact) =
                if (f.label.endsWith(" from the patient")) " from the patient" else ""
            // Statements about the medication list as a whole carry no detail.
            medications.filter { it.fact.detail == null }.forEach { review ->
                when (review.fact.assertion) {
                    // Only medication facts with no detail reach this branch; they are statements
                    // about the list as a whole.
                    Assertion.DENIED -> say(section, "The patient takes no medications.", listOf(review))
                    Assertion.UNABLE_TO_OBTAIN -> say(section,
                        "Unable to obtain a medication list${medQualifier(review.fact)}.", listOf(review))
                    Assertion.UNKNOWN -> say(section, "The patient's medications are unknown.", listOf(review))
                    else -> generic(section, review)
                }
            }
            val home = medications.filter { (it.fact.detail as? FactDetail.Medication)?.context == MedicationContext.HOME }
            val ems = medications.filter { (it.fact.detail as? FactDetail.Medication)?.context == MedicationContext.TAKEN_BEFORE_ARRIVAL }
            for (group in bySource(home.filter { it.fact.assertion == Assertion.PRESENT })) {
                // Only the first character of each phrase is uppercased; the rest is left as
                // produced.
                val named = group.map { IchartComposer.medPhrase(it.fact).let { p -> if (p.isNotEmpty()) p[0].uppercase() + p.drop(1) else p } }
                say(section, "The patient's home medications include ${IchartComposer.joinList(named)}.", group)
            }
            for (group in bySource(ems.filter { it.fact.assertion == Assertion.PRESENT })) {
                group.groupBy { (it.fact.detail as? FactDetail.Medication)?.givenBy }.forEach { (given, onesGroup) ->
                    val names = onesGroup.map { IchartComposer.medPhrase(it.fact) }
                    // Facts are grouped by `givenBy`. Null means the patient took it, an empty
                    // string gives a passive sentence with no agent, and any other value names who
                    // gave it.
                    val joined = IchartComposer.joinList(names)
                    // The verb follows the group size: one drug "was given", two or more "were
                    // given".
                    val verb = if (onesGroup.size > 1) "were" else "was"
                    when {
                        given == null -> say(section, "Prior to EMS arrival, the patient took $joined.", onesGroup)
                        given.isEmpty() -> say(section, "Prior to EMS arrival, $joined $verb given.", onesGroup)
                        else -> say(section, "Prior to EMS arrival, $joined $verb given by $given.", onesGroup)
                    }
                }
            }
            for (group in bySource(home.filter { it.fact.assertion == Assertion.DENIED })) {
                val named = group.map { IchartComposer.medPhrase(it.fact) }
                say(section, "The patient denies taking ${IchartComposer.joinList(named)}.", group)
            }
            for (group in bySource(ems.filter { it.fact.assertion == Assertion.DENIED })) {
                // A denial with a count is written on its own.
                val (withAmount, without) = group.partition { (it.fact.detail as? FactDetail.Medication)?.count != null }
                    // Denials without a count are joined into one sentence.
                    if (without.isNotEmpty()) say(section, "Prior to EMS arrival, the patient did not take ${IchartComposer.joinList(without.map { IchartComposer.medPhrase(it.fact) })}.", without)
                    // Each denial with a count gets its own sentence.
                    for (review in withAmount) say(section, "Prior to EMS arrival, the patient did not take ${IchartComposer.medPhrase(review.fact)}.", listOf(review))
            }
            // Mentions with the same phrase are grouped, so one drug gets one "unknown" sentence
            // carrying all its facts.
            for ((drug, items) in home.filter { it.fact.assertion == Assertion.UNKNOWN }.groupBy { IchartComposer.medPhrase(it.fact) }) {
                say(section, "It is unknown whether the patient takes $drug.", items)
            }
            for ((drug, items) in ems.filter { it.fact.assertion == Assertion.UNKNOWN }.groupBy { IchartComposer.medPhrase(it.fact) }) {
                say(section, "It is unknown whether $drug was taken.", items)
            }
            (home + ems).filter { it.fact.assertion !in
                    setOf(Assertion.PRESENT, Assertion.DENIED, Assertion.UNKNOWN) }
                .forEach { generic(section, it) }
        }

        if (entry("sample.history") != null) {
            sayEntry(section, "sample.history")
        } else {
        // Past and social history.
        val history = of(FactCategory.HISTORY)
        val medicalHistory = history.filter { it.fact.label in IchartComposer.HISTORY_STATEMENTS }
        val oxygen = history.filter { it.fact.label !in IchartComposer.HISTORY_STATEMENTS && it.fact.label == "home oxygen" }
        val socialHistory = history.filter { it.fact.label !in IchartComposer.HISTORY_STATEMENTS && it.fact.label != "home oxygen" }
        for (review in medicalHistory) {
            val f = review.fact
            val told = if (f.label.endsWith(" from the patient")) " from the patient" else ""
            when {
                f.assertion == Assertion.DENIED && f.label == "significant medical history" ->
                    say(section, "The patient denies any significant past medical history.", listOf(review))
                f.assertion == Assertion.DENIED ->
                    say(section, "The patient denies any past medical history.", listOf(review))
                f.assertion == Assertion.UNKNOWN ->
                    say(section, "The patient's medical history is unknown.", listOf(review))
                f.assertion == Assertion.UNABLE_TO_OBTAIN ->
                    say(section, "Unable to obtain a medical history$told.", listOf(review))
                else -> generic(section, review)
            }
        }
        for (review in oxygen.filter { it.fact.assertion == Assertion.PRESENT }) {
            val f = review.fact
            say(section, IchartComposer.oxygenSentence(f.detail as? FactDetail.Oxygen, "The patient uses home oxygen", ""), listOf(review))
        }
        oxygen.filter { it.fact.assertion != Assertion.PRESENT }.forEach { generic(section, it) }
        statusSentences(section, socialHistory,
            { "The patient has a history of ${IchartComposer.joinList(it)}." },
            { "The patient denies ${IchartComposer.joinList(it)}." },
            { "It is unknown whether the patient has ${IchartComposer.joinList(it)}." })
        }

        // Intake and events are tried on every call, independent of the branches above.
        sayEntry(section, "sample.intake")
        sayEntry(section, "sample.events")

        // Vital signs obtained prior to EMS arrival, then those after a medication
        // taken before arrival.
        for (set in reviewed.vitals.sets.filter { it.has(SetMarkerKind.PRIOR_TO_ARRIVAL) && it.index !in continued }) {
            // Continuations are excluded here because sayVitals writes them with their head set.
            sayVitals(section, "Vital signs obtained prior to EMS arrival" + timeSuffix(set), set, null)
        }
        // Only sets after a medication taken before arrival are written here. A set with no
        // overlapping medication passes null and is rejected.
        afterSets { it == MedicationContext.TAKEN_BEFORE_ARRIVAL }.forEach { (set, detail) ->
            sayVitals(section, "Following $detail, vital signs" + timeSuffix(set), set, detail)
        }
    }

    fun statusSentences(
        section: IchartSection,
        reviews: List<ReviewedFact>,
        present: (List<String>) -> String,
        denied: (List<String>) -> String,
        unknown: (List<String>) -> String,
    ) {
        fun withAssertion(assertion: Assertion) = reviews.filter { it.fact.assertion == assertion }

        // Mixed sources are split into single-source groups. Each group then has one source, so
        // the recursion goes only one level deep.
        if (reviews.map { it.fact.reportedBy }.distinct().size > 1) {
            for (group in bySource(reviews)) statusSentences(section, group, present, denied, unknown)
            return
        }
        withAssertion(Assertion.PRESENT).takeIf { it.isNotEmpty() }?.let { say(section, present(it.map { r -> r.fact.label }.distinct()), it) }
        withAssertion(Assertion.DENIED).takeIf { it.isNotEmpty() }?.let { say(section, denied(it.map { r -> r.fact.label }.distinct()), it) }
        withAssertion(Assertion.UNKNOWN).takeIf { it.isNotEmpty() }?.let { say(section, unknown(it.map { r -> r.fact.label }.distinct()), it) }
        // Any other assertion falls back to the individual wording.
        reviews.filter { it.fact.assertion !in setOf(Assertion.PRESENT, Assertion.DENIED, Assertion.UNKNOWN) }
            .forEach { generic(section, it) }
    }

    /** One plain sentence per fact, by its assertion. */
    fun generic(section: IchartSection, review: ReviewedFact) {
        val f = review.fact
        val label = IchartComposer.withDetail(f)
        // This `when` is an expression with no else branch, so it must cover every Assertion
        // value. A new Assertion value fails compilation here until it is given wording.
        say(section, when (f.assertion) {
            Assertion.PRESENT -> IchartComposer.period(IchartComposer.capitalize(label))
            Assertion.DENIED -> "${IchartComposer.capitalize(label)}: denied."
            Assertion.NOT_ASSESSED -> "${IchartComposer.capitalize(label)}: not assessed."
            Assertion.UNABLE_TO_OBTAIN -> "${IchartComposer.capitalize(label)}: unable to obtain."
            Assertion.UNKNOWN -> "${IchartComposer.capitalize(label)}: unknown."
            Assertion.REFUSED -> "${IchartComposer.capitalize(label)}: refused."
        }, listOf(review))
    }

    fun sayEntry(section: IchartSection, id: String) {
        // An absent or blank entry, or a null entrySentence, writes nothing and claims nothing.
        val text = entry(id) ?: return
        val sentence = IchartComposer.entrySentence(id, text) ?: return
        sentences += NarrativeSentence(section, sentence, listOf(SentenceSource.Entry(id)))
        included = included + FactInventory.ofText(sentence, reviewed.dictionary)
    }

    fun sayVitals(section: IchartSection, label: String, set: VitalSet, detail: String?) {
        val group = listOf(set) + (continuations[set.index] ?: emptyList())
        val readings = group.map { s -> s.measurements.filterNot { isImpossible(it) } }
        // After a treatment with readings in its continuations, each vital is
        // written with its readings together.
        val text = if (set.has(SetMarkerKind.AFTER) && readings.drop(1).any { it.isNotEmpty() }) {
            // Readings are grouped by vital type so each type reads as "<first> then <second>"
            // across the set and its continuations.
            readings.flatten().groupBy { it.value.type }.values
                .joinToString(", ") { same -> same.joinToString(" then ") { IchartComposer.vitalPhrase(it.value) } }
        } else {
            // Otherwise each set's readings are one run, and runs are joined with ", then ".
            readings.filter { it.isNotEmpty() }
                .joinToString(", then ") { reading -> reading.joinToString(", ") { IchartComposer.vitalPhrase(it.value) } }
        }
        // When every reading was impossible, no sentence is written and nothing is claimed.
        if (text.isEmpty()) return
        sentences += NarrativeSentence(section, "$label: $text.",
            group.map { s -> SentenceSource.VitalSet(s.measurements.map { it.span }, s.index) })
        included = included + FactInventory(readings.flatten().map { FactInventory.vitalItem(it) }, emptySet())
        // The marker detail, for example a drug name, is claimed as text so its facts count as
        // written.
        if (detail != null) included = included + FactInventory.ofText(detail, reviewed.dictionary)
    }

    fun school(slot: SchoolSentence.Slot) {
        for (sentence in schoolSentences.filter { it.slot == slot }) {
            sentences += NarrativeSentence(sentence.section, sentence.text, sentence.keys.map { SentenceSource.Entry(it) })
            included = included + FactInventory.ofText(sentence.text, reviewed.dictionary)
        }
    }

    fun timeSuffix(set: VitalSet): String {
        // An after-marked set without a time of its own takes that of its last
        // timed continuation.
        val time = set.time ?: continuations[set.index]
            ?.takeIf { set.has(SetMarkerKind.AFTER) }
            ?.lastOrNull { it.time != null }?.time
        // The time is formatted as zero-padded HH:MM, for example " at 09:05". Without `times` the
        // suffix is always empty.
        return time?.takeIf { times }?.let { " at %02d:%02d".format(it.hour, it.minute) } ?: ""
    }

    fun transportSentence(section: IchartSection, review: ReviewedFact) {
        val f = review.fact
        val suffix = (f.detail as? FactDetail.Note)?.text?.let { " $it" } ?: ""
        val text = when {
            f.label == "transport" && f.assertion == Assertion.REFUSED -> "The patient refused transport."
            f.assertion == Assertion.PRESENT -> when (f.label) {
                "transported" -> "The patient was transported$suffix."
                "remained on scene" -> "The patient remained on scene."
                "resuscitation terminated" -> "Resuscitation was terminated$suffix."
                "care transferred" -> "Care was transferred$suffix."
                "verbal report given" -> "A verbal report was given$suffix."
                "report given" -> "Report was given$suffix."
                else -> null
            }
            else -> null
        }
        val sentence = text?.let { t ->
            f.at?.takeIf { times }?.let { "At $it, ${IchartComposer.decapitalize(t)}" } ?: t
        }
        if (sentence != null) say(section, sentence, listOf(review)) else generic(section, review)
    }

    /** Writes one treatment fact as its sentence in [ichartSection]. */
    fun treatmentSentence(ichartSection: IchartSection, reviewedFact: ReviewedFact) {
        val fact = reviewedFact.fact
        val category = fact.category
        val detail = fact.detail
        var label = fact.label
        val assertion = fact.assertion
        // Branch order matters. Medication facts are matched by assertion first, so they
        // never reach the label checks below. A medication with any other assertion falls
        // through to the generic sentence.
        if (category == FactCategory.MEDICATION && assertion == Assertion.REFUSED) {
            say(ichartSection, "The patient refused " + IchartComposer.medPhrase(fact) + ".", listOf(reviewedFact))
        } else if (category == FactCategory.MEDICATION && assertion == Assertion.PRESENT) {
            val sentence = IchartComposer.capitalize(IchartComposer.medPhrase(fact)) + " was administered."
            say(ichartSection, timedTreatment(fact, sentence), listOf(reviewedFact))
        } else if (category == FactCategory.MEDICATION && assertion == Assertion.DENIED) {
            say(ichartSection, "No " + IchartComposer.medPhrase(fact) + " was administered.", listOf(reviewedFact))
        } else if (category == FactCategory.MEDICATION && assertion == Assertion.UNKNOWN) {
            say(ichartSection, "It is unknown whether " + IchartComposer.medPhrase(fact) + " was administered.", listOf(reviewedFact))
        } else if (label == "medications" && assertion == Assertion.DENIED) {
            say(ichartSection, "No medications were administered.", listOf(reviewedFact))
        } else if (label == "oxygen" && assertion == Assertion.PRESENT) {
            val oxygenSentence = IchartComposer.oxygenSentence(detail as? FactDetail.Oxygen, "Oxygen", " was administered")
            say(ichartSection, timedTreatment(fact, oxygenSentence), listOf(reviewedFact))
        } else if (assertion == Assertion.PRESENT) {
            var sentence = IchartComposer.interventionSentences[label]
            if (sentence == null) {
                sentence = IchartComposer.capitalize(label) + " was performed."
            }
            val note = detail as? FactDetail.Note
            if (note != null) {
                val text = note.text
                // A note starting with "by " is appended after the sentence without its
                // final period: "Splinting was performed." with "by bystander" becomes
                // "Splinting was performed by bystander." The note "before EMS arrival"
                // moves to the front. Any other note goes in parentheses before the
                // period.
                sentence = if (text.startsWith("by ")) {
                    sentence.removeSuffix(".") + " " + text + "."
                } else if (text != "before EMS arrival") {
                    sentence.removeSuffix(".") + " (" + text + ")."
                } else {
                    "Prior to EMS arrival, " + IchartComposer.decapitalize(sentence)
                }
            }
            say(ichartSection, timedTreatment(fact, sentence), listOf(reviewedFact))
        } else if (category == FactCategory.TREATMENT && assertion == Assertion.UNABLE_TO_OBTAIN) {
            val note = detail as? FactDetail.Note
            val noteText = note?.text
            // Only these labels get an article or an expanded name. Any other label is
            // used as it stands.
            label = when (label) {
                "King airway" -> "a King airway"
                "AED" -> "an AED"
                "KED" -> "a KED"
                "LMA" -> "an LMA"
                "NPA" -> "a nasal airway (NPA)"
                "OPA" -> "an oral airway (OPA)"
                "i-gel" -> "an i-gel"
                else -> label
            }
            val capitalized = IchartComposer.capitalize(label)
            val sentence = if (noteText == null) {
                capitalized + " was attempted without success."
            } else if (noteText.startsWith("by ")) {
                capitalized + " was attempted " + noteText + " without success."
            } else if (noteText == "before EMS arrival") {
                "Prior to EMS arrival, " + IchartComposer.decapitalize(capitalized) + " was attempted without success."
            } else {
                capitalized + " (" + noteText + ") was attempted without success."
            }
            say(ichartSection, sentence, listOf(reviewedFact))
        } else if (assertion == Assertion.DENIED && IchartComposer.deniedInterventions.containsKey(label)) {
            say(ichartSection, IchartComposer.deniedInterventions.getValue(label), listOf(reviewedFact))
        } else if (assertion == Assertion.DENIED) {
            // The verb depends only on whether the label is in DEVICES.
            val verb = if (IchartComposer.DEVICES.contains(label)) "used" else "performed"
            val note = detail as? FactDetail.Note
            val suffix = if (note != null) {
                val text = note.text
                // A note starting with "by " and "before EMS arrival" are appended after a
                // space, and any other note is put in parentheses. With a label not in
                // DEVICES, "CPR" and note "by bystander" gives "No CPR was performed by
                // bystander."
                if (!text.startsWith("by ") && text != "before EMS arrival") " (" + text + ")" else " " + text
            } else {
                null
            }
            say(ichartSection, "No " + label + " was " + verb + (suffix ?: "") + ".", listOf(reviewedFact))
        } else if (category == FactCategory.TREATMENT && assertion == Assertion.REFUSED) {
            say(ichartSection, "The patient refused " + label + ".", listOf(reviewedFact))
        } else {
            generic(ichartSection, reviewedFact)
        }
    }

    /** A treatment sentence with its time, or without times, how often it was given. */
    fun timedTreatment(fact: ClinicalFact, text: String): String {
        val at = fact.at
        if (times) {
            if (at != null) return "At $at, ${IchartComposer.decapitalize(text)}"
        } else {
            // This counts clock-like times in `at`. "0810, 0825" counts 2 and gives "twice", and
            // "08:10, 08:25, 08:40" gives "3 times". With one or no time, the text is returned
            // unchanged.
            val often = at?.let { Regex("""\d{1,2}:?\d{2}""").findAll(it).count() }
                ?.takeIf { it >= 2 }
                ?.let { if (it == 2) "twice" else "$it times" }
            if (often != null) return "${text.removeSuffix(".")} $often."
        }
        return text
    }

    /** The unclear medication an after-marked set waits on, if any. */
    fun waitsOn(set: VitalSet): ReviewedFact? {
        // A medication of unclear context, refused ones aside, while no other
        // mention of the same drug has a clear context.
        fun waits(review: ReviewedFact): Boolean {
            val f = review.fact
            if ((f.detail as? FactDetail.Medication)?.context != MedicationContext.UNCLEAR
                || f.assertion == Assertion.REFUSED) return false
            // Any mention of the same label with a clear context releases the medication, wherever
            // that mention appears.
            return reviewed.facts.none {
                it.fact.label == f.label && (it.fact.detail as? FactDetail.Medication)?.context
                    .let { context -> context != null && context != MedicationContext.UNCLEAR }
            }
        }
        val marker = set.markers.firstOrNull { it.kind == SetMarkerKind.AFTER } ?: return null
        val start = marker.span.start
        // An unclear medication whose span overlaps the marker is preferred.
        reviewed.facts.firstOrNull {
            it.fact.category == FactCategory.MEDICATION && waits(it)
                && it.fact.span.start < marker.span.end && start < it.fact.span.end
        }?.let { return it }
        // Otherwise the latest earlier unclear medication the marker names.
        val detail = (marker.detail ?: "").lowercase(Locale.ROOT)
        // The fallback is the latest unclear medication starting before the marker whose drug
        // pattern matches the lowercased marker detail.
        return reviewed.unclearMedications.lastOrNull {
            waits(it) && it.fact.span.start < start
                && IchartComposer.DRUG_PATTERNS[it.fact.label]?.containsMatchIn(detail) == true
        }
    }

    companion object {
        fun VitalSet.has(kind: SetMarkerKind) = markers.any { it.kind == kind }

        val VitalSet.isTransportSet: Boolean
            get() = has(SetMarkerKind.DURING_TRANSPORT) || has(SetMarkerKind.AT_DESTINATION)
                || has(SetMarkerKind.FINAL)

        /** The facts grouped by who reported them, in first-seen order. */
        fun bySource(reviews: List<ReviewedFact>): Collection<List<ReviewedFact>> =
            reviews.groupBy { it.fact.reportedBy }.values

        /**
         * The fact [text] refers to: of the facts it names, the last one starting
         * at or before [offset], else the first.
         */
        fun anchorFor(text: String, reviews: List<ReviewedFact>, offset: Int): ReviewedFact? {
            val lower = text.lowercase(Locale.ROOT)
            val named = reviews.filter { review ->
                val f = review.fact
                when {
                    f.category == FactCategory.MEDICATION ->
                        IchartComposer.DRUG_PATTERNS[f.label]?.containsMatchIn(lower) == true
                            || (Regex("(?<![a-z])neb").containsMatchIn(lower)
                                && (f.detail as? FactDetail.Medication)?.route == "nebulized")
                    // Oxygen is found by its common abbreviations as whole words. "o2" matches,
                    // but "o2sat" does not.
                    f.label == "oxygen" ->
                        Regex("(?<![a-z])(?:o2|oxygen|nc|nrb|bvm)(?![a-z])").containsMatchIn(lower)
                    else -> lower.contains(f.label.lowercase(Locale.ROOT))
                }
            }
            // The last named fact starting at or before the offset wins. If none starts that
            // early, the first named fact is used; with no named fact the result is null.
            return named.lastOrNull { it.fact.span.start <= offset } ?: named.firstOrNull()
        }

        fun labelled(label: String, reviews: List<ReviewedFact>) = reviews.filter { it.fact.label == label }

        /**
         * Only the exact string "1" is singular: "1 dose" and "2 doses", but also "1.0 doses".
         */
        fun count(number: String, noun: String) = "$number $noun" + if (number == "1") "" else "s"

        fun note(review: ReviewedFact) = (review.fact.detail as? FactDetail.Note)?.text ?: ""

        /**
         * An ECG or cardiac monitor is present but is not counted as a therapy.
         */
        fun isTherapy(review: ReviewedFact) = review.fact.assertion == Assertion.PRESENT
            && review.fact.label !in setOf("12-lead ECG", "cardiac monitor")
    }
}
}
