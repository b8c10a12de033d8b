/*
 * Grades a contradiction as either a conflict or a caution, with a cached list of both constants.
 */
package app.gula.engine.review;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContradictionKind {
    CONFLICT,
    CAUTION;

    @NonNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
