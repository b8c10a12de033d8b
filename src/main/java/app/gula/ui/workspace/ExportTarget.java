/*
 * Three export constants with a cached EnumEntries view of values(), built once at class
 * initialization.
 */
package app.gula.ui.workspace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExportTarget {
    COPY, TEXT, PDF;

    private static final EnumEntries<ExportTarget> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ExportTarget> getEntries() {
        return $ENTRIES;
    }
}
