package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Entry order sets ordinal(), so reordering changes any ordinal-based logic.
 */
public enum AnsweredBy {
    INSTRUCTOR,
    OWNER;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
