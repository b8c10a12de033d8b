package app.gula.engine.privacy

import kotlin.text.MatchResult
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * A small, pattern-based de-identification screen. It surfaces tokens that look like
 * identifiers (SSN, email, date of birth, MRN, phone, ZIP code, full date, street
 * address, person name, age over 89) so the clinician can verify them.
 */
object IdentifierScreener {

    /** Screen [text]; returns findings ordered by position, non-overlapping. */
    fun screen(text: String): List<IdentifierFinding> {
        // Blank input, the empty string included, yields no findings without running any pattern.
        if (text.isBlank()) return emptyList()
        val hits = mutableListOf<IdentifierFinding>()
        // Rules run in list order, and a later rule never replaces an earlier rule's hit. The
        // order of [rules] therefore decides which type wins and which text is claimed.
        for (rule in rules) {
            for (m in rule.regex.findAll(text)) {
                // The filter runs before the overlap test, so a rejected match claims no range and
                // later rules may still fire on that text.
                if (!rule.accept(m)) continue
                // MatchResult.range is inclusive, but findings store an exclusive end. A match on
                // characters 4 through 14 becomes start 4, end 15.
                val start = m.range.first
                val end = m.range.last + 1
                // Drop a hit that overlaps any earlier, accepted hit; earlier rules win.
                val shadowed = hits.any { start < it.end && it.start < end }
                // Overlap is tested on half-open ranges, so a hit ending at 15 and one starting at
                // 15 both survive.
                if (!shadowed) {
                    // m.value is the whole match, label included, e.g. "DOB: 01/02/1980" rather
                    // than the date alone.
                    hits += IdentifierFinding(rule.type, start, end, m.value)
                }
            }
        }
        // Order by position.
        return hits.sortedWith(compareBy { it.start })
    }

    /**
     * @property type    the category surfaced to the UI.
     * @property regex   the pattern that fires.
     * @property accept  post-filter that rejects false positives.
     */
    class Rule(val type: IdentifierType, val regex: Regex, val accept: (MatchResult) -> Boolean = { true })

    /** Words that, among the name words of a street-address match, mark it as not an address. */
    val addressFalsePositiveWords: Set<String> = setOf(
        "min", "mins", "minute", "minutes", "hr", "hrs", "hour", "hours", "sec", "secs", "seconds", "day", "days",
        "week", "weeks", "mile", "miles", "mi", "km", "block", "blocks", "ft", "feet", "mg", "mcg", "g", "ml", "l",
        "lpm", "units", "times", "x", "the", "a", "an", "of", "on", "down", "up",
    )

    /**
     * Order matters: label-anchored rules come ahead of bare patterns. So "DOB: 01/02/1980" is
     * typed DATE_OF_BIRTH and the full-date rule's hit on the same digits is dropped as shadowed.
     * Likewise "MRN: 555-1234" stays an MRN, not a phone number.
     */
    val rules: List<Rule> = listOf(
        // SSN — NNN-NN-NNNN, or nine digits after an SSN label.
        Rule(IdentifierType.SSN, Regex("""(?<!\d)\d{3}-\d{2}-\d{4}(?!\d)""")),
        Rule(IdentifierType.SSN, Regex("""\b(?:ssn|social security(?: number| no\.?| #)?)\s*[#:]?\s*\d{9}\b""", RegexOption.IGNORE_CASE), { true }),
        // Email — local@domain.tld.
        Rule(IdentifierType.EMAIL, Regex("""[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,}""")),
        // DOB — label-anchored only (so a free-text date isn't mis-typed as DOB).
        Rule(
            IdentifierType.DATE_OF_BIRTH,
            Regex(
                """\b(?:dob|d\.o\.b\.?|date of birth|born on|birthdate)\s*[\-:]?\s*(?:\d{1,2}[/-]\d{1,2}[/-](?:\d{4}|\d{2})|(?:jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sep(?:t(?:ember)?)?|oct(?:ober)?|nov(?:ember)?|dec(?:ember)?)\.?\s+\d{1,2}(?:st|nd|rd|th)?,?\s+\d{4})""",
                RegexOption.IGNORE_CASE,
            ),
        ),
        // MRN — labeled alphanumeric ID (e.g. "MRN: A1234567"). Requires a label.
        Rule(
            IdentifierType.MEDICAL_RECORD_NUMBER,
            Regex(
                """\b(?:mrn|medical record(?: number| no\.?| #)?|med rec(?:ord)?(?: #| no\.?)?|patient id|pt id|account(?: number| no\.?| #)?)\s*[#:]?\s*[A-Z0-9-]*\d[A-Z0-9-]{3,}\b""",
                RegexOption.IGNORE_CASE,
            ),
        ),
        // Phone — with area code, e.g. (NNN) NNN-NNNN or NNN.NNN.NNNN; not adjacent to
        // a digit or '/'.
        Rule(IdentifierType.PHONE_NUMBER, Regex("""(?<![\d/])(?:\+?1[\s.-]?)?(?:\(\d{3}\)\s?|\d{3}[\s.-])\d{3}[\s.-]\d{4}(?![\d/])""")),
        Rule(
            IdentifierType.PHONE_NUMBER,
            // NNN-NNNN with no area code — not adjacent to a digit or a date separator.
            Regex("""(?<![\d/.-])\d{3}-\d{4}(?![\d/-])"""),
            { true },
        ),
        // ZIP code — 5-digit numeric only when it follows a label.
        Rule(IdentifierType.ZIP_CODE, Regex("""\bzip(?:\s*code)?\s*[#:]?\s*\d{5}(?:-\d{4})?\b""", RegexOption.IGNORE_CASE)),
        // Full date — MM/DD/YYYY, MM-DD-YY or Month DD, YYYY.
        Rule(IdentifierType.FULL_DATE, Regex("""(?<![\d/])\d{1,2}[/-]\d{1,2}[/-](?:\d{4}|\d{2})(?![\d/])""")),
        Rule(
            IdentifierType.FULL_DATE,
            Regex(
                """\b(?:jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sep(?:t(?:ember)?)?|oct(?:ober)?|nov(?:ember)?|dec(?:ember)?)\.?\s+\d{1,2}(?:st|nd|rd|th)?,?\s+\d{4}\b""",
                RegexOption.IGNORE_CASE,
            ),
            { true },
        ),
        // Street address — number + directional? + up to three name words + street type.
        // Rejected when a name word is a unit, time, distance or filler word.
        Rule(
            IdentifierType.STREET_ADDRESS,
            Regex(
                """\b\d{1,6}\s+(?:[NSEW]\.?\s+)?((?:[A-Za-z0-9']+\s+){0,3}?)(?:street|st|avenue|ave|road|rd|boulevard|blvd|drive|dr|lane|ln|court|ct|way|place|pl|parkway|pkwy|highway|hwy|circle|cir|terrace|ter|trail|trl)\b\.?""",
                RegexOption.IGNORE_CASE,
            ),
            { m ->
                m.groupValues[1].split(Regex("""\s+""")).none { it.lowercase() in addressFalsePositiveWords }
            },
        ),
        // Patient name — only labeled context ("patient name: …", "Pt name is …",
        // "pt name - …").
        Rule(
            IdentifierType.PERSON_NAME,
            Regex(
                """\b(?:pt|patient|pt's|patient's|pts|patients)\s+name\s*(?:is|was|:|-)?\s*[A-Za-z][A-Za-z'-]+(?-i:\s+[A-Z][A-Za-z'-]+)?""",
                RegexOption.IGNORE_CASE,
            ),
        ),
        // Labeled name — "Name - …" / "Name: …": a first token plus an optional
        // capitalised second token.
        Rule(
            IdentifierType.PERSON_NAME,
            Regex("""\b(?:[Nn]ame\s*[\-:])\s*[A-Za-z][A-Za-z'-]+(?:\s+[A-Z][A-Za-z'-]+)?"""),
            { true },
        ),
        // "Named X" / "Called X" — a capitalised token plus an optional capitalised
        // second token.
        Rule(
            IdentifierType.PERSON_NAME,
            Regex("""\b(?:[Nn]amed|[Cc]alled)\s+[A-Z][a-z'-]+(?:\s+[A-Z][a-z'-]+)?"""),
            { true },
        ),
        // Titled name — Mr/Mrs/Ms/Miss/Mx + one capitalised token.
        Rule(
            IdentifierType.PERSON_NAME,
            Regex("""\b(?:Mr|Mrs|Ms|Miss|Mx)\.?\s+[A-Z][a-z'-]+"""),
            { true },
        ),
        // Age 90–129 followed by an age unit.
        Rule(
            IdentifierType.AGE_OVER_89,
            Regex("""\b(?:9\d|1[0-2]\d)\s*(?:-?\s*)(?:y/?o\b|yo[mf]?\b|y\.o\.|yrs?\b|years?(?:\s+old)?\b|-?year-old\b)""", RegexOption.IGNORE_CASE),
        ),
    )
}
