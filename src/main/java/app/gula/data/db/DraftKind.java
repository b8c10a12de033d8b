/*
 * Lists the two draft kinds, CALL and PRACTICE, with a Kotlin entries list built once from
 * values().
 */
package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DraftKind {
    CALL,
    PRACTICE;

    private static final EnumEntries<DraftKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DraftKind> getEntries() {
        return ENTRIES;
    }
}
