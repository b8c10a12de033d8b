package app.gula.engine.library.assembly;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** How a contents line maps onto the chapter model. */
public enum ContentsParser$EntryKind {
    SECTION,
    CHAPTER;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
