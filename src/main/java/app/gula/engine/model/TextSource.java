/*
 * Names the three text sources a SourceSpan can point into: NOTES, PCR and ANSWER.
 */
package app.gula.engine.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextSource {
    NOTES, PCR, ANSWER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
