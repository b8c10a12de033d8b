/*
 * Nine evidence reason codes, NO_X through NOT_DELEGATED, returned by getEntries as one
 * EnumEntries list built from values().
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EvidenceReason {
    NO_X,
    POUNDS,
    ONE_RIGHT,
    DICE_EXPANDED,
    CONDITIONAL_CHECK,
    PARTIAL_ABCS,
    PARTIAL_VITALS,
    PARTIAL_PQRS,
    NOT_DELEGATED;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
