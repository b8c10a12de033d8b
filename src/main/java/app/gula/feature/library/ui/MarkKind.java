/*
 * Two kinds of page mark. getEntries returns the constants as a list built once when the class
 * loads.
 */
package app.gula.feature.library.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MarkKind {
    SEARCH,
    HIGHLIGHT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
