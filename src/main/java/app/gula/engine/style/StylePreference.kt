/*
 * Each preference carries regex substitutions that rewrite plain charting text into its style. sub
 * compiles each one from a pattern, its replacement, a guard pattern that matches the written
 * form, and whether the pattern ignores case.
 */
package app.gula.engine.style

/**
 * A charting style the user may opt into. [code] is what settings store; [substitutions] turn the
 * plain form into the written one (headings and times are handled by the composer itself).
 */
enum class StylePreference(val code: String, val title: String, val example: String, val substitutions: List<Substitution>) {
    SHORT_HEADINGS("short_headings", "Short section headings", "\u201cC:\u201d instead of \u201cC \u2013 Chief complaint\u201d.", emptyList()),
    FEWER_TIMES("fewer_times", "Fewer times", "Times only on the first vitals and the treatments.", emptyList()),
    /**
     * Two case-sensitive entries keep the capital: "The patient" becomes "Pt" and "the patient"
     * becomes "pt". "the patients" stays as it is, because no letter may follow the match.
     */
    PT_FOR_PATIENT(
        "pt", "\u201cPt\u201d for \u201cthe patient\u201d", "\u201cThe patient denies pain\u201d becomes \u201cPt denies pain\u201d.",
        listOf(
            sub("(?<![A-Za-z])The patient(?![A-Za-z])", "Pt", "(?<![A-Za-z])Pt(?![A-Za-z])", false),
            sub("(?<![A-Za-z])the patient(?![A-Za-z])", "pt", "(?<![A-Za-z])pt(?![A-Za-z])", false),
        ),
    ),
    /**
     * These ignore case, so "Complains of" also becomes lowercase "c/o".
     */
    ABBREVIATIONS(
        "abbreviations", "Common abbreviations", "\u201cshortness of breath\u201d becomes \u201cSOB\u201d, \u201ccomplains of\u201d becomes \u201cc/o\u201d.",
        listOf(
            sub("(?<![A-Za-z])complains of(?![A-Za-z])", "c/o", "(?<![A-Za-z])c/o(?![A-Za-z])", true),
            sub("(?<![A-Za-z])shortness of breath(?![A-Za-z])", "SOB", "(?<![A-Za-z])SOB(?![A-Za-z])", true),
            sub("(?<![A-Za-z])no known drug allergies(?![A-Za-z])", "NKDA", "(?<![A-Za-z])NKDA(?![A-Za-z])", true),
            sub("(?<![A-Za-z])history of(?![A-Za-z])", "hx of", "(?<![A-Za-z])hx of(?![A-Za-z])", true),
        ),
    ),
}

private fun sub(from: String, to: String, guard: String, fold: Boolean): Substitution {
    // Case folding applies only to the pattern; the guard is compiled case-sensitive.
    val options = if (fold) setOf(RegexOption.IGNORE_CASE) else emptySet()
    return Substitution(Regex(from, options), to, Regex(guard))
}
