/*
 * Builds, at class load, tables that turn enum ordinals into small case numbers:
 * $EnumSwitchMapping$0 for MeterReading and $EnumSwitchMapping$1 for TemperatureUnit.
 */
package app.gula.engine.vitals;

public abstract class VitalFormatter$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized by the current constant count, so every ordinal has a slot; any slot not assigned
        // below stays 0.
        int[] meterReadings = new int[MeterReading.values().length];
        // Each store has its own try, so a NoSuchFieldError for a constant that cannot be resolved
        // at run time leaves only that slot 0 and class loading carries on.
        try {
            meterReadings[MeterReading.HI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            meterReadings[MeterReading.LO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // With HI at ordinal 0 and LO at ordinal 1, this array reads {1, 2}.
        $EnumSwitchMapping$0 = meterReadings;
        int[] temperatureUnits = new int[TemperatureUnit.values().length];
        try {
            temperatureUnits[TemperatureUnit.FAHRENHEIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            temperatureUnits[TemperatureUnit.CELSIUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // This array also reads {1, 2}: FAHRENHEIT at ordinal 0 maps to 1, and CELSIUS at ordinal
        // 1 maps to 2.
        $EnumSwitchMapping$1 = temperatureUnits;
        int[] setBoundaries = new int[SetBoundary.values().length];
        try {
            setBoundaries[SetBoundary.CONTINUATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setBoundaries[SetBoundary.INFERRED_REPEAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        int[] markerKinds = new int[SetMarkerKind.values().length];
        try {
            markerKinds[SetMarkerKind.INITIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            markerKinds[SetMarkerKind.REPEAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            markerKinds[SetMarkerKind.AFTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            markerKinds[SetMarkerKind.DURING_TRANSPORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            markerKinds[SetMarkerKind.PRIOR_TO_ARRIVAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            markerKinds[SetMarkerKind.AT_DESTINATION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            markerKinds[SetMarkerKind.FINAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
