package app.gula.engine.ichart;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum IchartFormat {
    SEPARATED,
    CONTINUOUS;

    /**
     * Entries are cached once, in declaration order.
     */
    private static final EnumEntries $ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
