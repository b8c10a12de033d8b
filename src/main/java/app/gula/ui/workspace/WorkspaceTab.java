/*
 * Three workspace tab constants; getEntries exposes a single EnumEntries list created from
 * values() once.
 */
package app.gula.ui.workspace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WorkspaceTab {
    NOTES, UNDERSTOOD, PCR;

    private static final EnumEntries<WorkspaceTab> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WorkspaceTab> getEntries() {
        return $ENTRIES;
    }
}
