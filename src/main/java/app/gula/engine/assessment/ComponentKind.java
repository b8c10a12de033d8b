/*
 * Three kinds of component (VERBAL, PATIENT_DEPENDENT, CONDITIONAL), with getEntries returning
 * them in declaration order.
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ComponentKind {
    VERBAL,
    PATIENT_DEPENDENT,
    CONDITIONAL;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
