/*
 * Enumerates five rejection reasons with a list of entries in declaration order. Unlike the
 * neighbouring enums, it has no serializer.
 */
package app.gula.engine.contracts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RejectReason {
    NOT_JSON,
    WRONG_SCHEMA,
    NEWER_VERSION,
    MISSING_MIGRATION,
    INVALID;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
