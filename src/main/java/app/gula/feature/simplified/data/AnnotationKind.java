/*
 * Two annotation kinds, NOTE and BOOKMARK, with getEntries returning the list built once in the
 * static block from values() in declaration order.
 */
package app.gula.feature.simplified.data;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/**
 * -------------------------------------------------------------------------
 * 列挙（区分値）
 * -------------------------------------------------------------------------
 */
public enum AnnotationKind {
    NOTE,
    BOOKMARK;

    private static final EnumEntries entries;
    
    public static EnumEntries getEntries() {
        return entries;
    }
    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
