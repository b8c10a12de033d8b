/*
 * Lists four contexts for a medication, each with a short lowercase code.
 */
package app.gula.engine.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MedicationContext {
    HOME("home"), GIVEN("given"), TAKEN_BEFORE_ARRIVAL("pta"), UNCLEAR("unclear");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Codes are distinct; TAKEN_BEFORE_ARRIVAL carries "pta", and the others use their own name in
     * lowercase.
     */
    private final String code;

    MedicationContext(String code) {
        this.code = code;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return code;
    }
}
