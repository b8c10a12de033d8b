/*
 * Names the two draft fields NOTES and PCR and exposes them through a cached Kotlin entries list.
 */
package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DraftField {
    NOTES,
    PCR;

    private static final EnumEntries<DraftField> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DraftField> getEntries() {
        return ENTRIES;
    }
}
