/*
 * Nine issue codes from IMPOSSIBLE_VALUE to NEW_SET_INFERRED; they carry no fields, and ENTRIES
 * caches them once in declaration order, so ordinals run 0 to 8.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Codes for the issues found while reading vitals.
 */
public enum VitalIssueCode {
    IMPOSSIBLE_VALUE,
    UNUSUAL_VALUE,
    REVERSED_BLOOD_PRESSURE,
    GCS_TOTAL_MISMATCH,
    GCS_TOTAL_WITH_NOT_TESTABLE,
    MISSING_UNIT,
    UNIT_MISMATCH,
    OXYGEN_DETAILS_INCOMPLETE,
    NEW_SET_INFERRED
    
    ;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
