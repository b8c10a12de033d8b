package app.gula.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/** What kind of message a notice carries. */
public enum NoticeKind {
    /**
     * Declaration order fixes the ordinals that NoticeKt$WhenMappings turns into cases 1 to 4.
     */
    INFO,
    SUCCESS,
    WARNING,
    ERROR;

    private static final EnumEntries $ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
