package app.gula.engine.simplified;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/**
 * How serious a finding is, most serious first.
 */
public enum Severity {

    GAP,

    CHECK,

    INFO;

    /**
     * Ordinal order is severity order, with GAP first. Insert new constants in rank.
     */
    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
