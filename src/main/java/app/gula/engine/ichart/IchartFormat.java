/*
 * Two layout choices, SEPARATED and CONTINUOUS, which getEntries lists in declaration order.
 */
package app.gula.engine.ichart;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IchartFormat {
    SEPARATED,
    CONTINUOUS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
