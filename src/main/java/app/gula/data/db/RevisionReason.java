/*
 * Enumerates six revision reasons, from AUTOSAVE to GENERATED. Their declaration order fixes their
 * ordinals, and they are exposed through a cached Kotlin entries list.
 */
package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RevisionReason {
    AUTOSAVE,
    SESSION_END,
    MANUAL,
    BEFORE_RESTORE,
    BEFORE_GENERATE,
    GENERATED;

    private static final EnumEntries<RevisionReason> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RevisionReason> getEntries() {
        return ENTRIES;
    }
}
