/*
 * Lists six assertion states, each carrying a fixed text prefix.
 */
package app.gula.engine.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Assertion {
    PRESENT(""), DENIED("denied "),
    NOT_ASSESSED("not assessed "), UNABLE_TO_OBTAIN("unable to obtain "),
    UNKNOWN("unknown "), REFUSED("refused ");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String prefix;

    Assertion(String prefix) {
        this.prefix = prefix;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Each non-empty prefix ends in a space, so it can go straight before a term, e.g. "denied " +
     * "cough" gives "denied cough".
     */
    public final String getPrefix() {
        return prefix;
    }
}
