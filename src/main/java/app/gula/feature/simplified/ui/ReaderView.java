/*
 * Two reader display choices, SIMPLIFIED and ORIGINAL, with getEntries returning the list built
 * once from values() in the static block.
 */
package app.gula.feature.simplified.ui;

import kotlin.enums.EnumEntries;

/** 読み物の表示（簡約版か原本か）。 */
public enum ReaderView {
    SIMPLIFIED,
    ORIGINAL;

    private static final EnumEntries entries;
    
    public static EnumEntries getEntries() {
        return entries;
    }
    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
