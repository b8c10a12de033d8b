/*
 * Seven marker kinds from INITIAL to FINAL; ENTRIES caches them once, in declaration order, so
 * ordinals run 0 to 6.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The kinds a set marker may carry. */
public enum SetMarkerKind {
    INITIAL,
    REPEAT,
    AFTER,
    DURING_TRANSPORT,
    PRIOR_TO_ARRIVAL,
    AT_DESTINATION,
    FINAL;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
