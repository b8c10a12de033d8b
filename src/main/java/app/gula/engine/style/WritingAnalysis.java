/*
 * Holds shared text-analysis constants and isHeading, which tries a heading pattern built for each
 * chart section against a line and stops at the first match.
 */
package app.gula.engine.style;

import app.gula.engine.ichart.IchartSection;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public abstract class WritingAnalysis {
    /**
     * Case forms are listed separately, as with "Pt" and "pt".
     */
    public static final List ABBREVIATIONS = CollectionsKt.listOf(new String[]{
            "Pt", "pt", "c/o", "c/c", "CC", "Hx", "PMH", "SOB", "CP", "N/V", "NKDA", "NKA", "A&Ox", "AOx", "LOC",
            "HTN", "HLD", "MI", "CHF", "COPD", "DM", "BP", "HR", "RR", "SpO2", "BGL", "GCS", "NRB", "NC", "NAD",
            "PERRL", "ED", "EMS", "PTA", "ALS", "BLS", "Txp"});
    /**
     * Splits after whitespace that follows . ! or ?, keeping the mark with its sentence, or at
     * newline runs: "Pt alert. Denies pain" gives "Pt alert." and "Denies pain".
     */
    public static final Regex SENTENCE_END = new Regex("(?<=[.!?])\\s+|\\n+");
    /**
     * Counts "A&Ox", "c/o" and "SpO2" as single words, while a hyphen splits a word in two.
     */
    public static final Regex WORD = new Regex("[A-Za-z0-9&/']+");

    /** Whether the line, once trimmed, reads as a chart section heading by its letter, its title or both. */
    public static boolean isHeading(String trimmed) {
        EnumEntries entries = IchartSection.getEntries();
        if (entries == null || !entries.isEmpty()) {
            for (IchartSection s : (Iterable<IchartSection>) entries) {
                // Case-insensitive full match: either the letter alone with an optional dash or
                // colon, or the title with an optional letter-and-dash prefix and colon; for
                // letter X and title Exam, "x:", "X – Exam:" and "exam" match, but "X: note" does
                // not.
                String title = "(?i)^(?:" + s.getLetter() + "\\s*[\\-\u2013:]?|(?:"
                        + s.getLetter() + "\\s*[-\u2013]\\s*)?" + s.getTitle() + "\\s*:?)$";
                Regex regex = new Regex(title);
                String content = StringsKt.trim(trimmed).toString();
                if (regex.matches(content)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
