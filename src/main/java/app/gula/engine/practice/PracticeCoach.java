package app.gula.engine.practice;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import kotlin.text.Regex;

import app.gula.engine.dictionary.PersonalDictionary;
import app.gula.engine.ichart.FactCheckResult;
import app.gula.engine.ichart.FactInventory;

/**
 * Flags vague wording in the narrative.
 *
 * Every pattern is bounded with the lookarounds (?<![a-z]) and (?![a-z]) instead of the \b
 * word-boundary anchor. Matching ignores case.
 *
 * Each tip tells the student what to do instead, never just that something is wrong.
 */
public abstract class PracticeCoach {

    public static @NonNull PracticeCoach$Rule rule(@NonNull String pattern, @NonNull String tip) {
        // Wrapping the pattern in (?: ) makes the lookarounds bound every alternative, not only
        // the first and last. For example, "wnl|within\\s+normal\\s+limits" becomes
        // "(?i)(?<![a-z])(?:wnl|within\\s+normal\\s+limits)(?![a-z])". Only letters, in either case,
        // block a match, so a neighbouring digit or punctuation still counts as a
        // boundary.
        Regex regex = new Regex("(?i)(?<![a-z])(?:" + pattern + ")(?![a-z])");
        return new PracticeCoach$Rule(regex, tip);
    }

    /**
     * Arrays.asList gives a fixed-size list: add and remove throw, and set replaces rules in
     * place. Rules keep the order written here.
     */
    public static final List<PracticeCoach$Rule> RULES = Arrays.asList(
            // "Pt vitals were stable": reporting the state instead of the numbers
            rule(
                    "(?:vitals?|v/s|vs|pt|patient|condition)\\s+(?:were\\s+|was\\s+|is\\s+|are\\s+|remained\\s+|remain\\s+)?stable",
                    "“Stable” doesn't say what you found. Write the readings, or what didn't change."
            ),

            // "WNL" / "within normal limits"
            rule(
                    "wnl|within\\s+normal\\s+limits",
                    "“WNL” doesn't say what you found. Write what it was, for example “lung sounds clear”."
            ),

            rule(
                    "unremarkable",
                    "“Unremarkable” doesn't say what you checked. Write what you found."
            ),

            // "Pt is fine" / "pt appears OK": naming no assessment at all
            rule(
                    "(?:pt|patient)\\s+(?:is|was|seemed|seems|appeared|appears)\\s+(?:fine|ok|okay|good)",
                    "Say what you assessed instead of “fine” or “OK”."
            ),

            // Charting a conclusion ("appears intoxicated") instead of what was observed
            rule(
                    "(?:appears?|appeared|seemed|seems)\\s+(?:to\\s+be\\s+)?(?:intoxicated|drunk|high)",
                    "Write what you saw or smelled (speech, gait, odor), not a conclusion about the patient."
            )
    );

    /** What the student's text misses, adds or changes against the notes' inventory. */
    public static FactCheckResult check(FactInventory ownNote, String otherNoteText, PersonalDictionary dictionary) {
        return FactInventory.check(ownNote, otherNoteText, dictionary);
    }
}
