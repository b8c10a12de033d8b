/*
 * Enumerates what can fire a scenario event, each kind with a plain-language label for display.
 */
package app.gula.engine.scenarios;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TriggerKind {
    /**
     * Order of declaration fixes ordinals and the order getEntries presents to a picker.
     */
    AFTER_MINUTES("After a set time"),
    AFTER_INTERVENTION("When the student does something"),
    IF_NOT_DONE("If something isn't done"),
    PROCTOR("When the proctor decides");

    private final String label;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private TriggerKind(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
