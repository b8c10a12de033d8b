package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum DraftStatus {
    DRAFT,
    COMPLETED;

    /**
     * Created once from values(), so entries follow declaration order.
     */
    private static final EnumEntries<DraftStatus> ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries<DraftStatus> getEntries() {
        return ENTRIES;
    }
}
