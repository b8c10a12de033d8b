/*
 * Two note-entry constants; getEntries hands back one EnumEntries list made from values() at load.
 */
package app.gula.ui.workspace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotesMode {
    FREE_TEXT, STRUCTURED;

    private static final EnumEntries<NotesMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NotesMode> getEntries() {
        return $ENTRIES;
    }
}
