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
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactDetail
import app.gula.engine.structured.GcsEntry
import app.gula.engine.structured.StructuredFields
import app.gula.engine.vitals.MeterReading
import app.gula.engine.vitals.OxygenCondition
import app.gula.engine.vitals.TemperatureUnit
import app.gula.engine.vitals.VitalSet
import app.gula.engine.vitals.VitalValue
import app.gula.engine.vitals.gcsComponents
import app.gula.engine.vitals.gcsTotal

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
    val DRUG_PATTERNS: Map<String, Regex> = EmsLexicon.drugs.associate { (name, alternation) ->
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
                MeterReading.HIGH -> "HI"
                MeterReading.LOW -> "LO"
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
}
