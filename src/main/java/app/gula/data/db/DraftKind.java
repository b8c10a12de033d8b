package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum DraftKind {
    CALL,
    PRACTICE;

    /**
     * Built once from values(); getEntries() keeps declaration order.
     */
    private static final EnumEntries<DraftKind> ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries<DraftKind> getEntries() {
        return ENTRIES;
    }
}
