/*
 * Two blood-glucose units, each with its symbol; VitalValidator$WhenMappings maps MG_DL to 1 and
 * MMOL_L to 2 by ordinal.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Blood-glucose unit with its symbol. */
public enum GlucoseUnit {
    MG_DL("mg/dL"),
    MMOL_L("mmol/L");
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String symbol;
    
    GlucoseUnit(String symbol) {
        this.symbol = symbol;
    }
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    
    public final String getSymbol() {
        return this.symbol;
    }
}
