package app.gula.engine.simplified;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/**
 * How well the listed source evidence backs one essential point.
 */
public enum CoverageState {

    COVERED,

    NOT_CITED,

    WORDS_MISSING,

    NOT_REQUIRED;

    /**
     * Iterating entries yields the states in declaration order, COVERED first.
     */
    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
