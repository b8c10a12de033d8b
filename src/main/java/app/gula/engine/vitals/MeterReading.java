/*
 * Two glucometer readings that carry no value; VitalFormatter$WhenMappings maps HI to 1 and LO to
 * 2.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Glucometer HI and LO readings. */
public enum MeterReading {
    HI,
    LO;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
