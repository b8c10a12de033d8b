package app.gula.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** What kind of message a notice carries. */
public enum NoticeKind {
    /**
     * Declaration order fixes the ordinals that NoticeKt$WhenMappings turns into cases 1 to 4.
     */
    INFO,
    SUCCESS,
    WARNING,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
