/*
 * Builds, at class load, two ordinal-to-case tables, GlucoseUnit in $EnumSwitchMapping$0 and
 * TemperatureUnit in $EnumSwitchMapping$1; both read {1, 2}, since each enum's two constants sit
 * at ordinals 0 and 1.
 */
package app.gula.engine.vitals;

public abstract class VitalValidator$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] glucoseUnits = new int[GlucoseUnit.values().length];
        // As in VitalFormatter$WhenMappings, each store has its own try, so a constant that cannot
        // be resolved leaves its slot 0.
        try {
            glucoseUnits[GlucoseUnit.MG_DL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            glucoseUnits[GlucoseUnit.MMOL_L.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = glucoseUnits;
        int[] temperatureUnits = new int[TemperatureUnit.values().length];
        try {
            temperatureUnits[TemperatureUnit.FAHRENHEIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            temperatureUnits[TemperatureUnit.CELSIUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = temperatureUnits;
    }
}
