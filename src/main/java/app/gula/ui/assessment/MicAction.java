/*
 * Four possible mic-button outcomes; getEntries returns one list, built once from values() in
 * declaration order.
 */
package app.gula.ui.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** What pressing the mic button should do. */
public enum MicAction {
    STOP,
    EXPLAIN_UNAVAILABLE,
    START,
    ASK_PERMISSION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
