package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum DraftField {
    NOTES,
    PCR;

    /**
     * Built once from values(), so getEntries() follows declaration order.
     */
    private static final EnumEntries<DraftField> ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries<DraftField> getEntries() {
        return ENTRIES;
    }
}
