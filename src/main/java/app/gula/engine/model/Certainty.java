/*
 * Lists three certainty levels, and getEntries returns them in the order STATED, INFERRED,
 * CONFIRMED.
 */
package app.gula.engine.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Certainty {
    STATED, INFERRED, CONFIRMED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
