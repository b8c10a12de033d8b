/*
 * Eight vital types, each with a display name; ENTRIES caches them in declaration order, with
 * BLOOD_PRESSURE first.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Vital sign types with their display names. */
public enum VitalType {
    BLOOD_PRESSURE("Blood pressure"),
    HEART_RATE("Heart rate"),
    RESPIRATORY_RATE("Respiratory rate"),
    /**
     * The escape is Unicode subscript two, so the name shows as SpO₂ rather than the ASCII "SpO2"
     * listed in WritingAnalysis.ABBREVIATIONS.
     */
    SPO2("SpO\u2082"),
    BLOOD_GLUCOSE("Blood glucose"),
    TEMPERATURE("Temperature"),
    PAIN("Pain"),
    GCS("GCS");
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String displayName;
    
    VitalType(String displayName) {
        this.displayName = displayName;
    }
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    
    public final String getDisplayName() {
        return this.displayName;
    }
}
