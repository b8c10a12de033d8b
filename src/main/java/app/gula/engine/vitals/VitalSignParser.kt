/*
 * Reads vital-sign readings out of free text. `parse` runs each pattern of `rules` over the whole
 * text in list order, each builder turns a match into a Candidate or declines it, and a later
 * candidate that overlaps a kept one is dropped. When the text mentions a birth, four types of
 * reading found in a newborn clause go to a separate list. "then 88"-style phrases are resolved
 * against the reading before them, SpO₂ values without oxygen take oxygen written just before
 * them, and markers and clock times are searched only outside the readings. SetBuilder groups the
 * result into sets, leftover keyword-plus-number spans are reported as unread, and VitalValidator
 * checks the sets.
 */
package app.gula.engine.vitals

import app.gula.engine.language.PlainWords
import app.gula.engine.model.Certainty
import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource
import java.util.Locale
import kotlin.ranges.IntRange

/**
 * Reads vital signs (blood pressure, heart rate, respiratory rate, SpO₂, blood glucose,
 * temperature, GCS and pain) out of free text. A reading that is not written out directly
 * says so in its `reason`.
 */
object VitalSignParser {

    /** One vital reading's value, and where in the text it was found. */
    class Candidate(val value: VitalValue, val start: Int, val end: Int, val certainty: Certainty,
        val reason: String? = null)

    /** A pattern and the builder that turns its match into a [Candidate], or null to decline it. */
    class Rule(
        val regex: Regex,
        /** The reading was found without a vital-sign keyword. */
        val keywordless: Boolean,
        val build: (MatchResult, String) -> Candidate?,
    )

    /** A phrase that marks which set of readings follows, and what it says about that set. */
    class MarkerRule(
        val regex: Regex,
        val build: (MatchResult) -> Pair<SetMarkerKind, Pair<Int?, String?>>,
    )

    /**
     * Pairs a measurement with its rule's keywordless flag; parse uses the flag to decide which
     * readings may really be a continuation of an earlier one.
     */
    class Found(val measurement: VitalMeasurement, val keywordless: Boolean)

    /** A number written as a later value of the reading before it ("then 88", "-> 130/90"). */
    class ContinuationCandidate(val start: Int, val end: Int,
                                val valueStart: Int, val first: String, val second: String?)

    /**
     * Wraps a measurement built from a continuation phrase; its span starts at the number, not at
     * the trigger word.
     */
    class ResolvedContinuation(val measurement: VitalMeasurement)

    /**
     * One lowercase short keyword for each of the eight vital types.
     */
    val SHORT_WORD = mapOf(
        VitalType.BLOOD_PRESSURE to "bp",
        VitalType.HEART_RATE to "hr",
        VitalType.RESPIRATORY_RATE to "rr",
        VitalType.SPO2 to "spo2",
        VitalType.BLOOD_GLUCOSE to "bgl",
        VitalType.TEMPERATURE to "temp",
        VitalType.GCS to "gcs",
        VitalType.PAIN to "pain",
    )

    /**
     * Case-insensitive option for every pattern built here; with it, the `[a-z]` look-arounds used
     * as word edges also reject uppercase letters.
     */
    val IC = setOf(RegexOption.IGNORE_CASE)

    /** A vital-sign word followed by a number, or a NN/NN shape: tells that a bare number sits among vitals. */
    val vitalNeighbour = Regex(
        "(?<![a-z])(?:" +
            "(?:b/p|bp|blood\\s+pressure|hr|heart\\s+rate|pulse|p\\.?r\\.?|rr|resp\\w*|breathing|" +
            "spo2|sp\\s?o2|o2\\s*sats?|sats?|pulse\\s*ox\\w*|bgl|bg|cbg|glucose|blood\\s+sugar|bs|" +
            "temp\\w*|gcs|pain|vitals?|v/?s|vs|set|signs|readings?|reassessment" +
            ")|p|r" +
            ")(?![a-z])" +
            "\\s*[=:]?\\s*\\d" +
            "|\\d{2,3}\\s*/\\s*\\d{2,3}",
        IC,
    )

    // ─── qualities (attach to the reading that precedes them) ──────────────

    /** Pulse qualities following the rate, separated by commas or "and". */
    val pulseQualityRegex = Regex(
        "^(?:\\s*(?:,|and|&)?\\s*(reg(?:ular)?|irreg(?:ular)?|strong|weak|thready|bounding)(?![a-z]))+",
        IC,
    )
    /**
     * Splits a run matched by pulseQualityRegex into single words; it has no word edges of its
     * own, so it is only applied to that already-bounded run.
     */
    val pulseQualityWord = Regex("reg(?:ular)?|irreg(?:ular)?|strong|weak|thready|bounding",
        IC)

    /** Breathing descriptors, same rules. */
    val breathingQualityRegex = Regex(
        "^(?:\\s*(?:,|and|&|/)?\\s*(un-?labou?red|non-?labou?red|labou?red|shallow|deep|agonal|reg(?:ular)?|irreg(?:ular)?)(?![a-z]))+",
        IC,
    )
    /**
     * Words are found from left to right, so "unlabored" is taken whole from its first letter and
     * never read as its "labored" tail.
     */
    val breathingQualityWord =
        Regex("un-?labou?red|non-?labou?red|labou?red|shallow|deep|agonal|irreg(?:ular)?|reg(?:ular)?",
            IC)

    // ─── oxygen condition (attaches to the SpO₂ reading before it) ────

    val roomAirRegex = Regex("^\\s*,?\\s*(?:on\\s+)?(?:ra|r/a|room\\s+air)(?![a-z])", IC)

    /** Supplemental oxygen: flow, the word oxygen, or a device. */
    val supplementalRegex = Regex(
        "^\\s*,?\\s*(?:(?:on|w/|with|via|while\\s+on|@)\\s+(?:(?:home|neb(?:ulizer)?|nebulized)\\s+)?|" +
            "(?=\\d{1,2}(?:\\.\\d)?\\s*(?:lpm|l/min|l)(?![a-z]))|" +
            "(?=(?:nc|n/c|nasal\\s+cannula|nrb|non-?\\s?rebreather(?:\\s+mask)?|bvm|bag[-\\s]?valve[-\\s]?mask|sfm|" +
            "simple\\s+(?:face\\s+)?mask|face\\s*mask|venturi(?:\\s+mask)?|blow-?\\s?by|cpap)(?![a-z])))" +
            "(?:(\\d{1,2}(?:\\.\\d)?)\\s*(?:lpm|l/min|l\\s*/\\s*min|liters?(?:\\s+per\\s+min(?:ute)?)?|litres?|l)(?![a-z]))?" +
            "\\s*(?:of\\s+)?(?:(supplemental\\s+)?(o2|o\u2082|oxygen)(?![a-z]))?" +
            "\\s*(?:(?:via|by|on|per)\\s+)?" +
            "(?:(nc|n/c|nasal\\s+cannula|nrb|non-?\\s?rebreather(?:\\s+mask)?|bvm|bag[-\\s]?valve[-\\s]?mask|" +
            "sfm|simple\\s+(?:face\\s+)?mask|face\\s*mask|venturi(?:\\s+mask)?|blow-?\\s?by|cpap)(?![a-z]))?" +
            "(?:\\s*(?:w/\\s*|@\\s*|at\\s+)?(\\d{1,2}(?:\\.\\d)?)\\s*(?:lpm|l/min|l)(?![a-z]))?",
        IC,
    )

    /** Oxygen written just before an SpO₂ value that has none after it. */
    val oxygenBefore = Regex("(?:(nc|n/c|nasal\\s+cannula|nrb|non-?\\s?rebreather|bvm|sfm|face\\s*mask|cpap)\\s*)?(?:@|at|on)?\\s*(\\d{1,2}(?:\\.\\d)?)\\s*(?:lpm|l/min|l)(?![a-z])\\s*(?:(?:o2|oxygen)\\s*)?(?:via\\s+)?(nc|n/c|nasal\\s+cannula|nrb|non-?\\s?rebreather|bvm|sfm|face\\s*mask|cpap)?\\s*(?:,|->|\\u2192)?\\s*$", IC)

    /**
     * An SpO₂ value followed by an arrow keeps no oxygen from before it; parse checks this before
     * it applies oxygenBefore.
     */
    val arrowAfter = Regex("^\\s*(?:->|-->|=>|\\u2192)")
    /**
     * Anchored at the end of a BP value (after any mmHg): "in the left arm", "R arm"; group 1 is
     * the side that armName reads.
     */
    val armWrittenAfter = Regex("^\\s*(?:(?:in|on)\\s+(?:the\\s+)?)?(l|r|left|right)\\s+arm(?![a-z])", IC)

    /** A unit written after the diastolic value. */
    val mmHg = Regex("^\\s*mm\\s*hg(?![a-z])", IC)

    /** The components after "GCS": "E3 V4 M5", or digit first as the PCR writes them, "3E 4V 5M" (two groups each). */
    val gcsLetters = Regex("^\\s*[(,:]?\\s*(?:e\\s*(\\d|nt)|(\\d)\\s*e)\\s*,?\\s*(?:v\\s*(\\d|t|nt)|(\\d)\\s*v)\\s*,?\\s*(?:m\\s*(\\d|nt)|(\\d)\\s*m)(?![a-z0-9])(?:\\s*\\))?", IC)
    /**
     * The dashed or slashed form "GCS 3-4-5": groups 1 to 3 are eyes, verbal (a digit, t or nt)
     * and motor; the final look-ahead rejects a following digit or slash.
     */
    val gcsNumbers = Regex("(?<![a-z0-9])gcs\\s*[=:]?\\s*(\\d)\\s*[-/]\\s*(\\d|t|nt)\\s*[-/]\\s*(\\d)(?![\\d/])", IC)

    /** Units and durations after a number that show it is not a reading. */
    private const val unitWords = "min\\b|mins\\b|minutes?\\b|" +
            "hrs?\\b(?!\\s*[=:]?\\s*\\d)|hours?\\b|days?\\b|weeks?\\b|" +
            "mg\\b|mcg\\b|g\\b|grams?\\b|ml\\b|cc\\b|units?\\b|" +
            "l\\b|lpm\\b|liters?\\b|litres?\\b|" +
            "yo\\b|y/o\\b|years?\\b|yrs?\\b|x\\b|times\\b|" +
            "feet\\b|ft\\b|miles?\\b|lbs?\\b|kg\\b"

    /** Tried in this order; a later match that overlaps an earlier one is dropped. */
    val rules: List<Rule> = listOf(
        // ── GCS — "GCS 15", "GCS of 10T" ──
        rule(
            "(?<![a-z0-9])gcs(?![a-z])" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(?:(\\d{1,2})(t(?![a-z]))?(?![/\\-](?:\\d|n\\s*/?\\s*t|t(?![a-z])))(?!\\s*[evm](?![a-z0-9])))?",
            false,
        ) { m, text ->
            val total = m.groups[1]?.value?.toInt()
            // Group 2 is the "t" written right after the total, as in "10T".
            val intubated = m.groups[2] != null
            // gcsLetters is anchored with ^, so components count only when they follow the matched
            // keyword and total directly.
            val parts = gcsLetters.find(text.substring(end(m)))
            when {
                // gcsLetters yields six groups, a letter-first and a digit-first slot for each
                // component, and chunked(2) keeps whichever slot is filled. "GCS 15 E4 V5 M6"
                // gives ["4","","5","","6",""] and so ["4","5","6"]; "3E 4V 5M" fills the other
                // slot of each pair. The span then runs on over the components.
                parts != null -> Candidate(gcs(total, intubated, parts.groupValues.drop(1).chunked(2) { it[0].ifEmpty { it[1] } }), m.range.first,
                    end(m) + parts.value.length, Certainty.STATED)
                // A total without components. When neither is present, as in a bare "GCS" (the
                // total is optional in the pattern), the builder declines.
                total != null -> Candidate(gcs(total, intubated, null), m.range.first, end(m), Certainty.STATED)
                else -> null
            }
        },
        rule("(?<![a-z0-9])e\\s*(\\d|nt)\\s*,?\\s*v\\s*(\\d|t|nt)\\s*,?\\s*m\\s*(\\d|nt)(?![a-z0-9])", false) { m, _ ->
            Candidate(gcs(null, false, m.groupValues.drop(1).take(3)), m.range.first, end(m), Certainty.STATED)
        },
        // ── BP written out in words — "160 systolic 95 diastolic", "systolic 160 diastolic 95" ──
        rule(
            "(?<![a-z0-9])(\\d{2,3})\\s*(?:mm\\s*hg\\s*)?systolic\\s*" +
                "(?:,|and|&|/|over)?\\s*(\\d{2,3})\\s*(?:mm\\s*hg\\s*)?diastolic",
            false,
        ) { m, _ -> Candidate(bloodPressure(m.groupValues[1], m.groupValues[2]), m.range.first, end(m), Certainty.STATED) },
        rule(
            "(?<![a-z])systolic(?:\\s+(?:bp|pressure))?" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{2,3})\\s*(?:mm\\s*hg)?" +
                "\\s*(?:,|and|&|/)?\\s*diastolic" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{2,3})(?:\\s*mm\\s*hg)?",
            false,
        ) { m, _ -> Candidate(bloodPressure(m.groupValues[1], m.groupValues[2]), m.range.first, end(m), Certainty.STATED) },
        // ── BP by palpation — "BP by palp 90", systolic only ──
        rule(
            "(?<![a-z])(?:b/p|b\\.p\\.?|bp|nibp|blood\\s+pressure|bld\\s+press(?:ure)?)\\s*" +
                "(?:by\\s+)?palp(?:ated|ation)?" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{2,3})(?![\\d/])",
            false,
        ) { m, _ ->
            Candidate(VitalValue.BloodPressure(m.groupValues[1].toInt(), null, null), m.range.first, end(m), Certainty.STATED)
        },
        // ── BP — "BP 120/80", "B/P 84-52", "BP right arm 114/63", "blood pressure 130 over 90" ──
        rule(
            "(?<![a-z])(?:b/p|b\\.p\\.?|bp|nibp|blood\\s+pressure|bld\\s+press(?:ure)?)(?![a-z])" +
                "(?:\\s+(l|r|left|right)(?:\\s+arm)?(?![a-z]))?" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{2,3})(?:\\s*(?:/|\\\\|over|-)\\s*|\\s+)" +
                "(\\d{2,3}(?![\\d/])|p(?:alp(?:ated|ation)?)?(?![a-z]))",
            false,
        ) { m, text ->
            val pressure = bloodPressure(m.groupValues[2], m.groupValues[3])
            // Moves the end past an "mmHg" written after the value, so the arm search starts
            // behind it.
            val end = afterMmHg(end(m), text)
            // An arm written after the value is only looked for when no arm followed the keyword.
            val armAfter = if (m.groupValues[1].isEmpty()) armWrittenAfter.find(text.substring(end)) else null
            // The arm named after the keyword takes precedence, then one written after the value,
            // otherwise none.
            val arm = when {
                m.groupValues[1].isNotEmpty() -> armName(m.groupValues[1])
                armAfter != null -> armName(armAfter.groupValues[1])
                else -> null
            }
            // The arm name is carried in the Candidate's reason field, and the span grows over an
            // arm phrase written after the value. Group 3 may be "p" or "palp", which
            // bloodPressure turns into a missing diastolic.
            Candidate(pressure, m.range.first, end + (armAfter?.value?.length ?: 0), Certainty.STATED, arm)
        },
        // ── BP per arm — "left arm 120 over 82" ──
        rule(
            "(?<![a-z])(l|r|left|right)\\s+arm" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{2,3})\\s*(?:/|over)\\s*(\\d{2,3})(?![\\d/])",
            false,
        ) { m, text ->
            Candidate(bloodPressure(m.groupValues[2], m.groupValues[3]), m.range.first, afterMmHg(end(m), text),
                Certainty.STATED, armName(m.groupValues[1]))
        },
        // ── BP, systolic by palpation — "BP 90 palp", "BP 90 p" ──
        rule(
            "(?<![a-z])(?:b/p|b\\.p\\.?|bp|nibp|blood\\s+pressure|bld\\s+press(?:ure)?)(?![a-z])" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{2,3})\\s+p(?:alp(?:ated|ation)?)?(?![a-z])",
            false,
        ) { m, _ ->
            Candidate(VitalValue.BloodPressure(m.groupValues[1].toInt(), null, null), m.range.first, end(m), Certainty.STATED)
        },
        rule("(?<![\\d/.])(\\d{2,3})\\s*/\\s*(\\d{2,3})(?=\\s*mm\\s*hg)", false) { m, text ->
            Candidate(bloodPressure(m.groupValues[1], m.groupValues[2]), m.range.first, afterMmHg(end(m), text),
                Certainty.STATED)
        },
        rule("(?<![\\d/.:])(\\d{2,3})\\s*/\\s*(\\d{2,3})(?![\\d/.])", true) { m, text ->
            val start = m.range.first
            // End before any mmHg; the date and neighbour checks look at the bare shape only.
            val end = end(m)
            // Declines a bare NN/NN that directly follows a date word ("since 12/05") or has no
            // vital word or other NN/NN within 30 characters on its line. Otherwise the reading is
            // INFERRED, and its span takes in a following mmHg.
            if (dateBefore.containsMatchIn(text.substring(0, start)) || !nearOtherVitals(text, start, end)) null
            else Candidate(bloodPressure(m.groupValues[1], m.groupValues[2]), start, afterMmHg(end, text), Certainty.INFERRED)
        },
        // ── heart rate — "HR 92", "PR: 75", "pulse rate 92" (not "pulse ox") ──
        rule(
            "(?<![a-z])(?:hr|heart\\s+rate|pulse(?:\\s+rate)?(?!\\s*ox)|p\\.?r\\.?)(?![a-z])" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{1,3})" +
                // not a ratio, a decimal, a duration or a dose
                "(?!\\d|/(?!\\s*min)|\\.\\d|s\\b)(?!\\s*(?:$unitWords))(?!\\s*%)" +
                "(?:\\s*(?:bpm|/\\s*min|beats?(?:\\s+(?:per|/)\\s*min(?:ute)?)?)(?![a-z]))?",
            false,
        ) { m, text ->
            val (qualities, end) = pulseQualities(end(m), text)
            // The span grows over qualities written after the rate, such as ", irregular and
            // weak".
            Candidate(VitalValue.HeartRate(m.groupValues[1].toInt(), qualities), m.range.first, end,
                Certainty.STATED)
        },
        rule("(?<![a-z/])p\\s*[=:]?\\s*(\\d{2,3})(?![\\d/.%])", true) { m, text ->
            if (!nearOtherVitals(text, m.range.first, end(m))) null
            else pulseQualities(end(m), text).let { (qualities, end) ->
                Candidate(VitalValue.HeartRate(m.groupValues[1].toInt(), qualities), m.range.first, end, Certainty.INFERRED)
            }
        },
        // ── respiratory rate — "RR 16", "respiratory rate 20" ──
        rule(
            "(?<![a-z])(?:rr|resp(?:s|irations?|iratory\\s+rate|\\s+rate)?|" +
                "respiratory\\s+rate|breathing(?:\\s+(?:rate|at))?)(?![a-z])" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{1,2})(?!\\d|/(?!\\s*min)|\\.\\d|s\\b)" +
                "(?!\\s*(?:$unitWords))(?!\\s*%)" +
                "(?:\\s*(?:/\\s*min|bpm|rpm|breaths?(?:\\s*(?:/|per)\\s*min(?:ute)?)?)(?![a-z]))?",
            false,
        ) { m, text ->
            val (qualities, end) = breathingQualities(end(m), text)
            // Same shape as the heart rate rule: the span grows over the breathing qualities
            // written after the number.
            Candidate(VitalValue.RespiratoryRate(m.groupValues[1].toInt(), qualities), m.range.first, end, Certainty.STATED)
        },
        rule("(?<![a-z])(?:sp\\s?o\\s?[2\\u2082]|sp02|sao2|o[2\\u2082]\\s*sat(?:uration)?s?|oxygen\\s+sat(?:uration)?s?|pulse\\s*ox(?:imetry|imeter)?|p\\s?ox|sat(?:uration)?s?)(?![a-z])(?:\\s*(?:[=:]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*\\s*(\\d{2,3})(?![\\d/.])\\s*%?", false) { m, text ->
            val (oxygen, end) = oxygenCondition(end(m), text)
            // oxygenCondition supplies room air or supplemental oxygen written after the percent,
            // and the span grows over it.
            Candidate(VitalValue.Spo2(m.groupValues[1].toInt(), oxygen), m.range.first, end, Certainty.STATED)
        },
        rule("(?<![\\d.])(\\d{2,3})\\s*%(?=\\s*,?\\s*(?:on\\s+)?(?:ra|r/a|room\\s+air)(?![a-z]))", false) { m, text ->
            val (oxygen, end) = oxygenCondition(end(m), text)
            // There is no keyword, but the look-ahead demands room air after the percent, so this
            // reading is STATED rather than inferred.
            Candidate(VitalValue.Spo2(m.groupValues[1].toInt(), oxygen), m.range.first, end, Certainty.STATED)
        },
        rule("(?<![\\d./])(\\d{2,3})\\s*%", true) { m, text ->
            if (!nearOtherVitals(text, m.range.first, end(m))) null
            else {
                // Reached only when another vital sits nearby; a lone "50%" with no vitals around
                // it is declined.
                val (oxygen, end) = oxygenCondition(end(m), text)
                // INFERRED, because only the percent sign and the nearby vitals mark it as SpO₂.
                Candidate(VitalValue.Spo2(m.groupValues[1].toInt(), oxygen), m.range.first, end, Certainty.INFERRED)
            }
        },
        // ── blood glucose — "CBG 110", "BGL 6.2 mmol/l", "sugar of 99" ──
        rule(
            "(?<![a-z])((?:bgl|bg|cbg|fsbg|fsbs|blood\\s+(?:glucose|sugar)|glucose|gluc|" +
                "accu-?che?c?k|d-?stick|dextro(?:stix)?|sugar)|bs)(?![a-z])" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{1,4}(?:\\.\\d)?|hi(?:gh)?(?=\\s*(?:[.,;)\\n]|$))|lo(?:w)?(?=\\s*(?:[.,;)\\n]|$)))" +
                "(?![\\d/])(?:\\s*(mg\\s*/\\s*dl|mmol\\s*/\\s*l|mmol)(?![a-z]))?" +
                "(?!\\s*(?:$unitWords))",
            false,
        ) { m, _ ->
            val value = m.groupValues[2].toDoubleOrNull()
            val meter = m.groupValues[2].lowercase(Locale.ROOT).let {
                if (it.startsWith("hi")) MeterReading.HI else if (it.startsWith("lo")) MeterReading.LO else null
            }
            // The unit comes from group 3; "mmol" alone counts as mmol/L, and an empty group gives
            // null.
            val unit = m.groupValues[3].lowercase(Locale.ROOT).let {
                if (it.startsWith("mg")) GlucoseUnit.MG_DL else if (it.startsWith("mmol")) GlucoseUnit.MMOL_L else null
            }
            // For example, "BGL 6.2 mmol/l" gives 6.2, MMOL_L and no meter reading; "glucose HI,"
            // gives a null value, no unit and HI.
            Candidate(VitalValue.BloodGlucose(value, unit, meter), m.range.first, end(m), Certainty.STATED)
        },
        // ── blood glucose on the crew's own meter — "110 on ours" ──
        rule(
            "(?<![\\d./\\-])(\\d{2,3})\\s+on\\s+(?:ours|our\\s+(?:meter|glucometer))(?![a-z])",
            false,
        ) { m, _ ->
            Candidate(VitalValue.BloodGlucose(m.groupValues[1].toDouble(), null, null), m.range.first, end(m), Certainty.STATED)
        },
        // ── temperature — "TEMP 101.2 F", "temp 38.5 c" ──
        rule(
            "(?<![a-z])(?:temp(?:erature)?)(?![a-z])" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{2,3}(?:\\.\\d{1,2})?)(?!\\d)\\s*" +
                "(?:\u00b0|deg(?:rees?)?)?\\s*(f|c|fahrenheit|celsius)?(?![a-z])",
            false,
        ) { m, _ ->
            Candidate(VitalValue.Temperature(m.groupValues[1].toDouble(), tempUnit(m.groupValues[2])), m.range.first,
                end(m), Certainty.STATED)
        },
        rule("(?<![\\d.])(\\d{2,3}(?:\\.\\d{1,2})?)\\s*(?:\\u00b0|deg(?:rees?)?)\\s*(f|c|fahrenheit|celsius)?(?![a-z])", false) { m, text ->
            if (m.groupValues[2].isEmpty() && !nearOtherVitals(text, m.range.first, end(m))) null
            else Candidate(VitalValue.Temperature(m.groupValues[1].toDouble(), tempUnit(m.groupValues[2])), m.range.first,
                end(m), Certainty.STATED)
        },
        rule("(?<![\\d./])(\\d{2,3}\\.\\d{1,2}|\\d{2,3}(?=\\s*[fc](?![a-z])))\\s*(f|c)?(?![a-z\\d])", true) { m, text ->
            if (!nearOtherVitals(text, m.range.first, end(m))) null
            else Candidate(VitalValue.Temperature(m.groupValues[1].toDouble(), tempUnit(m.groupValues[2])), m.range.first,
                end(m), Certainty.INFERRED)
        },
        // ── pain — "PAIN 6/10", "rates it 8 out of 10" ──
        rule(
            "(?<![a-z])" +
                "(?:pain(?:\\s+(?:scale|score|level|rating|rated(?:\\s+(?:at|as))?))?|" +
                "rates?(?:\\s+(?:it|the\\s+pain|pain|her\\s+pain|his\\s+pain|their\\s+pain))?(?:\\s+(?:at|as|an?))?|" +
                "p/s)(?![a-z])" +
                "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
                "\\s*(\\d{1,2})(?:\\s*(?:/|out\\s+of|of)\\s*10)?(?![\\d/]|\\.\\d)" +
                // a duration, not a score: "improved over 5 min"
                "(?!\\s*(?:$unitWords))",
            false,
        ) { m, text ->
            val end = end(m)
            // A site or timing phrase written after the score is tried first; it also extends the
            // span.
            val after = siteAfter.find(text.substring(end))
            // Otherwise a body part directly before the keyword is used ("chest pain 8/10" gives
            // "chest"); that word stays outside the span.
            val site = after?.let { siteOf(it) }
                ?: bodyPartBefore.find(text.substring(0, m.range.first))?.let { painSite(it.groupValues[1]) }
            // The span ends behind a site phrase written after the score and never covers one
            // written before it.
            Candidate(VitalValue.Pain(m.groupValues[1].toInt(), site), m.range.first, end + (after?.value?.length ?: 0),
                Certainty.STATED)
        },
        rule("(?<![\\d/.])(\\d{1,2})\\s*/\\s*10(?![\\d/.])", true) { m, text ->
            val start = m.range.first
            // Text before the score, searched from its end by the anchored patterns below.
            val before = text.substring(0, start)
            // An Apgar score written as n/10 is not read as pain.
            if (apgarBefore.containsMatchIn(before)) null
            else {
                // Site from a body part just before the score; a colon, equals sign or dash may
                // sit between them ("back: 7/10").
                val site = siteBefore.find(before)?.let { painSite(it.groupValues[1]) }
                // A timing phrase after the score ("at rest") only lengthens the span; its text is
                // not stored.
                val after = whenAfter.find(text.substring(end(m)))
                Candidate(VitalValue.Pain(m.groupValues[1].toInt(), site), start, end(m) + (after?.value?.length ?: 0),
                    Certainty.INFERRED)
            }
        },
    )

    /**
     * Anchored at the end, so it matches only when the Apgar word ends right where the score
     * starts.
     */
    val apgarBefore = Regex("(?<![a-z])apgars?(?:\\s+scores?)?(?:\\s+(?:was|were|of))?\\s*[=:]?\\s*$", IC)

    /**
     * A body part with up to two side or level words ("lower left back"), then at least one space
     * and nothing else, so the pain keyword must follow the body part directly.
     */
    val bodyPartBefore = Regex(
        "(?<![a-z])((?:(?:l|r|lt|rt|left|right|low|lower|upper|mid|both|bilat(?:eral)?|inner|outer)\\s+){0,2}" +
            "(?:neck|back|chest|abd(?:omen|ominal)?|belly|stomach|hips?|knees?|legs?|arms?|shoulders?|wrists?|ankles?|" +
            "head|flank|pelvis|pelvic|ribs?|jaw|feet|foot|hands?|elbows?|groin|epigastric|epigastrium|throat|ears?|" +
            "eyes?|teeth|tooth|calf|calves|forearms?|thighs?|fingers?|toes?|buttocks?|tailbone|ruq|luq|rlq|llq))\\s+$",
        IC,
    )

    /**
     * Like bodyPartBefore, but zero spaces, or a colon, equals sign or dash, may sit between the
     * body part and the score.
     */
    val siteBefore = Regex(
        "(?<![a-z])((?:(?:l|r|lt|rt|left|right|low|lower|upper|mid|both|bilat(?:eral)?|inner|outer)\\s+){0,2}" +
            "(?:neck|back|chest|abd(?:omen|ominal)?|belly|stomach|hips?|knees?|legs?|arms?|shoulders?|wrists?|ankles?|" +
            "head|flank|pelvis|pelvic|ribs?|jaw|feet|foot|hands?|elbows?|groin|epigastric|epigastrium|throat|ears?|" +
            "eyes?|teeth|tooth|calf|calves|forearms?|thighs?|fingers?|toes?|buttocks?|tailbone|ruq|luq|rlq|llq))" +
            "\\s*[=:-]?\\s*$",
        IC,
    )

    /**
     * A date word ending right where the number starts; the keywordless NN/NN rule then declines
     * the number.
     */
    val dateBefore = Regex("(?<![a-z])(?:on|since|from|until|dated?|dos|doi|due)\\s*$", IC)

    /** Where or when the pain is, written after the score. */
    val siteAfter = Regex(
        "^\\s*(?:\\(\\s*((?:(?:(?:l|r|lt|rt|left|right|low|lower|upper|mid|both|bilat(?:eral)?|inner|outer)\\s+){0,2}" +
            "(?:neck|back|chest|abd(?:omen|ominal)?|belly|stomach|hips?|knees?|legs?|arms?|shoulders?|wrists?|ankles?|" +
            "head|flank|pelvis|pelvic|ribs?|jaw|feet|foot|hands?|elbows?|groin|epigastric|epigastrium|throat|ears?|" +
            "eyes?|teeth|tooth|calf|calves|forearms?|thighs?|fingers?|toes?|buttocks?|tailbone|ruq|luq|rlq|llq)|" +
            "at\\s+rest|(?:with|w/)\\s*(?:movement|motion|moving|walking|palpation|deep\\s+breaths?|(?:deep\\s+)?breathing|" +
            "weight[- ]bearing|coughing)|on\\s+(?:movement|motion|palpation|inspiration)|" +
            "when\\s+(?:moving|walking|standing|breathing))" +
            "(?:\\s*,\\s*(?:at\\s+rest|(?:with|w/)\\s*(?:movement|motion|moving|walking|palpation|deep\\s+breaths?|" +
            "(?:deep\\s+)?breathing|weight[- ]bearing|coughing)|on\\s+(?:movement|motion|palpation|inspiration)|" +
            "when\\s+(?:moving|walking|standing|breathing)))?)\\s*\\)|" +
            "(?:in|at)\\s+(?:the\\s+)?((?:(?:l|r|lt|rt|left|right|low|lower|upper|mid|both|bilat(?:eral)?|inner|outer)\\s+){0,2}" +
            "(?:neck|back|chest|abd(?:omen|ominal)?|belly|stomach|hips?|knees?|legs?|arms?|shoulders?|wrists?|ankles?|" +
            "head|flank|pelvis|pelvic|ribs?|jaw|feet|foot|hands?|elbows?|groin|epigastric|epigastrium|throat|ears?|" +
            "eyes?|teeth|tooth|calf|calves|forearms?|thighs?|fingers?|toes?|buttocks?|tailbone|ruq|luq|rlq|llq))(?![a-z])|" +
            "(at\\s+rest|(?:with|w/)\\s*(?:movement|motion|moving|walking|palpation|deep\\s+breaths?|(?:deep\\s+)?breathing|" +
            "weight[- ]bearing|coughing)|on\\s+(?:movement|motion|palpation|inspiration)|" +
            "when\\s+(?:moving|walking|standing|breathing))(?![a-z])|" +
            "((?:(?:l|r|lt|rt|left|right|low|lower|upper|mid|both|bilat(?:eral)?|inner|outer)\\s+){0,2}" +
            "(?:neck|back|chest|abd(?:omen|ominal)?|belly|stomach|hips?|knees?|legs?|arms?|shoulders?|wrists?|ankles?|" +
            "head|flank|pelvis|pelvic|ribs?|jaw|feet|foot|hands?|elbows?|groin|epigastric|epigastrium|throat|ears?|" +
            "eyes?|teeth|tooth|calf|calves|forearms?|thighs?|fingers?|toes?|buttocks?|tailbone|ruq|luq|rlq|llq))" +
            "(?=\\s*(?:[,.;)\\n]|$|and\\s)))",
        IC,
    )

    /**
     * Timing only, either in brackets (group 1) or bare (group 2), anchored at the end of a pain
     * score.
     */
    val whenAfter = Regex(
        "^\\s*(?:\\(\\s*(at\\s+rest|(?:with|w/)\\s*(?:movement|motion|moving|walking|palpation|deep\\s+breaths?|" +
            "(?:deep\\s+)?breathing|weight[- ]bearing|coughing)|on\\s+(?:movement|motion|palpation|inspiration)|" +
            "when\\s+(?:moving|walking|standing|breathing))\\s*\\)|" +
            "(at\\s+rest|(?:with|w/)\\s*(?:movement|motion|moving|walking|palpation|deep\\s+breaths?|" +
            "(?:deep\\s+)?breathing|weight[- ]bearing|coughing)|on\\s+(?:movement|motion|palpation|inspiration)|" +
            "when\\s+(?:moving|walking|standing|breathing))(?![a-z]))",
        IC,
    )

    // ─── newborn readings (kept apart from the patient's own) ──────────────

    val birthNote = Regex("(?<![a-z])(?:delivered|born|apgars?|newborn|neonate)(?![a-z])", IC)

    /**
     * Any of these words in a clause marks its readings as the newborn's, provided the text also
     * matches birthNote and the clause has no motherWord.
     */
    val newbornClause = Regex("(?<![a-z])(?:newborn|neonate|baby|infant|apgars?|cry|crying|limp|tone|" +
            "bulb|suction(?:ed)?|stimulat\\w*|dried|skin[- ]to[- ]skin|at\\s+[15]\\s+min)(?![a-z])",
        IC,
    )

    /** A clause that names the mother is about her, not the newborn. */
    val motherWord = Regex("(?<![a-z])(?:mom|mother|maternal|pt'?s?|patient'?s?)(?![a-z])",
        IC,
    )

    /**
     * Only these four types can be moved to the newborn list; blood pressure, glucose, GCS and
     * pain always stay with the patient.
     */
    val NEWBORN_TYPES = setOf(VitalType.HEART_RATE, VitalType.RESPIRATORY_RATE, VitalType.SPO2, VitalType.TEMPERATURE)

    /**
     * A trigger word or arrow, then the number (group 1) and an optional second part after a slash
     * (group 2: digits or "p"). The match may end in spaces or a percent sign, so parse trims
     * trailing whitespace off its end.
     */
    val continuationRegex = Regex(
        "(?:(?<![a-z])(?:later|then|now|improved\\s+to|increased\\s+to|decreased\\s+to|" +
            "dropped\\s+to|down\\s+to|up\\s+to|rose\\s+to|went\\s+to|came\\s+up\\s+to)(?![a-z])" +
            "\\s*|(?:->|-->|=>|\u2192)\\s*)" +
            "(\\d{1,3}(?:\\.\\d)?)(?:\\s*/\\s*(\\d{1,3}|p(?![a-z])))?(?!\\d)(?![a-z])" +
            "\\s*%?",
        IC,
    )

    /**
     * Ordinal words for the numbered-set marker; "first" is absent because the initial-set marker
     * handles it.
     */
    val ordinals = mapOf(
        "second" to 2,
        "2nd" to 2,
        "third" to 3,
        "3rd" to 3,
        "fourth" to 4,
        "4th" to 4,
        "fifth" to 5,
        "5th" to 5,
    )

    // ─── set markers ──────────────────────────────────────────────────

    /** Tried in this order; a later marker that overlaps an earlier one is dropped. */
    val markerRules = listOf(
        // ── arrival at the destination — before "on arrival" ──
        MarkerRule(Regex(
            "(?<![a-z])(?:(?:upon|on)\\s+arrival\\s+(?:at|to)\\s+" +
                "(?:the\\s+)?(?:ed|er|hospital|destination|facility|receiving(?:\\s+facility)?|" +
                "emergency\\s+(?:department|room))|" +
                "at\\s+(?:the\\s+)?(?:ed|er|hospital|destination|facility|" +
                "receiving(?:\\s+facility)?|emergency\\s+(?:department|room))|" +
                "prior\\s+to\\s+transfer(?:\\s+of\\s+care)?|" +
                "at\\s+transfer(?:\\s+of\\s+care)?)" +
                "(?![a-z])",
            IC,
        )) { SetMarkerKind.AT_DESTINATION to (null to null) },
        // ── taken before the crew arrived, or reported by others ──
        MarkerRule(Regex(
            "(?<![a-z])(?:prior\\s+to\\s+(?:our\\s+|ems\\s+|my\\s+|unit\\s+)?arrival|" +
                "before\\s+(?:our\\s+|ems\\s+|my\\s+)?arrival|" +
                "pta|per\\s+(?:fd|fire(?:\\s+dept|\\s+department)?|first\\s+responders?|family|" +
                "bystanders?|wife|husband|daughter|son|(?:the\\s+)?(?:nursing\\s+home\\s+" +
                "|facility\\s+)?staff|nurse|pd|police))(?![a-z])",
            IC,
        )) { SetMarkerKind.PRIOR_TO_ARRIVAL to (null to null) },
        // ── during transport ──
        MarkerRule(Regex(
            "(?<![a-z])" +
                    "(?:en\\s*-?\\s*route|" +
                    "during\\s+transport|while\\s+(?:en\\s*route|transporting|in\\s+transit)|" +
                    "in\\s+transit|transport\\s+vitals?|" +
                    "in\\s+the\\s+(?:ambulance|unit|rig|truck))" +
                    "(?![a-z])",
            IC,
        )) { SetMarkerKind.DURING_TRANSPORT to (null to null) },
        // ── on arrival at the patient (not at the destination) ──
        MarkerRule(Regex(
            "(?<![a-z])(?:(?:upon|on)\\s+(?:arrival|scene|contact)|" +
                "at\\s+(?:pt\\s+|patient\\s+)?contact)(?![a-z])" +
                "(?!\\s+(?:at|to)\\s+(?:the\\s+)?(?:ed|er|hospital|destination|facility|" +
                "receiving(?:\\s+facility)?|emergency\\s+(?:department|room)))",
            IC,
        )) { SetMarkerKind.INITIAL to (null to null) },
        // ── initial set — "initial BP", "first set of vitals" ──
        MarkerRule(Regex(
            "(?<![a-z])(?<!after\\s)(?<!post\\s)(?<!following\\s)" +
                "(?:initial(?:ly)?|first|1st|baseline)(?![a-z])" +
                "(?=\\s*:?\\s*(?:[a-z/]+\\s+){0,2}?" +
                "(?:b/p|bp|blood\\s+pressure|hr|heart\\s+rate|pulse|p\\.?r\\.?|rr|resp\\w*|breathing|" +
                "spo2|sp\\s?o2|o2\\s*sats?|sats?|pulse\\s*ox\\w*|bgl|bg|cbg|glucose|blood\\s+sugar|" +
                "bs|temp\\w*|gcs|pain|" +
                "vitals?|v/?s|vs|set|signs|readings?|reassessment)(?![a-z]))",
            IC,
        )) { SetMarkerKind.INITIAL to (null to null) },
        // ── numbered sets — "second set", "3rd BP" ──
        MarkerRule(Regex(
            "(?<![a-z])(?<!after\\s)(?<!post\\s)(?<!following\\s)" +
                "(second|2nd|third|3rd|fourth|4th|fifth|5th)(?![a-z])" +
                "(?=\\s*:?\\s*(?:[a-z/]+\\s+){0,2}?" +
                "(?:b/p|bp|blood\\s+pressure|hr|heart\\s+rate|pulse|p\\.?r\\.?|rr|resp\\w*|breathing|" +
                "spo2|sp\\s?o2|o2\\s*sats?|sats?|pulse\\s*ox\\w*|bgl|bg|cbg|glucose|blood\\s+sugar|" +
                "bs|temp\\w*|gcs|pain|vitals?|v/?s|vs|set|signs|readings?|reassessment)(?![a-z]))",
            IC,
        )) { m -> SetMarkerKind.REPEAT to (ordinals[m.groupValues[1].lowercase(Locale.ROOT)] to null) },
        // ── last set — "last BP", "final vitals" ──
        MarkerRule(Regex(
            "(?<![a-z])(?:final|last)(?![a-z])" +
                "(?=\\s*:?\\s*(?:[a-z/]+\\s+){0,2}?" +
                "(?:b/p|bp|blood\\s+pressure|hr|heart\\s+rate|pulse|p\\.?r\\.?|rr|resp\\w*|breathing|" +
                "spo2|sp\\s?o2|o2\\s*sats?|sats?|pulse\\s*ox\\w*|bgl|bg|cbg|glucose|blood\\s+sugar|" +
                "bs|temp\\w*|gcs|pain|vitals?|v/?s|vs|set|signs|readings?|reassessment)(?![a-z]))",
            IC,
        )) { SetMarkerKind.FINAL to (null to null) },
        MarkerRule(Regex("(?<![a-z])(?:repeat(?:ed)?|re-?check(?:ed)?|re-?assess(?:ment|ed)?|" +
                "re-?eval(?:uation|uated)?)(?![a-z])",
            IC,
        )) { SetMarkerKind.REPEAT to (null to null) },
        MarkerRule(Regex(
            "(?<![a-z])(?:follow-?up|subsequent|next|another|later|then|now|updated)(?![a-z])" +
                "(?=\\s*:?\\s*(?:[a-z/]+\\s+){0,2}?" +
                "(?:b/p|bp|blood\\s+pressure|hr|heart\\s+rate|pulse|p\\.?r\\.?|rr|resp\\w*|breathing|" +
                "spo2|sp\\s?o2|o2\\s*sats?|sats?|pulse\\s*ox\\w*|bgl|bg|cbg|glucose|blood\\s+sugar|" +
                "bs|temp\\w*|gcs|pain|vitals?|v/?s|vs|set|signs|readings?|reassessment)(?![a-z]))",
            IC,
        )) { SetMarkerKind.REPEAT to (null to null) },
        // ── earlier readings — "was 250 this morning", "on her meter" ──
        MarkerRule(Regex(
            "(?<![a-z])was(?=\\s+\\d{1,3}(?:\\.\\d)?\\s*(?:/\\s*10|%)?\\s+" +
                "(?:this\\s+morning|yesterday|last\\s+night|earlier(?:\\s+today)?|" +
                "at\\s+home|before))" +
                "|(?<![a-z])on\\s+(?:the\\s+)?(?:fd|fire(?:\\s+department)?|their|" +
                "family'?s?|home|his|her)\\s+(?:meter|glucometer)(?![a-z])",
            IC,
        )) { SetMarkerKind.PRIOR_TO_ARRIVAL to (null to null) },
        // ── after a treatment — "after the nitro", "post albuterol BP ..." ──
        MarkerRule(Regex(
            "(?<![a-z])(?<!worse\\s)(?<!worsens\\s)(?<!worsened\\s)(?<!better\\s)(?<!improves\\s)(?<!started\\s)" +
                    "(?<!began\\s)(?<!starts\\s)" +
                    "(?:after|following|post|s/p)\\s+" +
                    "((?:the\\s+)?[a-z0-9.][a-z0-9.\\-/ ]{0,40}?)" +
                    "(?=\\s*(?:[,;:\\n()]|\\.(?:\\s|$)|$)" +
                    "|\\s+(?:b/p|bp|blood\\s+pressure|hr|heart\\s+rate|pulse|p\\.?r\\.?|rr|resp\\w*|breathing|" +
                    "spo2|sp\\s?o2|o2\\s*sats?|sats?|pulse\\s*ox\\w*|bgl|bg|cbg|glucose|blood\\s+sugar|" +
                    "bs|temp\\w*|gcs|pain|vitals?|v/?s|vs|set|signs|readings?|reassessment)(?![a-z]))",
            IC,
        )) { m -> SetMarkerKind.AFTER to (null to m.groupValues[1].trim().trimEnd('.')) },
    )

    /**
     * Six forms of time: "h:mm" with optional am/pm (groups 1-3), "@" or "at" plus four digits
     * (group 4), four digits then "hrs" (5), four digits in brackets (6), "time" or "taken" plus
     * four digits (7), and four digits before a dash or colon and a word (8). The second form may
     * start with spaces, which clockTime strips from the span.
     */
    val clockTimeRegex = Regex("(?<![\\d:./])(\\d{1,2}):(\\d{2})(?:\\s*(am|pm)(?![a-z]))?(?!\\d|:\\d)|\\s*(?:@|(?<![a-z])at)\\s*(\\d{4})(?![\\d:]|\\.\\d)|(?<![\\d.:/])(\\d{4})\\s*(?:hrs?|hours)(?![a-z])|\\((\\d{4})\\)|(?<![a-z])(?:time|taken)\\s*[:=]?\\s*(\\d{4})(?![\\d:]|\\.\\d)|(?<![\\d.:/])(\\d{4})(?=\\s*[-:]\\s*[a-z])", IC)

    /** A dose or route just before a number: the number is not a time. */
    val treatmentBefore = Regex(
        "(?<![a-z])(?:mg|mcg|ml|units?|neb|nebulized|sl|im|iv|io|po|in|given|" +
            "administered|applied|placed|started|spacer)\\s*(?:w/\\s*o2\\s*)?$",
        IC,
    )

    // ─── readings that have a keyword and a number but could not be read ───

    /** A vital-sign keyword (group 1) followed by a number that no rule read. */
    val unreadRegex = Regex(
        "(?<![a-z])" +
            "(" +
            "(?:b/p|b\\.p\\.?|bp|nibp|blood\\s+pressure|bld\\s+press(?:ure)?)" +
            "|(?:hr|heart\\s+rate|pulse(?:\\s+rate)?(?!\\s*ox)|p\\.?r\\.?)" +
            "|(?:rr|resp(?:s|irations?|iratory\\s+rate|\\s+rate)?|respiratory\\s+rate|" +
            "breathing(?:\\s+(?:rate|at))?)" +
            "|(?:sp\\s?o\\s?[2\u2082]|sp02|sao2|o[2\u2082]\\s*sat(?:uration)?s?|" +
            "oxygen\\s+sat(?:uration)?s?|pulse\\s*ox(?:imetry|imeter)?|p\\s?ox|sat(?:uration)?s?)" +
            "|(?:bgl|bg|cbg|fsbg|fsbs|blood\\s+(?:glucose|sugar)|glucose|gluc|" +
            "accu-?che?c?k|d-?stick|dextro(?:stix)?|sugar)" +
            "|(?:temp(?:erature)?)" +
            "|gcs" +
            "|pain" +
            ")(?![a-z])" +
            "(?:\\s*(?:[=:\u2191\u2193]|(?:was|were|is|of|at|reading|reads?|measured|noted|now|initially)(?![a-z])))*" +
            "\\s*(?=\\d)",
        IC,
    )

    /**
     * Digits and separators starting at the value; the caller trims off any trailing space the
     * match takes in.
     */
    val unreadValue = Regex("^\\d+(?:[./\\-]\\d*)*\\s*")

    /**
     * Any NN/NN pair not touching other digits, slashes or points; used to report bare pressures
     * that nothing read.
     */
    val barePressureShape = Regex("(?<![\\d/.])\\d{2,3}\\s*/\\s*\\d{2,3}(?![\\d/.])")

    /** Position behind a unit written after [index], or [index] itself. */
    fun afterMmHg(index: Int, text: String): Int =
        index + (mmHg.find(text.substring(index))?.value?.length ?: 0)

    /**
     * Any token starting with "l" is the left arm; every other token is the right arm.
     */
    fun armName(token: String) =
        if (token.lowercase(Locale.ROOT).startsWith("l")) "left arm" else "right arm"

    /**
     * Builds a reading from systolic and diastolic text; both must be non-empty, and each caller
     * passes capture groups that match at least one character.
     */
    fun bloodPressure(systolic: String, diastolic: String): VitalValue.BloodPressure {
        // a diastolic written as "p" (palpated) has no value
        val diastolicValue = if (diastolic.first().isDigit()) diastolic.toInt() else null
        // The third field is always null here.
        return VitalValue.BloodPressure(systolic.toInt(), diastolicValue, null)
    }

    /** Breathing qualities written after [index], and the position behind them. */
    fun breathingQualities(index: Int, text: String): Pair<List<BreathingQuality>, Int> {
        // When no quality run follows, returns no qualities and the unchanged index.
        val match = breathingQualityRegex.find(text.substring(index)) ?: return emptyList<BreathingQuality>() to index
        val qualities = breathingQualityWord.findAll(match.value)
            // Hyphens are removed so "non-labored" reaches the mapping as "nonlabored" and matches the "non"
            // prefix.
            .map { it.value.lowercase(Locale.ROOT).replace("-", "") }
            .map { w ->
                when {
                    w.startsWith("un") || w.startsWith("non") -> BreathingQuality.UNLABORED
                    w.startsWith("labo") -> BreathingQuality.LABORED
                    w == "shallow" -> BreathingQuality.SHALLOW
                    w == "deep" -> BreathingQuality.DEEP
                    w == "agonal" -> BreathingQuality.AGONAL
                    // The word pattern allows only the listed words, so whatever is left here is
                    // "reg" or "regular".
                    w.startsWith("irreg") -> BreathingQuality.IRREGULAR
                    else -> BreathingQuality.REGULAR
                }
            }
            .distinct()
            .toList()
        // The run includes its leading commas and "and", so the new end sits behind the last
        // quality word.
        return qualities to match.value.length + index
    }

    fun device(word: String): OxygenDevice {
        // Slashes are dropped, so "n/c" compares equal to "nc".
        val key = word.lowercase(Locale.ROOT).replace("/", "")
        // Words no branch names, such as sfm, simple mask or face mask, fall through to
        // SIMPLE_MASK.
        return when {
            key == "nc" || key.startsWith("nasal") -> OxygenDevice.NASAL_CANNULA
            // The prefix test covers "non-rebreather" and "non rebreather" as well as "nrb".
            key == "nrb" || key.startsWith("non") -> OxygenDevice.NON_REBREATHER
            key == "bvm" || key.startsWith("bag") -> OxygenDevice.BAG_VALVE_MASK
            key.startsWith("venturi") -> OxygenDevice.VENTURI
            key.startsWith("blow") -> OxygenDevice.BLOW_BY
            key == "cpap" -> OxygenDevice.CPAP
            else -> OxygenDevice.SIMPLE_MASK
        }
    }

    /**
     * Exclusive end index of a match, the convention every span in this parser uses.
     */
    fun end(match: MatchResult): Int = match.range.last + 1

    /**
     * Builds a GCS from an optional total and an optional eyes/verbal/motor triple.
     */
    fun gcs(total: Int?, tracheos: Boolean, components: List<String>?): VitalValue.Gcs {
        // Without components, all three sub-scores become null and nothing is flagged.
        val subscores = components ?: listOf("", "", "")
        val eyes = subscores[0]
        val verbal = subscores[1]
        val motor = subscores[2]
        // Digit strings become sub-scores. A verbal "t" sets the fifth argument, "nt" sets the
        // matching not-testable flag, and the "t" suffix after the total goes in last.
        return VitalValue.Gcs(total, eyes.toIntOrNull(), verbal.toIntOrNull(), motor.toIntOrNull(),
            verbal.equals("t", ignoreCase = true), gcsNotTestable(eyes), gcsNotTestable(verbal), gcsNotTestable(motor),
            tracheos)
    }

    /**
     * True for "nt" in either case once non-letter characters are removed; a digit or "t" gives
     * false.
     */
    fun gcsNotTestable(score: String): Boolean =
        Regex("[^a-z]", IC).replace(score, "").equals("nt", ignoreCase = true)

    /** Whether a vital-sign word or a NN/NN shape sits within 30 characters of the span, on the same line. */
    fun nearOtherVitals(text: String, start: Int, end: Int): Boolean {
        // Start of the span's line. lastIndexOf gives -1 when no newline comes before, so the
        // value becomes 0.
        val lineStart = text.lastIndexOf('\n', start - 1) + 1
        val newline = text.indexOf('\n', end)
        // End of the line, or the end of the text on the last line.
        val lineEnd = if (newline < 0) text.length else newline
        // Up to 30 characters on each side of the span, clipped to its own line; the span itself
        // is not searched.
        val before = text.substring(maxOf(lineStart, start - 30), start)
        val after = text.substring(end, minOf(lineEnd, end + 30))
        // For example, in "P 88, BP 120/80" the "BP 1" after "P 88" satisfies the check for the
        // keywordless P rule.
        return vitalNeighbour.containsMatchIn(before) || vitalNeighbour.containsMatchIn(after)
    }

    /** Room air or supplemental oxygen written after [index], and the position behind it. */
    fun oxygenCondition(index: Int, text: String): Pair<OxygenCondition?, Int> {
        // Room air is checked first, then supplemental oxygen; both patterns are anchored at the
        // index.
        val rest = text.substring(index)
        val roomAir = roomAirRegex.find(rest)
        if (roomAir != null) return OxygenCondition.RoomAir to roomAir.value.length + index
        val match = supplementalRegex.find(rest) ?: return null to index
        val groups = match.groups
        // The flow comes from the number before the device (group 1) or after it (group 5).
        val flow = (groups[1] ?: groups[5])?.value?.toDouble()
        val namesOxygen = groups[3] != null
        val device = groups[4]?.let { device(it.value) }
        // The supplemental pattern can match with nothing concrete, such as a bare " on ". Without
        // a flow, a device or the word oxygen there is no condition, and the index stays where it
        // was.
        if (flow == null && device == null && !namesOxygen) return null to index
        // For example, " on 2L NC" after "SpO2 94%" gives flow 2.0 and NASAL_CANNULA; trailing
        // spaces are not counted in the new end.
        return OxygenCondition.Supplemental(flow, device) to match.value.trimEnd().length + index
    }

    fun painSite(raw: String): String {
        // Runs of whitespace collapse to one space before PlainWords.of and lowercasing.
        val spaced = Regex("\\s+").replace(raw.trim(), " ")
        return PlainWords.of(spaced).lowercase(Locale.ROOT)
    }

    fun parse(text: String, source: TextSource): VitalsResult {
        // Newborn readings, kept out of the patient's sets.
        val newborn = ArrayList<VitalMeasurement>()
        // Patient candidates, each with its rule's keywordless flag.
        val found = ArrayList<Pair<Candidate, Boolean>>()
        // Computed once: without a birth word, no reading is checked for a newborn clause.
        val mentionsBirth = birthNote.containsMatchIn(text)
        // Rule order is priority: a reading kept by an earlier rule blocks any overlapping reading
        // from a later rule.
        for (rule in rules) {
            for (match in rule.regex.findAll(text)) {
                // A declined match blocks nothing, so a later rule may still read the same text.
                val candidate = rule.build(match, text) ?: continue
                val start = candidate.start
                val end = candidate.end
                if (mentionsBirth && candidate.value.type in NEWBORN_TYPES) {
                    // The clause runs from the last clause break before the reading (decimal
                    // points are skipped) to the next '.', ';' or newline.
                    val clauseStart = clauseStartBefore(text, start)
                    var clauseEnd = text.indexOfAny(charArrayOf('.', ';', '\n'), start, false)
                    if (clauseEnd < 0) clauseEnd = text.length
                    val clause = text.substring(clauseStart, clauseEnd)
                    // The clause must name the newborn and must not name the mother. In a text
                    // mentioning a delivery, "baby HR 140" qualifies, but "mom's HR 90, baby
                    // crying" does not.
                    if (newbornClause.containsMatchIn(clause) && !motherWord.containsMatchIn(clause)) {
                        // Here newborn readings are checked only against each other.
                        if (newborn.any { start < it.span.end && it.span.start < end }) continue
                        newborn.add(VitalMeasurement(candidate.value, SourceSpan(source, start, end),
                            candidate.certainty, candidate.reason))
                        // A newborn reading never enters the patient list.
                        continue
                    }
                }
                // The overlap test uses exclusive ends: [0,9) and [3,9) overlap, while [0,9) and
                // [9,12) do not. So "BP 120/80" read by the keyword rule blocks the bare NN/NN
                // rule on "120/80".
                if (found.any { start < it.first.end && it.first.start < end }) continue
                // A patient reading may not overlap a newborn one either.
                if (newborn.any { start < it.span.end && it.span.start < end }) continue
                found.add(candidate to rule.keywordless)
            }
        }

        // Readings in text order, each keeping its keywordless flag.
        val readings = found.sortedBy { it.first.start }.map { (candidate, keywordless) ->
            Found(VitalMeasurement(candidate.value, SourceSpan(source, candidate.start, candidate.end),
                candidate.certainty, candidate.reason), keywordless)
        }
        // Spans of the readings found with a keyword.
        val keywordSpans = readings.filter { !it.keywordless }.map { it.measurement }.map { it.span.start until it.span.end }
        // A continuation phrase starting inside such a span already belongs to that reading: "HR
        // now 88" is one HR reading, because "now" is allowed filler after the keyword.
        val continuations = continuationRegex.findAll(text).mapNotNull { match ->
            val value = match.groups[1]!!
            val start = match.range.first
            if (keywordSpans.any { start in it }) null
            else ContinuationCandidate(start, trimTrailingSpace(end(match), match.value), value.range.first,
                value.value, match.groups[2]?.value)
        }.toList()

        // keywordless readings that are really a continuation of an earlier reading
        val continued = readings.filter { reading ->
            reading.keywordless && continuations.any {
                // A keywordless reading that overlaps a continuation, like the NN/NN in "then
                // 130/90", is set aside so it can be re-read as a later value of the reading
                // before it.
                reading.measurement.span.start < it.end && it.start < reading.measurement.span.end
            }
        }
        // Readings that stay as they are.
        val kept = readings.filter { it !in continued }.map { it.measurement }
        // Continuations that no kept reading overlaps; only these are resolved below.
        val openContinuations = continuations.filter { candidate ->
            kept.none { it.span.start < candidate.end && candidate.start < it.span.end }
        }

        val resolved = ArrayList<ResolvedContinuation>()
        // Kept readings and open continuations merged by start, so each continuation sees the
        // nearest reading before it.
        val timeline = (kept.map { it.span.start to it } + openContinuations.map { it.start to it }).sortedBy { it.first }
        // Any kept BP lets a slashed continuation read as BP, even when it follows a reading of
        // another type.
        val hasBloodPressure = kept.any { it.value.type == VitalType.BLOOD_PRESSURE }
        // The most recent reading, kept or resolved, that the next continuation extends.
        var previous: VitalMeasurement? = null
        for ((_, item) in timeline) {
            if (item is VitalMeasurement) {
                previous = item
                continue
            }
            val candidate = item as ContinuationCandidate
            val last = previous
            // A continuation attaches only when the previous reading ends at most 60 characters
            // before it. Otherwise it is skipped, and previous stays as it is.
            if (last == null || candidate.start - last.span.end > 60) continue
            val type = last.value.type
            val number = candidate.first.toIntOrNull()
            val second = candidate.second
            val next: Pair<VitalValue, Int>? = when {
                // Pain is tried first: "pain 8/10 ... then 4/10" gives pain 4, since a second part
                // of "10" is a scale, not a diastolic. Scores above 20 are not read.
                type == VitalType.PAIN && (second == null || second == "10") && number != null && number <= 20 ->
                    VitalValue.Pain(number, null) to candidate.end
                // A second part other than "10" reads as BP: "BP 150/90 then 130/85" gives 130/85,
                // with the span taking in any mmHg.
                second != null && second != "10" && number != null &&
                    (type == VitalType.BLOOD_PRESSURE || hasBloodPressure) ->
                    bloodPressure(candidate.first, second) to afterMmHg(candidate.end, text)
                // Any other slashed value gives no reading.
                second != null -> null
                // An SpO₂ continuation picks up oxygen written after it, as the keyword rules do.
                type == VitalType.SPO2 && number != null -> {
                    val (oxygen, end) = oxygenCondition(candidate.end, text)
                    VitalValue.Spo2(number, oxygen) to end
                }
                // Integer types need an integer: "then 98.6" after a heart rate gives a null from
                // toIntOrNull and no reading.
                type == VitalType.HEART_RATE && number != null -> VitalValue.HeartRate(number) to candidate.end
                type == VitalType.RESPIRATORY_RATE && number != null -> VitalValue.RespiratoryRate(number) to candidate.end
                // Glucose and temperature keep decimals, as in "then 37.9" after a temperature.
                type == VitalType.BLOOD_GLUCOSE ->
                    VitalValue.BloodGlucose(candidate.first.toDouble(), null, null) to candidate.end
                type == VitalType.TEMPERATURE -> VitalValue.Temperature(candidate.first.toDouble(), null) to candidate.end
                type == VitalType.GCS && number != null -> VitalValue.Gcs(number, null, null, null) to candidate.end
                else -> null
            }
            // An unreadable continuation adds nothing and leaves previous unchanged.
            if (next != null) {
                val (value, end) = next
                val typeName = value.type.displayName.lowercase(Locale.ROOT)
                // The span starts at the number. The reason quotes the trigger text between the
                // match start and the number, such as "then" or "->".
                val measurement = VitalMeasurement(value, SourceSpan(source, candidate.valueStart, end), Certainty.INFERRED,
                    "Read as a later $typeName reading after \u201c" +
                        text.substring(candidate.start, candidate.valueStart).trim())
                // Chains attach to the newest value: "HR 110 then 96 then 88" reads both later
                // numbers as heart rates.
                previous = measurement
                resolved.add(ResolvedContinuation(measurement))
            }
        }

        // Set-aside keywordless readings that no resolved continuation covers are restored, so a
        // failed re-read does not lose the reading.
        val unresolved = continued.map { it.measurement }.filter { measurement ->
            resolved.none {
                val span = it.measurement.span
                // Same source object and overlapping exclusive ranges.
                span.source === measurement.span.source &&
                    span.start < measurement.span.end && measurement.span.start < span.end
            }
        }

        // All readings in text order, for the oxygen step below.
        val measurements = (kept + unresolved + resolved.map { it.measurement })
            .sortedBy { it.span.start }
            .map { measurement ->
                val spo2 = measurement.value as? VitalValue.Spo2
                // Only an SpO₂ with no oxygen written after it is looked at.
                if (spo2 == null || spo2.oxygen != null) return@map measurement
                val start = measurement.span.start
                val end = measurement.span.end
                // An arrow after the value means a later value follows it, so it keeps no oxygen
                // from before.
                if (arrowAfter.containsMatchIn(text.substring(end))) return@map measurement
                // Search window: from the clause start or from 40 characters back, whichever is
                // later.
                val from = maxOf(clauseStartBefore(text, start), start - 40)
                // oxygenBefore is anchored at the end, so the oxygen must end right where the SpO₂
                // starts; a comma or arrow may sit between them.
                val before = oxygenBefore.find(text.substring(from, start)) ?: return@map measurement
                // The pattern requires group 2, the flow, so this conversion succeeds on every
                // match.
                val flow = before.groupValues[2].toDouble()
                // A device written after the flow wins over one before it, and none leaves device
                // null. For example, "BP 120/80, 4L NC 96%" gives flow 4.0 and NASAL_CANNULA.
                val deviceWord = before.groupValues[3].ifEmpty { before.groupValues[1] }.takeIf { it.isNotEmpty() }
                val device = deviceWord?.let { device(it) }
                // The reading becomes INFERRED, and its reason quotes the oxygen phrase without a
                // trailing comma or arrow.
                measurement.copy(
                    value = VitalValue.Spo2(spo2.percent, OxygenCondition.Supplemental(flow, device)),
                    certainty = Certainty.INFERRED,
                    reason = "SpO\u2082 read as taken on the oxygen written just before it (" +
                        before.value.trim().trimEnd('-', '>', '\u2192', ',', ' ') + ")",
                )
            }

        // Exclusive-end ranges of every final reading, used to keep markers, times and unread
        // reports off them.
        val measuredRanges = measurements.map { it.span.start until it.span.end }
        val markers = ArrayList<SetMarker>()
        // Marker rules run in list order, and the same overlap rule as for readings applies.
        for (rule in markerRules) {
            for (match in rule.regex.findAll(text)) {
                val start = match.range.first
                val end = end(match)
                // A marker inside a reading is ignored. For example, the filler "was" in "pain was
                // 8/10 this morning" lies inside the pain reading, so it does not become a
                // PRIOR_TO_ARRIVAL marker.
                if (measuredRanges.any { start <= it.last && it.first < end }) continue
                if (markers.any { start < it.span.end && it.span.start < end }) continue
                // detail.first is the ordinal set number and detail.second the treatment text of
                // an AFTER marker. "2nd set" gives REPEAT with 2, and "after the nitro BP ..."
                // gives AFTER with "the nitro".
                val (kind, detail) = rule.build(match)
                markers.add(SetMarker(kind, SourceSpan(source, start, end), detail.first, detail.second))
            }
        }
        val sortedMarkers = markers.sortedBy { it.span.start }

        // Clock times that lie outside readings and do not directly follow a dose or route word.
        val clockTimes = clockTimeRegex.findAll(text).mapNotNull { match ->
            val start = match.range.first
            val end = end(match)
            when {
                measuredRanges.any { start <= it.last && it.first < end } -> null
                // treatmentBefore is anchored at the end of the whole prefix, so "given @ 1430" is
                // not read as a time.
                treatmentBefore.containsMatchIn(text.substring(0, start)) -> null
                else -> clockTime(ArrayList(measuredRanges), text, source, match)
            }
        }.toList()

        // Resolved continuations are found in the final list by span, since the oxygen step may
        // have replaced a measurement with a copy.
        val continuationSpans = resolved.map { it.measurement.span }.toSet()
        val inferredContinuations = measurements.filter { it.span in continuationSpans }.toSet()
        // The builder is kept so that its restated readings can be collected after build.
        val actions = SetBuilder(text, inferredContinuations)
        val sets = actions.build(measurements, sortedMarkers, clockTimes)

        // everything already read, so an unread keyword is only reported where nothing was
        val claimed = measuredRanges + sortedMarkers.map { it.span.start until it.span.end } +
            newborn.map { it.span.start until it.span.end }
        // A keyword with a number that nothing read, such as "BP 1234", which no BP rule accepts.
        val unreadKeywords = unreadRegex.findAll(text).mapNotNull { match ->
            val start = match.range.first
            val valueStart = end(match)
            // Skipped when its keyword or its value start lies inside a reading, a marker or a
            // newborn reading.
            if (claimed.any { start in it || valueStart in it }) return@mapNotNull null
            // The value must start with a run of digits; the keyword pattern already ends in a
            // look-ahead for a digit.
            val value = unreadValue.find(text.substring(valueStart)) ?: return@mapNotNull null
            // Trailing spaces are left out of the span.
            val end = valueStart + value.value.trimEnd().length
            UnreadVitalMention(SourceSpan(source, start, end), text.substring(start, end))
        }.toList()
        // Bare NN/NN shapes that nothing claimed and no keyword mention covers, such as "12/05"
        // after "since", which the NN/NN rule declined.
        val unread = (unreadKeywords + barePressureShape.findAll(text).mapNotNull { match ->
            val start = match.range.first
            val end = end(match)
            if (claimed.any { start <= it.last && it.first < end } ||
                unreadKeywords.any { start < it.span.end && it.span.start < end }) null
            else UnreadVitalMention(SourceSpan(source, start, end), text.substring(start, end))
        }.toList()).sortedBy { it.span.start }

        val problems = VitalValidator.validate(sets)
        // Readings that restated a value already in their set.
        val wholeBook = actions.onWholeBook.toList()
        return VitalsResult(sets, problems, unread, wholeBook, newborn.sortedBy { it.span.start })
    }

    /** Pulse qualities written after [index], and the position behind them. */
    fun pulseQualities(index: Int, text: String): Pair<List<PulseQuality>, Int> {
        // Works like breathingQualities: an empty list and the unchanged index when no run
        // follows.
        val match = pulseQualityRegex.find(text.substring(index)) ?: return emptyList<PulseQuality>() to index
        val qualities = pulseQualityWord.findAll(match.value)
            .map { it.value.lowercase(Locale.ROOT) }
            .map { w ->
                when {
                    // The word pattern allows six words, so the last branch is "bounding".
                    w.startsWith("irreg") -> PulseQuality.IRREGULAR
                    w.startsWith("reg") -> PulseQuality.REGULAR
                    w == "strong" -> PulseQuality.STRONG
                    w == "weak" -> PulseQuality.WEAK
                    w == "thready" -> PulseQuality.THREADY
                    else -> PulseQuality.BOUNDING
                }
            }
            .distinct()
            .toList()
        // The run includes its leading separators, so the new end sits behind the last quality
        // word.
        return qualities to match.value.length + index
    }

    /**
     * Every rule pattern is compiled case-insensitively.
     */
    fun rule(pattern: String, keywordless: Boolean, build: (MatchResult, String) -> Candidate?): Rule =
        Rule(Regex(pattern, IC), keywordless, build)

    /** The first non-empty group of a [siteAfter] match, as a plain site name. */
    fun siteOf(match: MatchResult): String? =
        match.groupValues.drop(1).firstOrNull { it.isNotEmpty() }?.let { painSite(it) }

    /**
     * The unit comes from the first letter: "f" or "fahrenheit", "c" or "celsius"; an empty group
     * gives null.
     */
    fun tempUnit(word: String): TemperatureUnit? =
        when (word.lowercase(Locale.ROOT).firstOrNull()) {
            'f' -> TemperatureUnit.FAHRENHEIT
            'c' -> TemperatureUnit.CELSIUS
            else -> null
        }

    /** Start of the clause holding [index]; a decimal point between digits does not end a clause. */
    private fun clauseStartBefore(text: String, index: Int): Int {
        // The last '.', ';' or newline before the index, or -1 when there is none, which gives a
        // clause start of 0.
        var i = text.lastIndexOfAny(charArrayOf('.', ';', '\n'), index - 1)
        // A point between two digits, as in "37.5", is a decimal, so the search goes on further
        // back.
        while (i > 0 && text[i] == '.' && text[i - 1].isDigit() && i + 1 < text.length && text[i + 1].isDigit())
            i = text.lastIndexOfAny(charArrayOf('.', ';', '\n'), i - 1)
        return i + 1
    }

    /** [end] moved back over the whitespace that ends [matched]. */
    fun trimTrailingSpace(end: Int, matched: String): Int =
        end - (matched.length - matched.trimEnd().length)

    /** The vital type a keyword names, or null. */
    fun vitalWordType(word: String): VitalType? {
        // The whole trimmed word must match one pattern, and the first match in list order wins.
        // So "pulse ox" is SpO₂ (the heart-rate pattern rejects "ox"), and "Pain score" is pain.
        val trimmed = word.trim()
        return listOf(
            VitalType.BLOOD_PRESSURE to "(?:b/p|b\\.p\\.?|bp|nibp|blood\\s+pressure|bld\\s+press(?:ure)?)",
            VitalType.HEART_RATE to "(?:hr|heart\\s+rate|pulse(?:\\s+rate)?(?!\\s*ox)|p\\.?r\\.?)",
            VitalType.RESPIRATORY_RATE to
                "(?:rr|resp(?:s|irations?|iratory\\s+rate|\\s+rate)?|respiratory\\s+rate|breathing(?:\\s+(?:rate|at))?)",
            VitalType.SPO2 to "(?:sp\\s?o\\s?[2\\u2082]|sp02|sao2|o[2\\u2082]\\s*sat(?:uration)?s?|oxygen\\s+sat(?:uration)?s?|pulse\\s*ox(?:imetry|imeter)?|p\\s?ox|sat(?:uration)?s?)",
            VitalType.BLOOD_GLUCOSE to
                "(?:bgl|bg|cbg|fsbg|fsbs|blood\\s+(?:glucose|sugar)|glucose|gluc|accu-?che?c?k|d-?stick|dextro(?:stix)?|sugar)",
            VitalType.TEMPERATURE to "(?:temp(?:erature)?)",
            VitalType.GCS to "gcs",
            VitalType.PAIN to "pain(?:\\s+(?:scale|score|level))?",
        ).firstOrNull { (_, pattern) -> Regex("(?:$pattern)", IC).matches(trimmed) }?.first
    }

    /**
     * Turns a continuation match into a candidate unless its span overlaps an occupied range or a
     * unit word follows it, which marks a dose, duration or quantity.
     */
    private fun continuationCandidate(
        text: String,
        occupied: ArrayList<IntRange>,
    ): (MatchResult) -> ContinuationCandidate? = { match ->
        val start = match.range.first
        val end = end(match)
        when {
            // The span is already taken by another reading.
            occupied.any { start <= it.last && it.first < end } -> null
            // A unit right after the number marks a dose, duration or quantity rather than a vital.
            Regex(
                """^\s*(?:min\b|mins\b|minutes?\b|hrs?\b(?!\s*[=:]?\s*\d)|hours?\b|days?\b|weeks?\b|mg\b|mcg\b|g\b|grams?\b|ml\b|cc\b|units?\b|l\b|lpm\b|liters?\b|litres?\b|yo\b|y/o\b|years?\b|yrs?\b|x\b|times\b|feet\b|ft\b|miles?\b|lbs?\b|kg\b)""",
                IC,
            ).containsMatchIn(text.substring(end)) -> null
            else -> ContinuationCandidate(
                start,
                match.groups[1]!!.range.first,
                end,
                match.groupValues[1],
                match.groupValues[2].ifEmpty { null },
            )
        }
    }

    /**
     * Maps a match of [clockTimeRegex] to a [ClockTime], or null for matches overlapping one of the
     * excluded ranges or followed by a unit.
     */
    fun clockTime(gcsRun: ArrayList<IntRange>, idx: String, source: TextSource, m: MatchResult): ClockTime? {
        val matchIndex = m.range.first
        val matchEnd = end(m)
        // Matches that overlap an excluded range are not times.
        if (gcsRun.any { matchIndex <= it.last && it.first < matchEnd }) return null
        // A number followed by a unit is not a clock time.
        if (Regex(
            "^\\s*(?:min\\b|mins\\b|minutes?\\b|hrs?\\b(?!\\s*[=:]?\\s*\\d)|hours?\\b|days?\\b|weeks?\\b|mg\\b|mcg\\b|g\\b|grams?\\b|ml\\b|cc\\b|units?\\b|l\\b|lpm\\b|liters?\\b|litres?\\b|yo\\b|y/o\\b|years?\\b|yrs?\\b|x\\b|times\\b|feet\\b|ft\\b|miles?\\b|lbs?\\b|kg\\b)",
            IC,
          ).containsMatchIn(idx.substring(matchEnd))
        ) return null
        // "@ ..." / "at ..." right after a treatment is not taken as a time here.
        val trimmed = m.value.trimStart()
        // An "@" or "at" form within 16 characters after a treatment word is not a time;
        // treatmentBefore is anchored at the end of that window.
        if ((trimmed.startsWith("@") || trimmed.startsWith("at", ignoreCase = true)) &&
          treatmentBefore.containsMatchIn(idx.substring(maxOf(matchIndex - 16, 0), matchIndex))
        ) return null
        // Group 1 holds the hour of the h:mm form.
        val hh = m.groupValues[1]
        // Group 4 holds the four digits of the "@" or "at" form.
        val softDigits = m.groupValues[4]
        val t =
          when {
            hh.isNotEmpty() -> {
              val ampm = m.groupValues[3].lowercase()
              var h = hh.toInt()
              // 12-hour conversion: "2:30 pm" gives 14:30, "12:15 am" gives 0:15, and "12:15 pm"
              // stays 12:15.
              if (ampm == "pm" && h < 12) h += 12
              if (ampm == "am" && h == 12) h = 0
              h to m.groupValues[2].toInt()
            }
            // The first two digits are hours and the last two minutes: "@ 1430" gives 14:30.
            softDigits.isNotEmpty() -> softDigits.take(2).toInt() to softDigits.takeLast(2).toInt()
            else ->
              listOf(m.groupValues[5], m.groupValues[6], m.groupValues[7], m.groupValues[8]).first { it.isNotEmpty() }
                .let { token ->
                  if (token.contains(':')) token.substringBefore(':').toInt() to token.substringAfter(':').toInt()
                  else token.take(2).toInt() to token.takeLast(2).toInt()
                }
          }
        // Out-of-range values are dropped: "25:00" and "@ 0960" both give null.
        if (t.first !in 0..23 || t.second !in 0..59) return null
        // The "@"/"at" form may match leading spaces; they are kept out of the span, as are
        // trailing ones.
        val leadingSpaces = m.value.length - m.value.trimStart().length
        return ClockTime(t.first, t.second, SourceSpan(source, matchIndex + leadingSpaces, trimTrailingSpace(matchEnd, m.value)))
    }

    /**
     * Groups readings into sets in text order. A marker or a second clock time opens a new set; a
     * second reading of a type the set already has opens one too (a continuation when it was read
     * from "then ..."), unless it repeats the same value, which is kept apart as restated.
     */
    class SetBuilder(val text: String, val inferred: Set<VitalMeasurement>) {
        /** Readings that restate, with the same value, one already in their set. */
        val onWholeBook = ArrayList<VitalMeasurement>()

        /**
         * A set being built; its boundary can change to MARKED after it is opened.
         */
        class Draft(boundary: SetBoundary) {
            var time: ClockTime? = null
            var boundary: SetBoundary = boundary
            val markers = ArrayList<SetMarker>()
            val measurements = ArrayList<VitalMeasurement>()
        }

        fun build(measurements: List<VitalMeasurement>, markers: List<SetMarker>, times: List<ClockTime>): List<VitalSet> {
            // The first draft is open before any item arrives.
            val drafts = arrayListOf(Draft(SetBoundary.FIRST))
            // Opens a new draft, which becomes the current one for later items.
            fun next(boundary: SetBoundary) = Draft(boundary).also { drafts.add(it) }
            // One stream ordered by start. sortedBy is stable, so at equal starts readings come
            // before markers and markers before times.
            val items = (measurements.map { it.span.start to it } + markers.map { it.span.start to it } +
                times.map { it.span.start to it }).sortedBy { it.first }
            for ((_, item) in items) {
                val current = drafts.last()
                when (item) {
                    is SetMarker -> {
                        // A marker opens a new set only when the current one already has readings;
                        // otherwise it labels the current set.
                        val draft = if (current.measurements.isNotEmpty()) next(SetBoundary.MARKED) else current
                        // Any draft after the first becomes MARKED when it takes a marker, even
                        // one opened as a repeat or continuation; the first draft keeps FIRST.
                        if (drafts.size > 1) draft.boundary = SetBoundary.MARKED
                        draft.markers.add(item)
                    }
                    is ClockTime -> {
                        // A clock time opens a new set only when the current one has readings and
                        // already has a time.
                        val draft = if (current.measurements.isNotEmpty() && current.time != null) next(SetBoundary.MARKED) else current
                        // A draft keeps its first time; a later time that lands on the same draft
                        // is dropped.
                        if (draft.time == null) draft.time = item
                    }
                    is VitalMeasurement -> {
                        // A set holds one reading per type. A second HR with a new value opens a
                        // new set: CONTINUATION if it came from a "then" phrase, INFERRED_REPEAT
                        // otherwise.
                        val same = current.measurements.firstOrNull { it.value.type == item.value.type }
                        when {
                            same == null -> current.measurements.add(item)
                            // The same value again, when it is not from a continuation, is
                            // recorded as restated and left out of the sets, as in "HR 88 ... HR
                            // 88".
                            same.value == item.value && item !in inferred -> onWholeBook.add(item)
                            else -> next(if (item in inferred) SetBoundary.CONTINUATION else SetBoundary.INFERRED_REPEAT)
                                .measurements.add(item)
                        }
                    }
                }
            }
            // Drafts without readings, such as one holding only a marker or a time, are dropped;
            // the rest are numbered from 1 in order.
            return drafts.filter { it.measurements.isNotEmpty() }.mapIndexed { i, d ->
                VitalSet(i + 1, d.boundary, d.markers.toList(), d.time, d.measurements.toList())
            }
        }
    }
}
