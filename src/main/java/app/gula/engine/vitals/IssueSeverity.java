/*
 * Three severity levels, LIKELY_ERROR, CHECK and INFO, with ordinals 0 to 2 in declaration order.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IssueSeverity {
    LIKELY_ERROR,
    CHECK,
    INFO;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
