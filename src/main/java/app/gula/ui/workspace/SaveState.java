/*
 * Three save states; getEntries returns the same EnumEntries instance each call, built once from
 * values().
 */
package app.gula.ui.workspace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SaveState {
    SAVED, SAVING, FAILED;

    private static final EnumEntries<SaveState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SaveState> getEntries() {
        return $ENTRIES;
    }
}
