/*
 * Three chrome constants; the enum is package-private, so only this package can use it.
 */
package app.gula.ui.workspace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum PaneChrome {
    FULL, SLIM, TEXT_ONLY;

    private static final EnumEntries<PaneChrome> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PaneChrome> getEntries() {
        return $ENTRIES;
    }
}
