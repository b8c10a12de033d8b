/*
 * Builds, once at class load, an int table indexed by Bare ordinal that gives twenty Bare
 * constants the case numbers 1 to 20. Because the table is filled through ordinal() at load time,
 * reordering Bare's constants keeps every case number attached to the right constant.
 */
package app.gula.engine.assessment;

// Ordinal -> case number, for switches over Bare.
public abstract class Bare$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to Bare.values().length, so any constant not assigned below keeps the default 0,
        // which is none of the numbers 1 to 20.
        int[] mapping = new int[Bare.values().length];
        // Each assignment has its own try so that a constant missing from Bare at run time throws
        // NoSuchFieldError only for its own slot. That slot stays 0 while the remaining entries
        // are still filled and class loading completes.
        try {
            mapping[Bare.RATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.QUALITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.STRENGTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.RHYTHM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.CLEAR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.LUNG_FINDING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.MAINTAIN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.DEEP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.EASE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.COLOR.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.MOISTURE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.TEMPERATURE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.TIME.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.PERSON.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.PLACE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.PURPOSE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.EVENT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.EVENTS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Bare.HISTORY.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        // Published only after every slot is written, so readers never see a partly filled table.
        $EnumSwitchMapping$0 = mapping;
    }
}
