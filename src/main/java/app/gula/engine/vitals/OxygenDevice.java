/*
 * Each device pairs a display name with its chart abbreviation; ENTRIES keeps declaration order,
 * with NASAL_CANNULA first.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Oxygen delivery device with its chart abbreviation. */
public enum OxygenDevice {
    /**
     * Constructor order is display name, then abbreviation, the reverse of the field declarations;
     * NC and NRB also appear in WritingAnalysis.ABBREVIATIONS.
     */
    NASAL_CANNULA("nasal cannula", "NC"),
    NON_REBREATHER("non-rebreather mask", "NRB"),
    BAG_VALVE_MASK("bag-valve mask", "BVM"),
    SIMPLE_MASK("simple face mask", "SFM"),
    VENTURI("Venturi mask", "Venturi"),
    /**
     * For BLOW_BY and CPAP, the abbreviation equals the display name.
     */
    BLOW_BY("blow-by", "blow-by"),
    CPAP("CPAP", "CPAP");
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String abbreviation;
    private final String displayName;
    
    OxygenDevice(String displayName, String abbreviation) {
        this.displayName = displayName;
        this.abbreviation = abbreviation;
    }
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    
    public final String getAbbreviation() {
        return this.abbreviation;
    }
    
    public final String getDisplayName() {
        return this.displayName;
    }
}
