/*
 * Holds the case-insensitive patterns for written GCS shorthand, and turns a single component mark
 * into a Score. Each pattern is anchored with ^, so it matches only at the start of the remaining
 * text. score reads "nt", "t" or a number for one component and returns Ok with a GcsRating, or
 * Bad with a message to show.
 */
package app.gula.engine.gcs;

import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * Patterns for written GCS shorthand, and the scoring of a single component mark.
 */
public abstract class GcsShorthand {
	public static final Set IC = SetsKt.setOf(RegexOption.IGNORE_CASE);
	/**
	 * Matches a run of spaces and punctuation, or the word gcs, total or score when no letter
	 * follows it, so "totally" is not taken as a separator.
	 */
	public static final Regex separator = new Regex("^(?:[\\s,;:()\\[\\]=+./\\-]+|(?:gcs|total|score)(?![a-z]))", IC);
	/**
	 * Group 1 is the component name, group 2 the mark (NT, T or one or two digits), and group 3 an
	 * optional parenthesised detail of up to 60 characters with no digits or brackets, as in "V T
	 * (intubated)".
	 */
	public static final Regex component = new Regex("^(eyes?|verbal|motor|e|v|m)\\s*[-:=]?\\s*\\(?\\s*(n\\s*/?\\s*t|t|\\d{1,2})\\s*\\)?(?:\\s*\\(([^()\\d]{1,60})\\))?", IC);
	/**
	 * Reads eye, verbal and motor as digits split by slash or dash, with NT or T allowed only in
	 * the middle. The closing lookahead rejects "4/5/66".
	 */
	public static final Regex triple = new Regex("^(\\d)\\s*[/\\-]\\s*(\\d|n\\s*/?\\s*t|t)\\s*[/\\-]\\s*(\\d)(?!\\d)", IC);
	/**
	 * The lookahead refuses a digit or slash after the number, so the 4 in "4/5/6" is not read as
	 * a total. "8T" captures the T as group 2.
	 */
	public static final Regex total = new Regex("^(\\d{1,2})(?:\\s*(t)(?![a-z]))?(?![\\d/])", IC);

	public static GcsShorthand$Score score(final GcsComponent component, final String marked,
	final String detail) {
		// Spaces and slashes are dropped so "n/t" and "N T" both read as "nt".
		String normalized = (new Regex("[\\s/]")).replace(marked, "");
		Locale locale = Locale.ROOT;
		normalized = normalized.toLowerCase(locale);
		normalized.getClass();
		if (normalized.equals("nt")) {
			// The third argument is false here and true only for verbal T below.
			return new GcsShorthand$Score$Ok(new GcsRating.NotTestable(component, detail, false));
		}

		if (normalized.equals("t")) {
			if (component == GcsComponent.VERBAL) {
				return new GcsShorthand$Score$Ok(new GcsRating.NotTestable(component, detail, true));
			}
			final char letter = component.getLetter();
			final String componentName = component.getTitle().toLowerCase(locale);
			componentName.getClass();
			return new GcsShorthand$Score$Bad(
					"Only verbal can be written as T (breathing tube). Use " + letter +
							"NT if " + componentName + " couldn't be tested."
			);
		}

		// Any mark that is not "nt", "t" or digits, once spaces and slashes are removed, makes
		// parseInt throw NumberFormatException.
		int n = Integer.parseInt(normalized);
		// response returns null for a score that component doesn't have. For example, EYE with 5
		// gives "Eye opening is scored 1 to 4, so E5 can't be right."
		final GcsResponse onScreen = component.response(n);
		if (onScreen != null) {
			return new GcsShorthand$Score$Ok(new GcsRating.Scored(onScreen));
		}

		final String componentName = component.getTitle();
		final char letter = component.getLetter();

		return new GcsShorthand$Score$Bad(
				componentName +
						" is scored 1 to " + component.getMaxScore() + ", so " + letter + n +
						" can't be right."
		);
	}

	public GcsShorthand() {
	}
}
