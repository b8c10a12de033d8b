/*
 * Names five review outcomes, NOT_REVIEWED, IN_REVIEW, DISPUTED, NEEDS_RECHECK and APPROVED, and
 * exposes them in declaration order through getEntries.
 */
package app.gula.engine.simplified;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum ReviewOutcome {
    NOT_REVIEWED,
    IN_REVIEW,
    DISPUTED,
    NEEDS_RECHECK,
    APPROVED;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }

    ReviewOutcome() {
    }
}
