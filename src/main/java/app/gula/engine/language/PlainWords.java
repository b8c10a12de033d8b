/*
 * Rewrites clinical shorthand in text as plain words. of first replaces each DURATION match with a
 * "for ..." phrase built by duration, then runs each WORDS rule in list order, each on the output
 * of the one before. A rule can therefore match text that an earlier rule produced. The patterns
 * carry no case option and test only the classes [a-z0-9], so uppercase shorthand is left
 * untouched.
 */
package app.gula.engine.language;

import java.util.List;

import kotlin.Pair;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import java.util.Locale;
import kotlin.collections.CollectionsKt;

public abstract class PlainWords {
    /**
     * Pairs of a compiled Regex and a replacement that may use $1 or $2 group references. Order
     * matters: "~30 wks pregnant" turns into "about 30 weeks pregnant" because later rules build
     * on earlier ones, and "prox humerus" becomes "proximal humerus" and then "upper arm". The "l"
     * and "r" rules skip a letter that follows a digit and a space, so "l arm" becomes "left arm"
     * but "2 l bolus" is left alone.
     */
    public static final List WORDS = CollectionsKt.listOf(
            w("(?<![a-z0-9])(\\d{2})\\s*(?:g|ga)(?![a-z0-9])", "$1 gauge"),
            w("(?<![a-z0-9.])(?<!\\d\\s)l(?=\\s+[a-z0-9])", "left"),
            w("(?<![a-z0-9.])(?<!\\d\\s)r(?=\\s+[a-z0-9])", "right"),
            w("(?<![a-z0-9])lt(?=\\s+[a-z])", "left"),
            w("(?<![a-z0-9])rt(?=\\s+[a-z])", "right"),
            w("(?<![a-z0-9])bilat(?:eral)?(?![a-z0-9])", "both"),
            w("(?<![a-z0-9])abd(?![a-z0-9])(?=\\s+(?:pain|tenderness|cramping|distension))", "abdominal"),
            w("(?<![a-z0-9])abd(?![a-z0-9])", "abdomen"),
            w("(?<![a-z0-9])vag(?![a-z0-9])", "vaginal"),
            w("(?<![a-z0-9])ruq(?![a-z0-9])", "upper right abdomen"),
            w("(?<![a-z0-9])luq(?![a-z0-9])", "upper left abdomen"),
            w("(?<![a-z0-9])rlq(?![a-z0-9])", "lower right abdomen"),
            w("(?<![a-z0-9])llq(?![a-z0-9])", "lower left abdomen"),
            w("(?<![a-z0-9])(?:ac|antecubital)(?![a-z0-9])(?!\\s*joint)", "inner elbow"),
            w("(?<![a-z0-9])(?:ej|external\\s+jugular)(?:\\s+vein)?(?![a-z0-9])", "neck vein"),
            w("(?<![a-z0-9])prox(?![a-z0-9])\\.?", "proximal"),
            w("(?<![a-z0-9])dist(?![a-z0-9])\\.?(?=\\s+[a-z])", "distal"),
            w("(?<![a-z0-9])(?:proximal\\s+)?(?:humeral\\s+head|humerus)(?![a-z0-9])", "upper arm"),
            w("(?<![a-z0-9])tib(?:ia)?\\s*[/-]\\s*fib(?:ula)?(?![a-z0-9])", "lower leg"),
            w("(?<![a-z0-9])clavicle(?![a-z0-9])", "collarbone"),
            w("(?<![a-z0-9])(?:proximal\\s+tibia|tibial\\s+plateau)(?![a-z0-9])", "upper shin"),
            w("(?<![a-z0-9])distal\\s+tibia(?![a-z0-9])", "lower shin"),
            w("(?<![a-z0-9])tibial?(?![a-z0-9])", "shin"),
            w("(?<![a-z0-9])proximal(?=\\s+(?:forearms?|arms?|thighs?|legs?|shins?|calf|calves)(?![a-z0-9]))", "upper"),
            w("(?<![a-z0-9])distal(?=\\s+(?:forearms?|arms?|thighs?|legs?|shins?|calf|calves)(?![a-z0-9]))", "lower"),
            w("(?<![a-z0-9])(?:ics|intercostal\\s+space)(?![a-z0-9])", "rib space"),
            w("(?<![a-z0-9])(?:mcl|mid-?clavicular(?:\\s+line)?)(?![a-z0-9])", "mid-collarbone line"),
            w("(?<![a-z0-9])(?:aal|anterior\\s+axillary(?:\\s+line)?)(?![a-z0-9])", "front armpit line"),
            w("(?<![a-z0-9])(?:ett|et\\s+tube|endotracheal\\s+tube)(?![a-z0-9])", "tube"),
            w("\\s*(?<![a-z0-9])(?:tbsa|bsa|(?:total\\s+)?body\\s+surface\\s+area)(?![a-z0-9])", " of the body"),
            w("~\\s*", "about "),
            w("(?<![a-z0-9])approx(?:imately)?(?![a-z0-9])\\.?", "about"),
            w("@\\s*", "at "),
            w("(?<![a-z0-9])x\\s*(\\d)\\s*(attempts?)(?![a-z0-9])", "$1 $2"),
            w("(?<![a-z0-9])(\\d{2,3})\\s*j(?![a-z0-9])", "$1 joules"),
            w("(?<![a-z0-9])(\\d{2,3})\\s*(?:ppm|bpm)(?![a-z0-9])", "$1 per minute"),
            w("(?<![a-z0-9])(\\d{2,3})\\s*ma(?![a-z0-9])", "$1 milliamps"),
            w("(?<![a-z0-9])(?:mvc|mva)(?![a-z0-9])", "motor vehicle crash"),
            w("(?<![a-z0-9])glf(?![a-z0-9])", "ground-level fall"),
            w("(?<![a-z0-9])ped(?![a-z0-9])(?=\\s+(?:vs|struck))", "pedestrian"),
            w("(?<![a-z0-9])w/\\s*", "with "),
            w("\\s+[+&]\\s+", " and "),
            w("(?<![a-z0-9])q\\s*(\\d+(?:\\s*-\\s*\\d+)?)\\s*(?:mins?|minutes?)(?![a-z0-9])", "every $1 minutes"),
            w("(?<![a-z0-9])every\\s+(\\d+(?:\\s*-\\s*\\d+)?)\\s*mins?(?![a-z0-9])", "every $1 minutes"),
            w("(?<![a-z0-9])(\\d{1,2})\\s*wks?(?![a-z0-9])", "$1 weeks"),
            w("(?<![a-z0-9])(\\d{1,2}) weeks\\s+(?:gestation(?:al)?|ga)(?![a-z0-9])", "$1 weeks pregnant"),
            w("(?<![a-z0-9])pregnant(?:\\s*[,@-]\\s*|\\s+)(?=(?:about\\s+)?\\d)", "pregnant at "));

    /**
     * Matches "x" and then three groups: an optional approximation marker (group 1), a count
     * (group 2) and a unit (group 3). For example, "x ~3 days" gives the groups "~", "3" and
     * "days"; single-letter units "h" and "d" are accepted.
     */
    public static final Regex DURATION = new Regex("(?<![a-z0-9])x\\s*(~\\s*|about\\s+|approx\\.?\\s*)?(\\d+)\\s*(secs?|seconds?|mins?|minutes?|hrs?|hours?|h|days?|d|wks?|weeks?|mos?|months?|yrs?|years?)(?![a-z0-9])");
    /**
     * Indexed by value, so index 3 holds "three"; only 0 to 9 have words.
     */
    public static final List NUMBER_WORDS = CollectionsKt.listOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine");

    public static String of(String text) {
        // The phrases inserted here still pass through every WORDS rule below.
        String out = DURATION.replace(text, PlainWords::duration);
        for (Pair pair : (List<Pair>) WORDS) {
            out = ((Regex) pair.getFirst()).replace(out, (String) pair.getSecond());
        }
        return out;
    }

    public static Pair w(String pattern, String replacement) {
        // Each pattern is compiled once, when the WORDS list is built during class initialization;
        // a malformed pattern throws there and leaves the class unusable.
        Regex regex = new Regex(pattern);
        return new Pair(regex, replacement);
    }

    /** "x3 days" as "for three days": the DURATION replacement. */
    private static String duration(MatchResult m) {
        m.getClass();
        // Group 2 is only digits, but a long run can overflow int and throw NumberFormatException.
        int amount = Integer.parseInt(m.getGroupValues().get(2));

        String lowerCase = m.getGroupValues().get(3).toLowerCase(Locale.ROOT);
        // The unit is chosen by its first letter: d is day, h is hour, s is second, w is week, and
        // m is month when it starts with "mo" and minute otherwise. Anything else, which in
        // DURATION can only be y, is year.
        char c = StringsKt.first(lowerCase);
        String unit = (c != 'd' ? (c != 'h' ? (c != 'm'
                ? (c == 's' ? "second" : (c == 'w' ? "week" : "year"))
                : StringsKt.startsWith(lowerCase, "mo", false)
                ? "month"
                : "minute")
                : "hour") : "day");

        // The marker group is blank when no "~", "about" or "approx" came before the count.
        String approximately = !StringsKt.isBlank(m.getGroupValues().get(1)) ? "about " : "";

        // Counts 0 to 9 are spelled out and larger ones stay as digits, so "x12 hrs" gives "for 12
        // hours".
        Object number2 = (amount >= 0 && amount < PlainWords.NUMBER_WORDS.size()) ? PlainWords.NUMBER_WORDS.get(amount) : String.valueOf(amount);

        // Only a count of exactly 1 is singular, so "x1 day" gives "for one day" and "x0 days"
        // gives "for zero days".
        String plural = (amount == 1) ? "" : "s";

        return "for " + approximately + number2 + " " + unit + plural;
    }
}
