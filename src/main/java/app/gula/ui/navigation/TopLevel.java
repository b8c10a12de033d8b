/*
 * Seven top-level destinations as enum constants; getEntries returns one EnumEntries list, built
 * once from values() in declaration order.
 */
package app.gula.ui.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TopLevel implements RailSelection {
    DRAFTS,
    ASSESSMENT,
    DICTIONARY,
    STYLE,
    SETTINGS,
    ABOUT,
    CHEAT_ON_TESTS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
