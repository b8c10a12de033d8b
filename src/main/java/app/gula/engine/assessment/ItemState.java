/*
 * Five item states (DONE, CARRIED_OVER, COVERED, OPTIONAL, MISSING), listed in declaration order
 * by getEntries.
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ItemState {
    DONE,
    CARRIED_OVER,
    COVERED,
    OPTIONAL,
    MISSING;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
