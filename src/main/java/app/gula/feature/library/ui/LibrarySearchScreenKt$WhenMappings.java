/*
 * Gives each MatchKind a switch branch number, indexed by ordinal: SYNONYM gets 1, RELATED gets 2,
 * and every other kind stays 0.
 */
package app.gula.feature.library.ui;

import app.gula.engine.library.search.MatchKind;

public abstract class LibrarySearchScreenKt$WhenMappings {
    // Maps MatchKind ordinals to the branch numbers used by switch statements.
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[MatchKind.values().length];
        // If a constant is missing at run time, the error is ignored and its entry stays 0.
        try {
            mapping[MatchKind.SYNONYM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[MatchKind.RELATED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
