/*
 * Five categories of trust that a TrustLabel can carry. getEntries returns them as a list built
 * once at class load.
 */
package app.gula.feature.library.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrustKind {
    CHECKED,
    UNCHECKED,
    UNSURE,
    IMAGE_ONLY,
    EXAMPLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
