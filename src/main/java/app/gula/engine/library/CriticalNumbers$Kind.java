/*
 * Lists eleven categories for numbers, ending with SUSPICIOUS, and exposes them as a list cached
 * at class load; unlike its sibling enums it declares no serializer.
 */
package app.gula.engine.library;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CriticalNumbers$Kind {
    DOSE, RATE, PRESSURE, RATIO, PERCENT, TEMPERATURE, LENGTH, ENERGY, TIME, VOLUME, SUSPICIOUS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
