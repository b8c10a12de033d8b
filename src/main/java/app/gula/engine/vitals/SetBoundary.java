/*
 * Four start kinds for a vitals set, FIRST through INFERRED_REPEAT, whose ordinals follow
 * declaration order.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** How a vitals set was started. */
public enum SetBoundary {
    FIRST,
    MARKED,
    CONTINUATION,
    INFERRED_REPEAT
    
    ;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
