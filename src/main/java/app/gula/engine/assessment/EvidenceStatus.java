/*
 * Six evidence status values, CREDITED through DENIED, with getEntries giving them as an
 * EnumEntries list in declaration order.
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EvidenceStatus {
    CREDITED,
    NEGATED,
    DEFERRED,
    UNCERTAIN,
    CONDITION_ONLY,
    DENIED;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
