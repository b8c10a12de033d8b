/*
 * Holds one vague-wording rule: a compiled Kotlin Regex and the tip text that goes with its
 * matches.
 */
package app.gula.engine.practice;

import kotlin.text.Regex;

public final class PracticeCoach$Rule {
    public final Regex regex;

    public final String tip;

    public PracticeCoach$Rule(
            Regex regex,
            String tip
    ) {
        this.regex = regex;
        this.tip = tip;
    }
}
