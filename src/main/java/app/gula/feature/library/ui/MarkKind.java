package app.gula.feature.library.ui;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum MarkKind {
    SEARCH,
    HIGHLIGHT;

    /**
     * Built once when the class loads from values(), and returned as-is by every getEntries call.
     */
    private static final EnumEntries $ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
