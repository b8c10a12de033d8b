package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/**
 * Declaration order fixes each constant's ordinal and compareTo order.
 */
public enum IssueSeverity {
    LIKELY_ERROR,
    CHECK,
    INFO;
    
    private static final EnumEntries ENTRIES = UuidKt.enumEntries(values());
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
