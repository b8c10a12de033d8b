/*
 * Maps each MatchKind ordinal to a fixed case number from 1 to 4 for a switch over match kinds, so
 * the case numbers stay the same even if the enum constants are reordered.
 */
package app.gula.engine.library.search;

public abstract class BookSearch$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Slots that are not set below stay 0, and each NoSuchFieldError catch lets a missing
        // constant leave its slot at 0 instead of failing class loading.
        int[] mapping = new int[MatchKind.values().length];
        try {
            mapping[MatchKind.EXACT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MatchKind.VARIANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MatchKind.SYNONYM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MatchKind.RELATED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
