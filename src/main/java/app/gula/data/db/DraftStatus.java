/*
 * Lists the two draft states, DRAFT and COMPLETED, with a Kotlin entries list built once from
 * values().
 */
package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DraftStatus {
    DRAFT,
    COMPLETED;

    private static final EnumEntries<DraftStatus> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DraftStatus> getEntries() {
        return ENTRIES;
    }
}
