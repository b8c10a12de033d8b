/*
 * Kinds of text change: TextComparison collects CHECK changes as unclear and counts WORDING ones.
 */
package app.gula.engine.compare;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChangeKind {
    CLINICAL,
    CHECK,
    WORDING;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
