/*
 * Six display tones, NEUTRAL, INFO, SUCCESS, WARNING, ERROR and EXAMPLE, with getEntries returning
 * the list created once from values() in the static block.
 */
package app.gula.feature.simplified.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * -------------------------------------------------------------------------
 * 列挙
 * -------------------------------------------------------------------------
 */
public enum Tone {
    NEUTRAL,
    INFO,
    SUCCESS,
    WARNING,
    ERROR,
    EXAMPLE;

    private static final EnumEntries entries;
    
    public static EnumEntries getEntries() {
        return entries;
    }
    static {
        entries = EnumEntriesKt.enumEntries(values());
    }
}
