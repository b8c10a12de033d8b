/*
 * Maps PageNumbering ordinals to case numbers, where only UNNUMBERED gets 1 and every other value
 * stays 0.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.PageNumbering;

public abstract class ReferenceLabels$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PageNumbering.values().length];
        try {
            mapping[PageNumbering.UNNUMBERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
