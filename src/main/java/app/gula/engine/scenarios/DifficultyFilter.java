/*
 * Enumerates the difficulty choices a user can filter scenarios by, each wrapping an optional
 * Difficulty and supplying a display label and a match test.
 */
package app.gula.engine.scenarios;

import app.gula.ScenarioLabelsKt;
import app.gula.engine.contracts.Difficulty;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DifficultyFilter {
    /**
     * The null level is what makes this entry the catch-all.
     */
    MIXED((Difficulty) null),
    BEGINNER(Difficulty.INTRODUCTORY),
    INTERMEDIATE(Difficulty.STANDARD),
    CHALLENGING(Difficulty.CHALLENGING);

    private final Difficulty level;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private DifficultyFilter(Difficulty level) {
        this.level = level;
    }

    public final String getLabel() {
        // Labelled entries reuse the shared difficulty label; only the level-less entry has its
        // own fixed text.
        return this.level != null ? ScenarioLabelsKt.getLabel(this.level) : "Mixed difficulty";
    }

    public final Difficulty getLevel() {
        return this.level;
    }

    /** A filter without a level accepts every difficulty. */
    public final boolean matches(Difficulty difficulty) {
        Difficulty level = this.level;
        // Enum identity comparison, so BEGINNER accepts only INTRODUCTORY, and MIXED returns true
        // even for a null argument.
        return level == null || level == difficulty;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
