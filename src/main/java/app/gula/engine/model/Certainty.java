package app.gula.engine.model;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

public enum Certainty {
    STATED, INFERRED, CONFIRMED;

    /**
     * Entries keep declaration order: STATED, INFERRED, CONFIRMED.
     */
    private static final EnumEntries $ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
