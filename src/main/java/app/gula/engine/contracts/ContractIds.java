/*
 * Checks and builds text identifiers. Three anchored regexes define slugs, slash-joined slug pairs
 * and dotted ids. slugOf turns free text into a slug, spelling out Greek letters through the GREEK
 * table and falling back to a caller-given slug when nothing usable remains.
 */
package app.gula.engine.contracts;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class ContractIds {
    public static final Map GREEK;
    /**
     * "cpr-basics" matches; "cpr--basics", "-cpr" and "CPR" do not.
     */
    public static final Regex SLUG = new Regex("^[a-z0-9]+(-[a-z0-9]+)*$");
    public static final Regex SECTION = new Regex("^[a-z0-9]+(-[a-z0-9]+)*/[a-z0-9]+(-[a-z0-9]+)*$");
    /**
     * Letters of either case and digits, joined by single dots or hyphens: "gula.skills-sheet"
     * matches, "a..b" does not.
     */
    public static final Regex DOTTED = new Regex("^[A-Za-z0-9]+([.-][A-Za-z0-9]+)*$");

    public static boolean isSlug(String text) {
        return SLUG.matches(text);
    }

    public static boolean isDottedId(String text) {
        return DOTTED.matches(text);
    }

    public static String slugOf(String text, String fallback) {
        // A bad fallback throws even when the text alone would give a valid slug.
        if (isSlug(fallback)) {
            String normalized = Normalizer.normalize(text, Normalizer.Form.NFKD);
            // Because NFKD runs first, this turns "é" into "e".
            String stripped = new Regex("\\p{Mn}+").replace(normalized, "");
            String lowered = stripped.toLowerCase(Locale.ROOT);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < lowered.length(); i++) {
                char ch = lowered.charAt(i);
                // Runs after lowercasing, so capital Greek letters are found too, and both sigma
                // forms give "sigma".
                String greekName = (String) GREEK.get(Character.valueOf(ch));
                String piece;
                if (greekName != null) {
                    piece = "-" + greekName + "-";
                } else {
                    piece = String.valueOf(ch);
                }
                builder.append(piece);
            }
            // Example: "β-Blocker" builds "-beta--blocker", collapses to "-beta-blocker" and trims
            // to "beta-blocker".
            String slug = new Regex("[^a-z0-9]+").replace(builder.toString(), "-");
            slug = StringsKt.trim(slug, '-');
            // Empty for inputs like "" or "!!!", so every result is a slug.
            if (slug.length() == 0) {
                return fallback;
            }
            return slug;
        }
        throw new IllegalArgumentException("fallback must be a slug");
    }

    static {
        Pair[] pairArr = {new Pair('α', "alpha"), new Pair('β', "beta"), new Pair('γ', "gamma"), new Pair('δ', "delta"), new Pair('ε', "epsilon"), new Pair('ζ', "zeta"), new Pair('η', "eta"), new Pair('θ', "theta"), new Pair('ι', "iota"), new Pair('κ', "kappa"), new Pair('λ', "lambda"), new Pair('μ', "mu"), new Pair('ν', "nu"), new Pair('ξ', "xi"), new Pair('ο', "omicron"), new Pair('π', "pi"), new Pair('ρ', "rho"), new Pair('σ', "sigma"), new Pair('ς', "sigma"), new Pair('τ', "tau"), new Pair('υ', "upsilon"), new Pair('φ', "phi"), new Pair('χ', "chi"), new Pair('ψ', "psi"), new Pair('ω', "omega")};
        GREEK = MapsKt.mapOf(pairArr);
    }
}
