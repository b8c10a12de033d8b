/*
 * Two temperature units whose symbols begin with the non-ASCII degree sign; both WhenMappings
 * classes map FAHRENHEIT to 1 and CELSIUS to 2 by ordinal.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Temperature unit with its symbol. */
public enum TemperatureUnit {
    FAHRENHEIT("°F"),
    CELSIUS("°C");
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String symbol;
    
    TemperatureUnit(String symbol) {
        this.symbol = symbol;
    }
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    
    public final String getSymbol() {
        return this.symbol;
    }
}
