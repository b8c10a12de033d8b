/*
 * Four review tabs, ORIGINAL, TEXT, FINDINGS and POINTS, in declaration order, which is also the
 * order getEntries returns from its once-built list.
 */
package app.gula.feature.simplified.ui;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum ReviewTab {
    ORIGINAL,
    TEXT,
    FINDINGS,
    POINTS;

    private static final EnumEntries entries;
    
    public static EnumEntries getEntries() {
        return entries;
    }
    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
