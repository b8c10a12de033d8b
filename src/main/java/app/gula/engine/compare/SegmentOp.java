package app.gula.engine.compare;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * appendSame merges consecutive SAME text into one segment.
 */
public enum SegmentOp {
    SAME,
    REMOVED,
    ADDED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
