/*
 * Lists four trust levels and gives them as an ordered list through getEntries(); it has no
 * serializer and no companion.
 */
package app.gula.engine.contracts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrustLevel {
    VERIFIED_SOURCE,
    UNVERIFIED_SOURCE,
    UNSUPPORTED_DRAFT,
    EXAMPLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrustLevel> getEntries() {
        return $ENTRIES;
    }
}
